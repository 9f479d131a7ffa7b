package com.zenvoZo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenvoZo.R;
import com.zenvoZo.fragment.LoginFragment;
import com.zenvoZo.fragment.OTPLoginFragment;
import com.zenvoZo.fragment.PINFragment;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;

/**
 * Hosts the log-in fragments in R.id.container_main: the TPIN unlock for a member already logged
 * in on this device, otherwise the log-in kind asked for in EXTRA_LOGIN_TYPE (user ID and
 * password, or mobile number and OTP), as LoginSelectionActivity chose it.
 */
public class LoginActivity extends AppCompatActivity {

    public static final String EXTRA_LOGIN_TYPE = "loginType";
    public static final String LOGIN_PASSWORD = "Password";
    public static final String LOGIN_OTP = "OTP";

    /**
     * Where the log-in was started from (the extra "from", e.g. a notification); after log-in the
     * main screen is opened with it, and it is cleared.
     */
    public static String from = "";

    private TextView txtTitle;
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Utitlity.getInstance().setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimaryDark));
        txtTitle = findViewById(R.id.txtTitle);
        prefManager = new PrefManager(this);
        if (getIntent().hasExtra("from"))
            from = getIntent().getStringExtra("from");

        if (savedInstanceState == null) {
            // a stored log-in is unlocked with the TPIN, unless a log-in kind is asked for (a new log-in)
            if (prefManager.getIsLogin() && !getIntent().hasExtra(EXTRA_LOGIN_TYPE)) {
                setTitleName("Enter TPIN");
                replaceFragment(new PINFragment());
            } else if (LOGIN_OTP.equals(getIntent().getStringExtra(EXTRA_LOGIN_TYPE))) {
                setTitleName("Login with OTP");
                replaceFragment(new OTPLoginFragment());
            } else {
                setTitleName("Login");
                replaceFragment(new LoginFragment());
            }
        }
    }

    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container_main, fragment).commit();
    }

    public void setTitleName(String titleName) {
        txtTitle.setText(titleName);
    }

    /**
     * Opens the web page of the given code (terms, forgot password, sign-up, KYC).
     */
    public void OpenWebview(int fragType) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("Frag_Type", fragType);
        startActivity(intent);
    }

    /**
     * Opens the change-password (101) or change-TPIN (102) screen.
     */
    public void ChangePasswordIntent(int fragType) {
        Intent intent = new Intent(this, ProfileSettingActivity.class);
        intent.putExtra("Frag_Type", fragType);
        startActivity(intent);
    }
}
