/*
 * Shows a transaction status fragment and offers printing of its result card. handleFragment
 * passes the Bundle extra stored under "Frag_Type" to AepsStatusFragment as its arguments, then
 * adds the int fragmentType under the same key. bindView reads that int from the same extra key.
 * When the stored value is a Bundle, Bundle.getInt falls back to 0. prinPDF sends the view with id
 * card_result to the platform print service through ViewPrintAdapter. It is public, so other code
 * holding this activity can start a print.
 */
package com.zenvoZo.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.print.PrintDocumentAdapter;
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
import com.zenvoZo.fragment.AepsStatusFragment;
import com.google.gson.Gson;

public class AepsStatusActivity extends AppCompatActivity {

    /**
     * Set only in bindView, which must run before handleFragment copies it into the fragment
     * arguments.
     */
    private int fragmentType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_status);
        bindView();
        handleFragment();
    }

    /*************************************************************************
     * method to show the transaction status fragment
     */
    private void handleFragment() {
        Fragment mFragment;
        Bundle args = new Bundle();
        // This replaces the empty Bundle made on the line above, so args is whatever Bundle the
        // intent holds under "Frag_Type".
        args = getIntent().getBundleExtra("Frag_Type");
        Log.d("response", String.valueOf(args));

        mFragment = new AepsStatusFragment();
        setTitleBar("Transaction Status");
        // The int is written into the same Bundle that came from the intent, so it overwrites any
        // "Frag_Type" entry already inside that Bundle.
        args.putInt("Frag_Type", fragmentType);
        mFragment.setArguments(args);
        replaceFragment(mFragment);
    }

    /*************************************************************************
     * method to set title bar
     *
     * @param titleName
     */
    private void setTitleBar(String titleName) {
        setTitle(titleName);
    }

    /*************************************************************************
     * method to bind all view
     */
    private void bindView() {

        ActionBar bar = getSupportActionBar();
        bar.setHomeButtonEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);

        Bundle extras = new Bundle();
        extras = this.getIntent().getExtras();
        if (extras != null && extras.containsKey("Frag_Type"))
            fragmentType = extras.getInt("Frag_Type");
    }

    /**
     * Builds a print job from a live view. The null attributes let the system print dialog choose
     * page size and other settings.
     */
    public void prinPDF(){
        PrintManager printManager = (PrintManager) this
                .getSystemService(Context.PRINT_SERVICE);

        String jobName = "print_any_view_job_name";

        // Pass in the ViewAdapter
        PrintDocumentAdapter printDocumentAdapter = new ViewPrintAdapter(this, findViewById(R.id.card_result));


        printManager.print(jobName,
                printDocumentAdapter,
                null);
    }

    private void replaceFragment(Fragment fragment) {
        // replace, with no back stack entry, so Back closes the activity instead of going back to
        // an empty container.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_recharge, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the print and share items. This method sets no click handling on them.
        getMenuInflater().inflate(R.menu.menu_print_main, menu);
        MenuItem menuItem = menu.findItem(R.id.action_Print);

        MenuItem shareItem = menu.findItem(R.id.action_share);

        View actionView = MenuItemCompat.getActionView(menuItem);

        // Returning true displays the menu. Item clicks other than Up fall through to the
        // superclass in onOptionsItemSelected.
        return true;
    }

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {


        case android.R.id.home:
            // Up behaves the same as the system Back action.
            super.onBackPressed();
            return true;
        default:
            return super.onOptionsItemSelected(item);
    }
}


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Both orientation branches are empty, so only the superclass handles the change.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // Checks if the device is currently in landscape mode
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            // Checks if the device is currently in portrait mode

        }
    }
}
