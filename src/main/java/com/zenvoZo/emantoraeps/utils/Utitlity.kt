/*
 * Collects Android helpers for checking installed service packages, showing dialogs and toasts,
 * validating user input and opening activities. Companion members are called on the class, and the
 * rest need a Utitlity instance. The password and email checks return false on null or empty input
 * before any regex runs. The Aadhaar check runs in two stages: a 12-digit pattern first, then
 * VerhoeffAlgorithm.
 */
package com.zenvoZo.emantoraeps.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import java.util.regex.Matcher
import java.util.regex.Pattern

class Utitlity {

    companion object{
        const val evolutePackage: String = "com.evolute.rdservice"
        const val mantraPackage = "com.mantra.rdservice"
        const val morphoPackage = "com.scl.rdservice"
        const val secugenPackage = "com.secugen.rdservice"
        const val startakPackage = "com.acpl.registersdk"
        const val tatvikPackage = "com.tatvik.bio.tmf20";

        /**
         * Asks PackageManager for the package info with no flags, and turns a
         * NameNotFoundException into false instead of letting it propagate, for example
         * isPackageInstalled(mantraPackage, pm).
         */
        public fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
            try {
                packageManager.getPackageInfo(packageName, 0)
                return true
            } catch (e: PackageManager.NameNotFoundException) {
                return false
            }
        }

        /**
         * The single button only dismisses the dialog, and no result is passed back to the caller.
         */
        fun showPermissionAlert(activity: Activity) {

            //Show alert for device check permission
            val alertDialog: AlertDialog.Builder = AlertDialog.Builder(activity)
            alertDialog.setTitle("Permission Alert...!")
            alertDialog.setMessage("We need permission for run for this application")
            alertDialog.setPositiveButton("Okay",
                    DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
            alertDialog.show()
        }




    }



    fun showToast(context: Context?, message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun ShowDialogNoCancable(context: Activity?, title: String?, btnNegative: String?, btnPositive: String?, message: String?, dialogClickListner: DialogClickListner) {}

    fun checkPasswordValidation(password: String?): Boolean {

        //At least 4 chars + 1 numeric + 1 uppercase + 1 symbol + No Whitespace
        return if (TextUtils.isEmpty(password)) false else {
            // Each lookahead scans the whole string without consuming it, so the rules can be met
            // in any order: "Ab1@" passes, while "ab1@" fails because it has no uppercase letter.
            val PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[A-Z])(?=.*[@#$%^&+=!])(?=\\S+$).{4,}$"
            val pattern = Pattern.compile(PASSWORD_PATTERN)
            val matcher = pattern.matcher(password)
            matcher.matches()
        }
    }

    /**
     * Uses the Android EMAIL_ADDRESS pattern, and matches() requires the whole string to fit.
     */
    fun checkEmailValidation(email: String?): Boolean {
        return if (TextUtils.isEmpty(email)) false else Patterns.EMAIL_ADDRESS.matcher(email).matches()

    }




    /**
     * The dialog is returned unshown, so the caller must call show() and later dismiss() itself,
     * because setCancelable(false) also blocks the back key.
     */
    fun getProgressDialog(context: Context?,message:String?): ProgressDialog {

        val progress = ProgressDialog(context)
        progress.setMessage(message)
        progress.setCancelable(false) // disable dismiss by tapping outside of the dialog
        return progress

    }

    private fun panValidation(Value: String?): Boolean {
        // Needs five uppercase letters, four digits and one uppercase letter, for example
        // "ABCDE1234F"; lowercase fails because no case-insensitive flag is set.
        val Regex = "[A-Z]{5}[0-9]{4}[A-Z]{1}"
        val pattern: Pattern = Pattern.compile(Regex)
        val matcher: Matcher = pattern.matcher(Value)
        return matcher.matches()
    }






    public fun showSnackBar(Message: String?, context: Activity?) {

        // Shows a short Toast, and the "" + Message concatenation turns a null message into the
        // text "null".
        Toast.makeText(context, "" + Message, Toast.LENGTH_SHORT).show()
    }

    fun checkMobile(edtMobile: EditText): Boolean {
        var isValid = false
        if (edtMobile.text == null || edtMobile.text.toString().equals("", true)) {
            isValid = false
        } else {
            // Characters up to space are trimmed from both ends, so "  9876543210 " counts as 10
            // characters. Only the length is compared.
            val number: String = edtMobile.getText().toString().trim { it <= ' ' }
            isValid = number.length == 10
        }
        return isValid
    }

    fun checkOTP(edtOtp: EditText): Boolean {
        var isValid = false
        if (edtOtp.text == null || edtOtp.text.toString().equals("", true)) {
            isValid = false
        } else {
            // Same rule as checkMobile, but exactly six characters remain after trimming.
            val otp: String = edtOtp.getText().toString().trim { it <= ' ' }
            isValid = otp.length == 6
        }
        return isValid
    }

    fun hideKeyboard(activity: Activity) {
        val imm: InputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        //Find the currently focused view, so we can grab the correct window token from it.
        var view: View? = activity.getCurrentFocus()

        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(activity)
        }

        // The focused view supplies the window token, and flag 0 requests no extra hide options.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
    }

    fun validateAadharNumber(aadharNumber: String?): Boolean {
        val aadharPattern = "\\d{12}"
        // The pattern must match the whole string, so an 11-digit value fails here, and the
        // Verhoeff checksum runs only for 12-digit strings.
        var isValidAadhar = Pattern.compile(aadharPattern).matcher(aadharNumber).matches()
        if (isValidAadhar) {
            isValidAadhar = VerhoeffAlgorithm.validateVerhoeff(aadharNumber)
        }
        return isValidAadhar
    }



    public fun anyActivityPass(context: Context, classs: Class<*>?) {
        // Builds a plain explicit Intent with no extras or flags.
        val i = Intent(context, classs)
        context.startActivity(i)
    }
}
