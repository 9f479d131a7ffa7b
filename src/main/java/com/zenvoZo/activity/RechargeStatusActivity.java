/*
 * Shows a transaction status screen built from a bundle the caller passes. bindView reads
 * Frag_Type, then handleFragment takes the rechagStatus bundle, adds Frag_Type to it, and loads
 * the offline or the regular status fragment into container_recharge according to the way extra;
 * both are titled Transaction Status. prinPDF sends the card_result view to the print service
 * through ViewPrintAdapter.
 */
package com.zenvoZo.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.zenvoZo.R;
import com.zenvoZo.adapter.ViewPrintAdapter;
import com.zenvoZo.fragment.RechargeOfflineStatusFragment;
import com.zenvoZo.fragment.RechargeStatusFragment;

public class RechargeStatusActivity extends AppCompatActivity {
    private int fragmentType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recharge_status);


        bindView();
        handleFragment();
    }


    private void handleFragment() {


        Fragment fragment = null;
        Bundle args = new Bundle();


        // The fragment receives the caller's rechagStatus bundle itself, with Frag_Type added, so
        // the caller must send that bundle.
        args = this.getIntent().getBundleExtra("rechagStatus");

        // Requires a way extra. Only the exact, case-sensitive value offlineRechargeHistory
        // selects the offline fragment; any other value selects RechargeStatusFragment.
        if (getIntent().getStringExtra("way").equals("offlineRechargeHistory")) {
            fragment = new RechargeOfflineStatusFragment();
            setTitleBar("Transaction Status");
            args.putInt("Frag_Type", fragmentType);
            fragment.setArguments(args);
            replaceFragment(fragment);

        } else {
            fragment = new RechargeStatusFragment();
            setTitleBar("Transaction Status");
            args.putInt("Frag_Type", fragmentType);
            fragment.setArguments(args);
            replaceFragment(fragment);
        }




    }


    private void setTitleBar(String titleName) {
        setTitle(titleName);
    }

    private void bindView() {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        Bundle bundle = new Bundle();
        bundle = this.getIntent().getExtras();
        // Stays 0 when the intent lacks Frag_Type, and that 0 is what the fragment receives.
        if (bundle != null && bundle.containsKey("Frag_Type")) {
            fragmentType = bundle.getInt("Frag_Type");
        }
        Log.d("zxxz", "" + fragmentType);
    }


    private void replaceFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_recharge, fragment)
                .commit();
    }


    /**
     * findViewById searches the activity's whole view tree, which includes an attached fragment's
     * views, so card_result must already exist when this runs. Passing null attributes leaves the
     * print settings to the system dialog's defaults.
     */
    public void prinPDF() {
        PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
        String jobName = "print_any_view_job_name";
        PrintDocumentAdapter printAdapter = new ViewPrintAdapter(this, findViewById(R.id.card_result));
        printManager.print(jobName, printAdapter, null);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_print_main, menu);

        MenuItem itemPrint = menu.findItem(R.id.action_Print);
        MenuItem menuItem = menu.findItem(R.id.action_share);
        MenuItemCompat.getActionView(itemPrint);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home arrow behaves like the back key.
                super.onBackPressed();
                return true;


            default:
                return super.onOptionsItemSelected(item);

        }


    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }
}
