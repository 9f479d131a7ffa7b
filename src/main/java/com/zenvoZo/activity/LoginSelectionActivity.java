package com.zenvoZo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zenvoZo.R;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;

import org.json.JSONObject;

/**
 * First screen of a fresh install after the splash: the user picks how to log in, with user ID and
 * password or with the mobile number and an OTP, and LoginActivity shows that log-in.
 */
public class LoginSelectionActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView txtCompanyName, tvPasswordLogin, tvOtpLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_selection);
        Utitlity.getInstance().setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimaryDark));

        txtCompanyName = findViewById(R.id.txtCompanyName);
        tvPasswordLogin = findViewById(R.id.tvPasswordLogin);
        tvOtpLogin = findViewById(R.id.tvOtpLogin);
        tvPasswordLogin.setOnClickListener(this);
        tvOtpLogin.setOnClickListener(this);

        // The company detail that the splash cached names the company; without it the app name shows.
        String companyDetail = new PrefManager(this).getCompanyDetail();
        try {
            txtCompanyName.setText(new JSONObject(companyDetail).getJSONArray("Data").getJSONObject(0).getString("CompanyName"));
        } catch (Exception e) {
            txtCompanyName.setText(R.string.app_name);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra(LoginActivity.EXTRA_LOGIN_TYPE, v == tvOtpLogin ? LoginActivity.LOGIN_OTP : LoginActivity.LOGIN_PASSWORD);
        startActivity(intent);
        finish();
    }
}
