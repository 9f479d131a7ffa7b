/*
 * Hosts one payment or recharge form chosen by the launching intent. bindView reads the Frag_Type
 * number and the ServiceTypeName, way, upiId and upiAmt extras into fields and binds the title
 * view. handleFragment then maps that number to a fragment class and a title, and swaps the
 * fragment into container_recharge with those values as arguments, so bindView must run first. The
 * static wayTypeNumber and wayQr are shared by every instance and can be read elsewhere without a
 * reference to this activity. The options menu shows AppController.balance after the rs string.
 */
package com.zenvoZo.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zenvoZo.R;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.fragment.CommanBillFragment;
import com.zenvoZo.fragment.ElecrictyFragment;
import com.zenvoZo.fragment.FASTagFragment;
import com.zenvoZo.fragment.GasFragment;
import com.zenvoZo.fragment.GooglePlayFragment;
import com.zenvoZo.fragment.InsuranceFragment;
import com.zenvoZo.fragment.LPGGasCylinderFragment;
import com.zenvoZo.fragment.LandLineFragment;
import com.zenvoZo.fragment.LoanRepaymentFragment;
import com.zenvoZo.fragment.MobileFragment;
import com.zenvoZo.fragment.PrepaidCardFragment;
import com.zenvoZo.fragment.WalletTransferFragment;
import com.zenvoZo.fragment.WaterFragment;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;

