/*
 * Routes a home-screen request to one AePS or micro-ATM fragment inside R.id.container_aeps. It
 * reads Frag_Type and ServiceTypeId only on first creation and closes at once when the code is
 * unknown. prinPDF gives the fragment on screen a way to print its receipt card through the system
 * print service.
 */
package com.zenvoZo.activity;

import android.content.Context;
import android.os.Bundle;
import android.print.PrintManager;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zenvoZo.R;
import com.zenvoZo.adapter.ViewPrintAdapter;
import com.zenvoZo.fragment.AepsFragment;
import com.zenvoZo.fragment.Aeps2_Instantpay_Fragment;
import com.zenvoZo.fragment.Aeps_Bankit_Fragment;
import com.zenvoZo.fragment.Aeps_Eko_Fragment;
import com.zenvoZo.fragment.MATMIServeUFragment;
import com.zenvoZo.fragment.MATM_Bankit_Fragment;

/**
 * Hosts the AePS and micro-ATM fragments, chosen by the "Frag_Type" extra the home screen sends:
 * 14 AePS (its "ServiceTypeId" 34 goes to the Eko service, 35 to Bankit, any other to the AePS
 * menu), 15 AePS 2, 16 micro ATM, 21 micro ATM 2. The title is the "ServiceTypeName" extra.
 */
public class Main_Aeps_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_aeps);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        String title = getIntent().getStringExtra("ServiceTypeName");
        setTitle(title == null ? "AePS" : title);
        // This runs only on a fresh start. After recreation the FragmentManager restores the
        // fragment already added, and replacing it again would throw away its state.
        if (savedInstanceState == null) {
            // Missing extras read as 0, which fragmentFor maps to null.
            Fragment fragment = fragmentFor(getIntent().getIntExtra("Frag_Type", 0), getIntent().getIntExtra("ServiceTypeId", 0));
            // Returning here skips the commit, so no transaction is run on a finishing activity.
            if (fragment == null) {
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.container_aeps, fragment).commit();
        }
    }

    private Fragment fragmentFor(int fragType, int serviceTypeId) {
        switch (fragType) {
            case 14:
                // ServiceTypeId matters only for code 14. For example, 14 with 35 gives the Bankit
                // fragment, and 14 with a missing ServiceTypeId (0) gives AepsFragment.
                if (serviceTypeId == 34)
                    return new Aeps_Eko_Fragment();
                if (serviceTypeId == 35)
                    return new Aeps_Bankit_Fragment();
                return new AepsFragment();
            case 15:
                return new Aeps2_Instantpay_Fragment();
            case 16:
                return new MATMIServeUFragment();
            case 21:
                return new MATM_Bankit_Fragment();
            default:
                return null;
        }
    }

    /**
     * Prints the receipt card (R.id.card_result) of the fragment shown through the system print
     * service.
     */
    public void prinPDF() {
        // The card is looked up when printing is asked for, so it is the one in whichever fragment
        // is attached at that moment.
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        // The job name is fixed, and passing null attributes leaves page settings to the print
        // dialog.
        printManager.print("print_any_view_job_name", new ViewPrintAdapter(this, findViewById(R.id.card_result)), null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow simply finishes, which returns to whatever started this activity rather
        // than to a declared parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
