/*
 * Shows a fund-transfer result screen by placing a single receipt fragment, titled "Transaction
 * Status", in the container. The caller passes a Bundle under the "Frag_Type" extra, and
 * handleFragment adds the screen code to that bundle and hands it to the fragment as its
 * arguments. The action bar offers Up navigation and a print menu, and prinPDF prints the receipt
 * card.
 */
package com.zenvoZo.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.print.PrintManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.zenvoZo.R;
import com.zenvoZo.adapter.ViewPrintAdapter;
import com.zenvoZo.fragment.FundReq_Recipit_Fragment;
import com.google.gson.Gson;

public class FundTransferStatusActivity extends AppCompatActivity {
    private int fragmentType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_status);
        bindView();
        // Must follow bindView, which sets fragmentType from the extras before handleFragment
        // writes it into the fragment's arguments.
        handleFragment();
    }

    private void handleFragment() {
        Bundle dataBundle = new Bundle();
        Bundle dataBundle1 = getIntent().getBundleExtra("Frag_Type");
        Log.d("response", String.valueOf(dataBundle1));
        Fragment receiptFragment = null;
        receiptFragment = new FundReq_Recipit_Fragment();
        setTitleBar("Transaction Status");
        // The caller's Bundle is reused as the fragment's arguments, with its own "Frag_Type"
        // entry overwritten by the int screen code.
        dataBundle1.putInt("Frag_Type", fragmentType);
        receiptFragment.setArguments(dataBundle1);
        replaceFragment(receiptFragment);

    }

    private void setTitleBar(final String titleName) {
        setTitle(titleName);
    }

    private void bindView() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Bundle dataBundle;
        dataBundle = new Bundle();
        // getExtras returns null when the activity is started without extras; fragmentType then
        // stays 0.
        dataBundle = getIntent().getExtras();
        if (dataBundle != null) {
            if (dataBundle.containsKey("Frag_Type")) {
                fragmentType = dataBundle.getInt("Frag_Type");
            }
        }
    }



    /**
     * Prints the view with id card_result from the current layout through the system print
     * service, using ViewPrintAdapter.
     */
    public void prinPDF() {
        PrintManager printManager = (PrintManager) this
                .getSystemService(Context.PRINT_SERVICE);
        String jobName = "print_any_view_job_name";
        printManager.print(jobName, new ViewPrintAdapter(this,
                findViewById(R.id.card_result)), null);
    }

    private void replaceFragment(Fragment fragment) {
        // Not added to the back stack, so Back finishes the activity rather than removing the
        // receipt.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_recharge, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated print menu visible; onOptionsItemSelected handles only
        // Up and passes every other item to the superclass.
        getMenuInflater().inflate(R.menu.menu_print_main, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_Print);


        MenuItem shareItem = menu.findItem(R.id.action_share);


        View actionView = MenuItemCompat.getActionView(menuItem);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up behaves like the system Back button.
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
