/*
 * Shows one transaction-history fragment, picked by an int that the launching intent passes under
 * "Frag_Type". onCreate runs bindView before handleFragment, and the order matters: bindView
 * stores the int in fragmentType, and handleFragment reads it. If the calls were swapped,
 * fragmentType would still be 0 and no fragment would appear. Values 120 and 121 both use
 * AePSTwoHistoryFragment and differ only in title and in the "historyType" argument ("Self" or
 * "downline"). Any other value leaves the container empty. Each step catches and prints its own
 * exceptions instead of passing them up.
 */
package com.zenvoZo.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zenvoZo.R;
import com.zenvoZo.fragment.AePSTwoHistoryFragment;

public class AePs2HistoryActivity extends AppCompatActivity {

    Bundle bundle = new Bundle();
    /**
     * Starts at 0, which matches neither branch in handleFragment, so an intent without
     * "Frag_Type" shows only the bare layout.
     */
    private int fragmentType = 0;
    /**
     * To Check Fragment
     */
    Fragment fragment = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        try {
            bindView();
            handleFragment();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void handleFragment() {
        try {

            Fragment mFragment = null;
            // The fragment gets its arguments from this local Bundle, not from the field of the
            // same name.
            Bundle bundle = new Bundle();

            if (fragmentType == 120) {
                mFragment = new AePSTwoHistoryFragment();
                setTitleBar("AePS Transactions");
                bundle.putString("historyType", "Self");
            }
            if (fragmentType == 121) {
                mFragment = new AePSTwoHistoryFragment();
                setTitleBar("AePS Downline Transactions");
                bundle.putString("historyType", "downline");
            }

            if (mFragment != null) {
                // The fragment also receives the raw type, so 121 arrives as Frag_Type 121 with
                // historyType "downline".
                bundle.putInt("Frag_Type", fragmentType);
                mFragment.setArguments(bundle);
                replaceFragment(mFragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setTitleBar(String titleName) {
        try {
            setTitle(titleName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindView() {
        try {
            ActionBar bar = getSupportActionBar();
            // If getSupportActionBar returns null, the exception lands in the catch below, the
            // extras are not read, and fragmentType stays 0.
            bar.setHomeButtonEnabled(true);
            bar.setDisplayHomeAsUpEnabled(true);

            Bundle extras = new Bundle();
            extras = this.getIntent().getExtras();
            if (extras != null && extras.containsKey("Frag_Type"))
                fragmentType = extras.getInt("Frag_Type");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void replaceFragment(Fragment fragment) {
        try {
            // replace swaps out any fragment already in container_recharge. The transaction is not
            // added to the back stack, so Back leaves the activity.
            getSupportFragmentManager().beginTransaction().replace(R.id.container_recharge, fragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Makes the Up arrow act exactly like Back.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Both branches are empty, so only the superclass handles the configuration change.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // Checks if the device is currently in landscape mode
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            // Checks if the device is currently in portrait mode
        }
    }
}
