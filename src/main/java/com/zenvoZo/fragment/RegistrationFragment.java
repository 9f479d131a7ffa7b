/*
 * Collects name, mobile, email and password and validates them when the submit button is tapped.
 * It shows an error on the first field that fails, or a Success toast when all four pass.
 * newInstance stores two strings in the argument bundle. onCreateView binds the fields and
 * registers the fragment itself as the submit button's click handler.
 */
package com.zenvoZo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zenvoZo.R;
import com.zenvoZo.utils.Utitlity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link RegistrationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RegistrationFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Text fields, each paired with the TextInputLayout in the next line that shows its error
     * message.
     */
    private TextInputEditText edt_name, edtMobile, edtEmail, edtPassword;
    private TextInputLayout input_name, input_mobile, input_email, input_password;
    private FloatingActionButton fb_submit;

    /**
     * The empty public constructor lets the framework recreate the fragment; newInstance adds the
     * arguments.
     */
    public RegistrationFragment() {

    }

    /**
     * Stores the two strings under param1 and param2 before the fragment is attached.
     */
    public static RegistrationFragment newInstance(String param1, String param2) {
        RegistrationFragment fragment = new RegistrationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_registration, container, false);
        bindView(v);
        // The fragment is the click listener, so onClick must tell the submit button apart from
        // other views.
        fb_submit.setOnClickListener(this);
        return v;
    }

    private void bindView(View v) {

        edt_name = v.findViewById(R.id.edt_name);
        edtMobile = v.findViewById(R.id.edt_Mobile);
        edtEmail = v.findViewById(R.id.edt_Email);
        edtPassword = v.findViewById(R.id.edt_Password);

        input_name = v.findViewById(R.id.input_Name);
        input_mobile = v.findViewById(R.id.input_MobileNo);
        input_email = v.findViewById(R.id.input_Email);
        input_password = v.findViewById(R.id.input_Password);

        fb_submit = v.findViewById(R.id.fb_submit);
    }

    /**
     * Every error is cleared first, so the message from an earlier tap does not stay. Checks are
     * nested in the order name, mobile, email, password, and only the first failing field is
     * flagged. Example: name "A" with mobile "12345" marks only the mobile field, and email and
     * password are not checked.
     */
    @Override
    public void onClick(View v) {

        input_name.setErrorEnabled(false);
        input_name.setError("");
        input_mobile.setErrorEnabled(false);
        input_mobile.setError("");
        input_email.setErrorEnabled(false);
        input_email.setError("");
        input_password.setErrorEnabled(false);
        input_password.setError("");

        // The errors are cleared even for taps on other views, but validation runs only for the
        // submit button.
        if (v != fb_submit) {
            return;
        }

        if (edt_name.getText().toString() != null && !edt_name.getText().toString().trim().isEmpty
                () && edt_name.getText().toString().trim().length() > 0) {

            // The only mobile rule here is a trimmed length of exactly 10 characters, so blank
            // text fails.
            if (edtMobile.getText().toString() != null && !edtMobile.getText().toString
                    ().trim().isEmpty() && edtMobile.getText().toString().trim().length()
                    == 10) {

                // An email must be non-blank after trimming and pass
                // Utitlity.checkEmailValidation.
                if (edtEmail.getText().toString() != null && !edtEmail.getText().toString().trim().isEmpty()
                        && Utitlity.getInstance().checkEmailValidation(edtEmail.getText()
                        .toString().trim())) {

                    // The trimmed password goes to checkPasswordValidation; when it fails, the
                    // message describes the expected pattern.
                    if (edtPassword.getText().toString() != null && Utitlity.getInstance().checkPasswordValidation(edtPassword.getText().toString().trim())) {
                        Toast.makeText(getActivity(), "Success", Toast.LENGTH_SHORT).show();
                    } else {
                        input_password.setErrorEnabled(true);
                        input_password.setError("Enter this pattern password - SH,@#,34 min 6 Character");
                    }
                } else {
                    input_email.setError("Enter Valid Email");
                    input_email.setErrorEnabled(true);
                }
            } else {
                input_mobile.setError("Enter Valid Mobile Number");
                input_mobile.setErrorEnabled(true);
            }
        } else {
            input_name.setError("Enter Valid Name");
            input_name.setErrorEnabled(true);
        }
    }
}
