/*
 * Shows the account screen: it inflates the layout, fills the header from stored profile values
 * and turns each card into a link. onCreateView casts the host to MainActivity, then initView
 * looks up every view, registers the fragment as their shared click listener and calls
 * setProfileData. onClick finds the tapped view by comparing it with the stored fields. Some
 * branches start an activity directly; the others pass a numeric code to a MainActivity method.
 */
package com.zenvoZo.B2C_fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import com.zenvoZo.R
import com.zenvoZo.activity.MainActivity
import com.zenvoZo.activity.MyLanguage
import com.zenvoZo.activity.MyQRCodeActivity
import com.zenvoZo.activity.PoliciesActivity
import com.zenvoZo.utils.CircleTransform
import com.zenvoZo.utils.PrefManager
import com.squareup.picasso.Picasso

class MyAccountsFragment_B2C : Fragment(), View.OnClickListener {

    lateinit var prefManager: PrefManager

    lateinit var mainActivity: MainActivity

    lateinit var editProfileTv:TextView

    lateinit var imageView:ImageView

    lateinit var userNameTv:TextView

    lateinit var contactNoTv:TextView

    lateinit var emailTv:TextView

    lateinit var bankAccountCard:CardView

    lateinit var myKycDetailsCard:CardView

    lateinit var Reffer_earn_Card:CardView

    lateinit var myLanguageCard:CardView

    lateinit var myQrCodeCard:CardView

    lateinit var changePasswordCard:CardView

    lateinit var changeTpinCard:CardView

    lateinit var policiesCard:CardView

    lateinit var step_verificationCard:CardView


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.fragment_myaccount_b2c, container, false)

        // This cast throws if the fragment is hosted by any other activity, so onClick can later
        // call MainActivity methods without checks.
        mainActivity = activity as MainActivity


        // Every lateinit field is set inside initView, so it must run before the view is returned;
        // reading one earlier throws UninitializedPropertyAccessException.
        initView(view)

        return view

    }

    companion object {
        /**
         * Passes no arguments bundle, so this is the same as calling the constructor directly.
         */
        fun newInstance(): MyAccountsFragment_B2C {
            return MyAccountsFragment_B2C()
        }
    }


    private fun initView(view:View) {

        // Must be set before setProfileData runs at the end of this method, because that method
        // reads from it.
        prefManager = PrefManager(activity)

        editProfileTv = view.findViewById(R.id.editProfileTv)
        imageView = view.findViewById(R.id.imageView)
        userNameTv = view.findViewById(R.id.userNameTv)
        contactNoTv = view.findViewById(R.id.contactNoTv)
        emailTv = view.findViewById(R.id.emailTv)
        bankAccountCard = view.findViewById(R.id.bank_accountCard)
        myKycDetailsCard = view.findViewById(R.id.my_kyc_detailsCard)
        Reffer_earn_Card = view.findViewById(R.id.Reffer_earn_Card)
        myLanguageCard = view.findViewById(R.id.my_languageCard)
        myQrCodeCard = view.findViewById(R.id.my_qr_codeCard)
        changePasswordCard = view.findViewById(R.id.change_passwordCard)
        changeTpinCard = view.findViewById(R.id.change_tpinCard)
        policiesCard = view.findViewById(R.id.policiesCard)
        step_verificationCard = view.findViewById(R.id.step_verificationCard)


        // All ten views registered here have a matching branch in onClick; a view added here
        // without a branch would be clickable but do nothing.
        editProfileTv.setOnClickListener(this)
        bankAccountCard.setOnClickListener(this)
        myKycDetailsCard.setOnClickListener(this)
        myLanguageCard.setOnClickListener(this)
        Reffer_earn_Card.setOnClickListener(this)
        myQrCodeCard.setOnClickListener(this)
        changePasswordCard.setOnClickListener(this)
        changeTpinCard.setOnClickListener(this)
        policiesCard.setOnClickListener(this)
        step_verificationCard.setOnClickListener(this)


        setProfileData()

    }


    private fun setProfileData() {

        bindProfileImg(imageView)
        contactNoTv.text = prefManager.getString("MobileNo_")

        val name = prefManager.getString("Name_")

        // The stored name is shown with a greeting prefix, so a stored value X displays as "Hi,
        // X".
        userNameTv.text = "Hi, $name"

        // Comparing with an empty string, ignoring case, is just an emptiness test: an empty
        // stored email removes the field from the layout instead of showing a blank line.
        if (!prefManager.getString("Email_").equals("", ignoreCase = true))
            emailTv.text = prefManager.getString("Email_")
        else
            emailTv.visibility = View.GONE
    }

    private fun bindProfileImg(imgProfile: ImageView) {
        try {
            // The stored image path is added to a fixed base address and loaded asynchronously,
            // cropped to a circle; the placeholder stays in place while loading and if the load
            // fails.
            Picasso.get().load("https://recharge.example/" + prefManager.getString("MemberImage")).transform(
                CircleTransform()
            ).placeholder(R.drawable.person_img).error(R.drawable.person_img).into(imgProfile);
        } catch (e: Exception) {
            // Only exceptions thrown while the request is being built reach here; they are logged
            // and the view keeps its layout image.
            e.printStackTrace()
        }
    }



    /**
     * Each == test uses View equality, which is identity, so only the exact registered instances
     * match; a null view falls through every branch.
     */
    override fun onClick(v: View?) {

        if (v==editProfileTv){
            // This branch and the two password cards share one MainActivity method and differ only
            // by the code they pass.
            mainActivity.ChangePasswordIntent(103)

        }
        else if (v==bankAccountCard){
            // The card branches that do not start an activity themselves pass a different code to
            // the same MainActivity method.
            mainActivity.CallIntentWebView3(140)
        }
        else if (v==myKycDetailsCard){
            mainActivity.CallIntentWebView3(141)
        }
        else if (v==myLanguageCard){
            val intent = Intent(context, MyLanguage::class.java)
            startActivity(intent)
        }
        else if (v==myQrCodeCard){
            val intent = Intent(context, MyQRCodeActivity::class.java)
            startActivity(intent)
        }
        else if (v==changePasswordCard){
            mainActivity.ChangePasswordIntent(101)
        }
        else if (v==changeTpinCard){
            mainActivity.ChangePasswordIntent(102)
        }
        else if (v==policiesCard){
            val intent = Intent(context, PoliciesActivity::class.java)
            startActivity(intent)
        }
        else if (v==step_verificationCard){
            mainActivity.CallIntentWebView3(147)

        }
        else if (v==Reffer_earn_Card){
            mainActivity.CallIntentWebView3(172)
        }

    }
}
