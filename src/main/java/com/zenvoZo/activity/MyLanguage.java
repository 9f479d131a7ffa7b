/*
 * Switches the app language between English and Hindi through AppCompat's per-app locale API. The
 * radio group first shows the locale now set, then applies each change at once. Applying a new
 * locale makes AppCompat recreate the running activities.
 */
package com.zenvoZo.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.zenvoZo.R;

/**
 * The app language of the account menu: English or Hindi, applied to the whole app.
 */
public class MyLanguage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_language);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("My Language");
        RadioGroup rgLanguage = findViewById(R.id.rgLanguage);
        RadioButton rbHindi = findViewById(R.id.rbHindi);
        RadioButton rbEnglish = findViewById(R.id.rbEnglish);
        // When no app locale was ever set, the list is empty and toLanguageTags gives "", so
        // English is checked. A stored "hi-IN" also starts with "hi" and checks Hindi.
        boolean hindi = AppCompatDelegate.getApplicationLocales().toLanguageTags().startsWith("hi");
        (hindi ? rbHindi : rbEnglish).setChecked(true);
        // The listener is attached after the initial check, so setting the current choice does not
        // re-apply the locale or trigger a recreation.
        rgLanguage.setOnCheckedChangeListener((group, checkedId) ->
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(checkedId == R.id.rbHindi ? "hi" : "en")));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
