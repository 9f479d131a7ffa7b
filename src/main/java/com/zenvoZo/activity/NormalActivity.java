/*
 * Hosts a screen titled My Commission Slab on the activity_normal layout, with an up arrow in the
 * action bar; the up arrow closes it like the back key.
 */
package com.zenvoZo.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvoZo.R;

public class NormalActivity extends AppCompatActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal);
        setTitle("My Commission Slab");
        bindView();
        repalaceFragment();
    }

    private void bindView() {
        // The try stops a missing action bar, for which getSupportActionBar returns null, from
        // crashing onCreate; the exception is only printed.
        try {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            new Bundle();
            getIntent().getExtras();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void repalaceFragment() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Consumes the home event after going back; other items get the default handling.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        if(newConfig.orientation == newConfig.ORIENTATION_LANDSCAPE) {
        }else
        if(newConfig.orientation == newConfig.ORIENTATION_PORTRAIT) {
        }
    }


}
