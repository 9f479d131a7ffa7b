/*
 * Hosts the dispute form: when started with Frag_Type 111 it places a RaiseDisputeFragment in the
 * container_fundRequest view and sets the title, passing the transaction id on as a fragment
 * argument. Any other Frag_Type leaves the container empty.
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
import com.zenvoZo.fragment.RaiseDisputeFragment;

public class RaisedisputeActivity extends AppCompatActivity {
    /**
     * Defaults to 0, which matches no branch in onCreate, so no fragment is shown.
     */
    private int fragmentType = 0;
    private TextView txtTitle;
    private String transid = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request);
        try {
            bindView();
            // getStringExtra returns null when transID is absent, and that null is forwarded as
            // the dmttransid argument.
            transid = getIntent().getStringExtra("transID");
            fragmentType = getIntent().getIntExtra("Frag_Type", 0);

            if (fragmentType == 111) {
                replaceFragment(new RaiseDisputeFragment(), fragmentType, transid);
                setTitleBar("Raise Dispute/Complaint");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindView() {
        try {
            ActionBar actionBar = getSupportActionBar(); //for action bar title
            actionBar.setHomeButtonEnabled(true); //for back button
            actionBar.setDisplayHomeAsUpEnabled(true);

            txtTitle = (TextView) findViewById(R.id.txtRechageTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void replaceFragment(Fragment fragment, int fragID, String transid) {
        // Used as the fragment tag, not a back-stack name; no addToBackStack call is made, so Back
        // does not undo the replace but leaves the activity.
        String backStackName = "";
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("Frag_Type", fragID);
            bundle.putString("dmttransid", transid);
            // Arguments are attached before commit so the fragment can read Frag_Type and
            // dmttransid when it is created.
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.container_fundRequest, fragment, backStackName).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitleBar(String title) {
        try {
            setTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Runs the default back handling and then finish(), so Up closes this screen.
                super.onBackPressed();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }
    }
}
