/*
 * Runs the login screen and the password-change and OTP dialogs that a login can lead to. onCreate
 * binds the views, registers the activity with PaymentManager and builds one LoginListener, which
 * is passed to every PaymentManager request (login, forgotPassword, changePassword,
 * verifyTerminalOtp), so every outcome comes back through its callbacks. Login runs on a new
 * thread, and success, after loading card parameters if asked, sets LOGIN_SUCCESS as the result
 * and finishes the activity. The two dialogs are built on demand and store their views in fields
 * that the failure and success callbacks later read, so those callbacks expect the matching dialog
 * to have been shown first.
 */
package in.raltevik.payment.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.regex.Pattern;

public class LoginActivity extends AppCompatActivity {

    //    Login UI items
    EditText username;
    EditText password;
    CircularProgressButton submitBtn;
    TextView forgotPasswordLink;

    /**
     * Single listener shared by every request this screen makes; created in onCreate, so it is
     * null before that runs.
     */
    LoginListener mLoginListener;

//    New password UI items

    EditText newPasswordField;
    /**
     * Set by showChangePasswordForm each time the dialog is built and read by
     * onChangePasswordSuccess and onChangePasswordFailure; null until the first call.
     */
    LinearLayout progressChangePassword;
    LinearLayout changePasswordForm;
    AlertDialog newPasswordFormDialog;

//    Verify Otp UI items

