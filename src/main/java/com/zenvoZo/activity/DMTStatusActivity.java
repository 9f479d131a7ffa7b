/*
 * Shows the status of a money transfer in one of two fragments and lets the displayed result card
 * be printed. bindView first reads an int under the Frag_Type extra key. handleFragment then reads
 * a Bundle stored under that same key and picks the fragment from its bulkCount value. It hands
 * that bundle, with the int added, to the fragment as its arguments.
 */
package com.zenvoZo.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.print.PrintManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.zenvoZo.R;
import com.zenvoZo.adapter.ViewPrintAdapter;
import com.zenvoZo.fragment.DMTNewStatusFragment;
import com.zenvoZo.fragment.DMTStatusFragment;

public class DMTStatusActivity extends AppCompatActivity {

    private int fragmentType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_status);
        bindView();
        handleFragment();
    }

    Fragment fragment;
    private void handleFragment() {
        Bundle bundles = new Bundle();
        bundles = getIntent().getBundleExtra("Frag_Type");
        Log.d("sdfds",bundles.getString("bulkCount"));
        // bulkCount 0 selects DMTStatusFragment; any other value selects DMTNewStatusFragment.
        if (bundles.getString("bulkCount").equals("0"))
        {
             fragment = new DMTStatusFragment();
        }
        else {
             fragment = new DMTNewStatusFragment();
        }

        setTitleBar("Transaction Status");
        // The received bundle itself becomes the fragment's arguments with Frag_Type added, so the
        // fragment sees every key the caller put in it.
        bundles.putInt("Frag_Type", fragmentType);
        fragment.setArguments(bundles);

        replaceFragment(fragment);
    }

    private void setTitleBar(String titleName) {
        setTitle(titleName);
    }
    private void bindView()
    {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        Bundle intentBundle =new Bundle();
        intentBundle=getIntent().getExtras();
        if (intentBundle!=null)
        {
            if(intentBundle.containsKey("Frag_Type"))
            {
                fragmentType = intentBundle.getInt("Frag_Type");
            }
        }
    }

/**
 * Prints the view with id card_result through ViewPrintAdapter. The lookup searches the activity's
 * whole view hierarchy, so the fragment holding the card must be on screen.
 */
public void prinPDF()
{
    PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
    printManager.print("print_any_view_job_name", new ViewPrintAdapter(DMTStatusActivity.this, findViewById(R.id.card_result)), null);
}

    private void replaceFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_recharge, fragment)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        // Adds the print and share items from menu_print_main; returning true shows the menu.
        inflater.inflate(R.menu.menu_print_main, menu);

        MenuItem item = menu.findItem(R.id.action_Print);
        MenuItem item1 = menu.findItem(R.id.action_share);
        MenuItemCompat.getActionView(item);

        return true;

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Only the up arrow is handled here, as back; other items, print and share included,
            // go to the default handling.
            case android.R.id.home:
                super.onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }


        return true;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }
}
