/*
 * Hosts the DMR login fragment for one of three service types given by the Frag_Type intent extra,
 * under a custom action bar that shows a title and the balance. bindView must run first because it
 * finds the action bar text views and reads Frag_Type and serviceTypeName. handleFragment and
 * updateBalance then use those. handleFragment records the chosen type in the static fields
 * wayOfType and typeOfDMR, which other classes can read without a reference to this activity.
 */
package com.zenvoZo.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zenvoZo.R;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.dmr_fragment.DMR_Login_Fragment;

public class DMRActivity extends AppCompatActivity {

    private int fragmentType = 0;

    TextView txtBLTL =null;
    TextView txtTitle =null;

    /**
     * Static, so the value outlives this activity instance; written only for Frag_Type 116 to 118.
     */
    public static String wayOfType="";
    String serviceTypeNames ="";
    public static String typeOfDMR="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmr);
        bindView();
        handleFragment();
        updateBalance();

    }

    private void updateBalance() {
        try {
            // Shows the rs string resource followed by AppController.balance, read once at
            // creation.
            txtBLTL.setText(getResources().getString(R.string.rs) + AppController.balance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleFragment()
    {
        Fragment fragmentFM =null;
        Bundle bundles = new Bundle();

        // Types 116, 117 and 118 map to DMR1, DMR2 and DMR3; for example 117 sets wayOfType to 117
        // and typeOfDMR to DMR2. Any other type leaves fragmentFM null, so nothing is added and
        // both static fields keep earlier values.
        if(fragmentType == 116)
        {
            wayOfType=String.valueOf(fragmentType);
            typeOfDMR="DMR1";
            fragmentFM = new DMR_Login_Fragment();
            setTitleBar(serviceTypeNames);
        }

        if(fragmentType == 117)
        {
            wayOfType=String.valueOf(fragmentType);
            typeOfDMR="DMR2";
            fragmentFM = new DMR_Login_Fragment();
            setTitleBar(serviceTypeNames);
        }

        if(fragmentType == 118)
        {
            wayOfType=String.valueOf(fragmentType);
            typeOfDMR="DMR3";
            fragmentFM = new DMR_Login_Fragment();
            setTitleBar(serviceTypeNames);
        }



        // The container check skips adding a second login fragment when one is already there, such
        // as after the activity is recreated.
        if(fragmentFM!=null && getSupportFragmentManager().findFragmentById(R.id.container_dmr)==null)
        {
            bundles.putInt("Frag_Type", fragmentType);
            fragmentFM.setArguments(bundles);
            replaceFragment(fragmentFM);

        }
    }

    /**
     * Any exception from the title view is swallowed.
     */
    public void setTitleBar(String title)
    {
        try {
            txtTitle.setText(title);
        }
        catch (Exception e)
        {

        }
    }

    private void bindView()
    {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(R.layout.layout_dmr_actionbar);
        txtBLTL=(TextView)getSupportActionBar().getCustomView().findViewById(R.id.txt_BL_TL);
        txtTitle=(TextView) getSupportActionBar().getCustomView().findViewById(R.id.txt_dmr_title);


        Bundle intentBundle =getIntent().getExtras();
        if (intentBundle!=null)
        {
            if(intentBundle.containsKey("Frag_Type"))
            {
                fragmentType = intentBundle.getInt("Frag_Type");
                // serviceTypeName is read only when Frag_Type is present; otherwise the title
                // stays empty.
                serviceTypeNames=intentBundle.getString("serviceTypeName");
            }
        }
    }

    private void replaceFragment(Fragment fragment) {
        // The fragment is tagged with this activity's simple class name.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_dmr, fragment, this.getClass().getSimpleName())
                .commit();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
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