public class RechargeActivity extends AppCompatActivity {
    /**
     * handleFragment sets this to the current type only when a branch chooses a fragment; an
     * unknown type leaves the value an earlier launch stored.
     */
    public static int wayTypeNumber = 0;
    /**
     * Filled from the way extra and passed on to the fragment; being static, a launch without that
     * extra keeps whatever an earlier launch stored.
     */
    public static String wayQr = "";
    /**
     * Kept so UpdateBalance can reach the balance item; it is null until onCreateOptionsMenu runs.
     */
    private Menu menu;
    private int fragmentType = 0;
    private TextView txtTitle;
    private String ServiceTypeName = "";
    public PrefManager prefManager;
    /**
     * These stay empty when the intent carries no upiId or upiAmt extra, and are forwarded to the
     * fragment unchanged.
     */
    String upiId = "";
    String upiAmt = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recharge);

        // getting shareprefrence object
        bindView();
        // Depends on the fields bindView just filled, including txtTitle, which setTitleBar writes
        // to.
        handleFragment();

    }

    /**
     * Several types share one fragment class: 1 and 2 open MobileFragment, and 3, 4, 10 and 12
     * open CommanBillFragment, so those fragments must tell the cases apart by the Frag_Type
     * argument. For example, type 6 gives ElecrictyFragment titled Electricity Bill Payment, with
     * Frag_Type 6 in its arguments.
     */
    private void handleFragment() {
        Fragment fragment = null;
        Bundle args = new Bundle();

        if (fragmentType == 1) {
            fragment = new MobileFragment();
            setTitleBar("Mobile Recharge");
            wayTypeNumber = fragmentType;
        } else if (fragmentType == 2) {
            fragment = new MobileFragment();
            setTitleBar("Postpaid Bill Payment");
            wayTypeNumber = fragmentType;
        } else if (fragmentType == 3) {
            fragment = new CommanBillFragment();
            setTitleBar("DTH Recharge");
            wayTypeNumber = fragmentType;
        } else if (fragmentType == 6) {
            setTitleBar("Electricity Bill Payment");
            fragment = new ElecrictyFragment();
            wayTypeNumber = fragmentType;
        } else if (fragmentType == 5) {
            setTitleBar("Landline Bill Payment");
            fragment = new LandLineFragment();
            wayTypeNumber = fragmentType;
        } else if (fragmentType == 7) {
            setTitleBar("Piped Gas");
            fragment = new GasFragment();
            wayTypeNumber = fragmentType;
        } else if (fragmentType == 4) {
            setTitleBar("Datacard Recharge");
            fragment = new CommanBillFragment();
            wayTypeNumber = fragmentType;
        } else if (fragmentType == 10) {
            setTitleBar("Datacard Bill Payment");
            fragment = new CommanBillFragment();
            wayTypeNumber = fragmentType;
        } else if (fragmentType == 11) {
            setTitleBar("Water Bill Payment");
            fragment = new WaterFragment();
            wayTypeNumber = fragmentType;
        } else if (fragmentType == 8) {
            setTitleBar("Insurance Premium Payment");
            fragment = new InsuranceFragment();
            wayTypeNumber = fragmentType;
        } else if (fragmentType == 12) {
            setTitleBar("Broadband Bill Payment");
            fragment = new CommanBillFragment();
            wayTypeNumber = fragmentType;
        } else if (fragmentType == 25) {
            setTitleBar("FASTag Recharge");
            fragment = new FASTagFragment();
            wayTypeNumber = fragmentType;
        } else if (fragmentType == 31) {
            setTitleBar("Loan Repayment");
            fragment = new LoanRepaymentFragment();
            wayTypeNumber = fragmentType;
        } else if (fragmentType == 32) {
            setTitleBar("LPG Cylinder");
            fragment = new LPGGasCylinderFragment();
            wayTypeNumber = fragmentType;
        } else if (fragmentType == 33) {
            // Types 33, 36 and 37 take their title from the ServiceTypeName extra instead of a
            // fixed string.
            setTitleBar(ServiceTypeName);
            fragment = new WalletTransferFragment();
            wayTypeNumber = fragmentType;
        } else if (fragmentType == 36) {
            setTitleBar(ServiceTypeName);
            fragment = new GooglePlayFragment();
            wayTypeNumber = fragmentType;
        } else if (fragmentType == 37) {
            setTitleBar(ServiceTypeName);
            fragment = new PrepaidCardFragment();
            wayTypeNumber = fragmentType;
        } else {
            Utitlity.getInstance().showSnackBar("Coming Soon...!", RechargeActivity.this);
        }

        if (fragment != null) {
            // These keys are what the fragments receive, so renaming one here means changing the
            // fragment that reads it.
            args.putInt("Frag_Type", fragmentType);
            args.putString("way", wayQr);

            args.putString("upiId", upiId);
            args.putString("upiAmt", upiAmt);

            fragment.setArguments(args);
            replaceFragment(fragment);
        }

    }

    public void setTitleBar(String titleName) {
        txtTitle.setText(titleName);
        // The activity title becomes a single space so only the custom txtTitle text shows as the
        // heading.
        setTitle(" ");
    }


    private void bindView() {

        prefManager = new PrefManager(RechargeActivity.this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The fresh Bundle is replaced by the intent extras, which may be null. ServiceTypeName is
        // read only when Frag_Type is present, so a launch carrying ServiceTypeName alone leaves
        // it empty.
        Bundle bundle = new Bundle();
        bundle = this.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("Frag_Type")) {
            fragmentType = bundle.getInt("Frag_Type");
            ServiceTypeName = bundle.getString("ServiceTypeName");
        }
        if (getIntent().hasExtra("way")) {
            wayQr = getIntent().getStringExtra("way");
        }

        if (getIntent().hasExtra("upiId")) {
            upiId = getIntent().getStringExtra("upiId");
        }
        if (getIntent().hasExtra("upiAmt")) {
            upiAmt = getIntent().getStringExtra("upiAmt");
        }

        txtTitle = (TextView) findViewById(R.id.txtRechageTitle);

    }


    /**
     * replace removes whatever fragment the container holds, so the screen shows one form at a
     * time.
     */
    private void replaceFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_recharge, fragment)
                .commit();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_balance, menu);
        this.menu = menu;
        // The balance title is set once, when the menu is built.
        UpdateBalance(AppController.balance);
        return true;
    }


    private void UpdateBalance(String balance) {
        // If the menu has no action_balance item, findItem returns null and the call on it throws;
        // the catch block absorbs that and leaves the menu as inflated.
        try {
            MenuItem balanceItem = menu.findItem(R.id.action_balance);
            balanceItem.setTitle(getString(R.string.rs) + " " + balance);
        } catch (Exception e) {
            e.printStackTrace();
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