    EditText otpField;
    /**
     * Set by showVerifyOtpForm each time the dialog is built and read by onVerifyOtpFailure and
     * onFailure; null until the first call.
     */
    LinearLayout progressBarVerifyOtp;
    LinearLayout verifyOtpForm;
    AlertDialog verifyOtpFormDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raltevik_activity_login);

        username = (EditText) findViewById(R.id.inputUsername);
        password = (EditText) findViewById(R.id.inputPassword);
        submitBtn = (CircularProgressButton) findViewById(R.id.submit);
        forgotPasswordLink = (TextView) findViewById(R.id.forgotPasswordLink);
        // Registers this activity with PaymentManager before any request is made from it.
        PaymentManager.getInstance().setCurrentActivity(LoginActivity.this);

        mLoginListener = new LoginListener() {
            @Override
            public void onSuccess(final boolean loadCardParameters) {
                // Card parameters are loaded from file on a worker thread, and the result is set
                // and the activity finished only after that load completes.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if(loadCardParameters) {
                            KeyManager.getInstance().loadCardParametersFromFile();
                        }
                        LoginActivity.this.setResult(RaltevikPaymentConstants.LOGIN_SUCCESS);
                        LoginActivity.this.finish();
                    }
                }).start();
            }

            @Override
            public void onFailure(final String error) {
                // Posted to the UI thread because the login request, and so this callback, can run
                // on a worker thread; any open OTP dialog is closed so the error shows on the
                // login form.
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        submitBtn.revertAnimation();
                        username.setError(error);
                        if (verifyOtpFormDialog != null && verifyOtpFormDialog.isShowing()) {
                            verifyOtpFormDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void requestChangePassword(final boolean forgot) {
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (verifyOtpFormDialog != null && verifyOtpFormDialog.isShowing()) {
                            verifyOtpFormDialog.dismiss();
                        }
                        // The old password is cleared before the new-password dialog opens, and
                        // the title then depends on forgot.
                        password.setText(null);
                        submitBtn.revertAnimation();
                        showChangePasswordForm(forgot);
                    }
                });
            }

            @Override
            public void onChangePasswordSuccess() {
                // Touches the dialog directly, so it relies on showChangePasswordForm having set
                // newPasswordFormDialog.
                newPasswordFormDialog.dismiss();
                password.setFocusable(true);
                Toast.makeText(LoginActivity.this, "Password Changed Successfully", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onChangePasswordFailure(String error) {
                // Undoes the progress state the dialog's submit button set, so the user can edit
                // and retry.
                progressChangePassword.setVisibility(View.GONE);
                changePasswordForm.setVisibility(View.VISIBLE);
                newPasswordField.setError(error);
            }

            @Override
            public void requestVerifyOtp() {
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        submitBtn.revertAnimation();
                        showVerifyOtpForm();
                    }
                });
            }

            @Override
            public void onVerifyOtpFailure(String error) {
                // Undoes the progress state the OTP submit button set, so the user can enter the
                // OTP again.
                progressBarVerifyOtp.setVisibility(View.GONE);
                verifyOtpForm.setVisibility(View.VISIBLE);
                otpField.setError(error);
            }
        };

        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String usernameStr = username.getText().toString();

                // Whitespace-only input such as "   " counts as empty, and the error is shown
                // instead.
                boolean isUsernameNotEmpty = usernameStr != null && !usernameStr.trim().isEmpty();

                if(isUsernameNotEmpty) {
                    submitBtn.startAnimation();
                    // Unlike login, this request is made directly on the UI thread.
                    PaymentManager.getInstance().forgotPassword(usernameStr, mLoginListener);
                } else {
                    username.setFocusable(true);
                    username.setError("Required for Forgot Password");
                }

            }
        });

    }

    /**
     * Both fields must hold a non-blank value; the raw, untrimmed strings are what get sent.
     */
    public void onClickLoginSubmitBtn(View v) {

        final String usernameStr = username.getText().toString();
        final String passwordStr = password.getText().toString();

        boolean isUsernameNotEmpty = usernameStr != null && !usernameStr.trim().isEmpty();
        boolean isPasswordNotEmpty = passwordStr != null && !passwordStr.trim().isEmpty();

        if(isUsernameNotEmpty && isPasswordNotEmpty) {
            submitBtn.startAnimation();

            // Login runs off the UI thread; its callbacks come back through mLoginListener.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PaymentManager.getInstance().login(usernameStr, passwordStr, mLoginListener);
                }
            }).start();
        } else {
            Toast.makeText(this, "Please enter all the required details", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * super is not called, so the back key never closes this screen.
     */
    @Override
    public void onBackPressed() {
        //    Do nothing
    }

    public void showChangePasswordForm(final boolean forgot) {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the view is handed to the dialog builder.
        View layout = inflater.inflate(R.layout.raltevik_layout_change_password_form, null);

        progressChangePassword = (LinearLayout) layout.findViewById(R.id.progressBarChangePassword);
        changePasswordForm = (LinearLayout) layout.findViewById(R.id.changePasswordForm);

        newPasswordField = (EditText) layout.findViewById(R.id.inputNewPassword);
        Button cancelBtn = (Button) layout.findViewById(R.id.cancel_change_password);
        Button submitBtn = (Button) layout.findViewById(R.id.submit_change_password);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        newPasswordFormDialog = builder.create();
        newPasswordFormDialog.setTitle(forgot ? "New Password": "Change Password");
        // Not cancelable, so it closes only through its Cancel button or onChangePasswordSuccess.
        newPasswordFormDialog.setCancelable(false);
        newPasswordFormDialog.show();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPasswordFormDialog.dismiss();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String password = newPasswordField.getText().toString();
                // isValidPassword already rejects empty input; for example "abc" fails here and
                // only sets the field error.
                if(password != null && !password.isEmpty() && isValidPassword(password)) {
                    progressChangePassword.setVisibility(View.VISIBLE);
                    changePasswordForm.setVisibility(View.GONE);
                    // The form is hidden behind the progress view until a change-password callback
                    // restores or closes it.
                    PaymentManager.getInstance().changePassword(password, mLoginListener);
                } else {
                    newPasswordField.setError("Please enter valid password");
                }
            }
        });

    }

    public void showVerifyOtpForm() {

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.raltevik_layout_verify_otp_form, null);

        progressBarVerifyOtp = (LinearLayout) layout.findViewById(R.id.progressBarVerifyOtp);
        verifyOtpForm = (LinearLayout) layout.findViewById(R.id.verifyOtpForm);

        otpField = (EditText) layout.findViewById(R.id.inputOtp);
        Button cancelBtn = (Button) layout.findViewById(R.id.cancel_verify_otp);
        Button submitBtn = (Button) layout.findViewById(R.id.submit_verify_otp);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        // Rebuilt on each call, replacing the previous dialog in verifyOtpFormDialog.
        verifyOtpFormDialog = builder.create();
        verifyOtpFormDialog.setTitle("Verify OTP");
        verifyOtpFormDialog.setCancelable(false);
        verifyOtpFormDialog.show();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyOtpFormDialog.dismiss();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String usernameStr = username.getText().toString();

                boolean isUsernameNotEmpty = usernameStr != null && !usernameStr.trim().isEmpty();

                final String otp = otpField.getText().toString();
                // Checks only that the OTP is non-empty and the login username is non-blank, not
                // its length; either case failing puts the error on the OTP field.
                if(otp != null && !otp.isEmpty() && isUsernameNotEmpty) {
                    progressBarVerifyOtp.setVisibility(View.VISIBLE);
                    verifyOtpForm.setVisibility(View.GONE);
                    // The username comes from the main login field, not from this dialog.
                    PaymentManager.getInstance().verifyTerminalOtp(usernameStr, otp, mLoginListener);
                } else {
                    otpField.setError("Please enter 6 Digit OTP");
                }
            }
        });

    }

    /**
     * Requires at least one uppercase letter, one of ! @ # $ *, one digit and one lowercase
     * letter, with 8 to 24 characters in total; for example "Abcdef1!" passes, while "abcdef1!"
     * fails for lack of an uppercase letter.
     */
    public static boolean isValidPassword(String password) {
        final Pattern PASSWORD_PATTERN = Pattern.compile("^(?=.*[A-Z])(?=.*[!@#$*])(?=.*[0-9])(?=.*[a-z]).{8,24}$");
        return !TextUtils.isEmpty(password) && PASSWORD_PATTERN.matcher(password).matches();
    }

}
