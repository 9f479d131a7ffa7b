/*
 * Placeholder screen with a fixed "Coming Soon" title and message. It reads no extras, so every
 * caller sees the same text, and both back and the up arrow simply close it.
 */
package com.zenvoZo.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvoZo.R;

/**
 * Opened for a service or menu entry that this app does not offer yet: says so, and back returns.
 */
public class UnderConstractionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_under_constraction);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Coming Soon");
        TextView txtMessage = findViewById(R.id.txtMessage);
        // This text, set in code, replaces whatever the layout defines for txtMessage.
        txtMessage.setText("This service is under construction and will be available soon.");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing returns to whichever screen launched this one, since there is no parent
        // navigation.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
