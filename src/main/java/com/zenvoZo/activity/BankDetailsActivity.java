/*
 * Lists bank accounts handed over in the launching intent, switching between a company list and a
 * parent list with two tab labels. bindView copies the two serializable lists into local
 * ArrayLists, finds the views, sets up a vertical RecyclerView and shows the first list. The tab
 * click handlers set the shared field viewType (0 for company, 1 for parent) and call checkTab.
 * checkTab restyles the tabs and calls handleBankListData, which builds a new adapter for the
 * selected list. A missing list in the intent triggers a toast, and the matching copy stays empty.
 */
package com.zenvoZo.activity;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.adapter.AdapterCompanyBankDetails;
import com.zenvoZo.adapter.AdapterParentBankDetails;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.web_service.model.GetParentBankResponseBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class BankDetailsActivity extends AppCompatActivity {
    private RecyclerView recycler_view;
    public PrefManager prefManager;
    /**
     * Raw list from the intent. It is null when the "companyBankdata" extra is absent.
     */
    List<GetParentBankResponseBean.DataBean.CompanyBankArray> companyBankdata;
    /**
     * Raw list from the intent. handleBankListData tests this one, not parentlistBank, to choose
     * the no-data view for the parent tab.
     */
    List<GetParentBankResponseBean.DataBean.ParentBankArrayBean> parentBankdata;

    public ProgressDialog progressDialog;

    public ImageView ivNodata;

    public View vvCompany;

    public TextView tvCompany;

    public View vvParent;

    public TextView tvParent;

    public RadioButton rbParent;

    public RadioButton rbCompany;

    public RadioGroup myRadioGroup;

    /**
     * Starts at 0, so the company list is the first one shown.
     */
    int viewType = 0;
    /**
     * Both copies are created at declaration, so they hold zero entries rather than null when the
     * intent carried no list.
     */
    ArrayList<GetParentBankResponseBean.DataBean.ParentBankArrayBean> parentlistBank = new ArrayList<>();
    ArrayList<GetParentBankResponseBean.DataBean.CompanyBankArray> companylistBank = new ArrayList<>();
    private AdapterCompanyBankDetails adapterCompany;
    private AdapterParentBankDetails adapterParent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);
        setTitle("Bank Details");
        bindView();

    }


    private void bindView() {
        try {
            ActionBar bar = getSupportActionBar();
            bar.setHomeButtonEnabled(true);
            bar.setDisplayHomeAsUpEnabled(true);


            // Unchecked casts. getSerializableExtra returns null for a missing key, and a stored
            // value of another type throws ClassCastException, which the catch below only prints.
            companyBankdata = (List<GetParentBankResponseBean.DataBean.CompanyBankArray>) getIntent().getSerializableExtra("companyBankdata");
            parentBankdata = (List<GetParentBankResponseBean.DataBean.ParentBankArrayBean>) getIntent().getSerializableExtra("parentBankdata");


            // Example: if only the parent list is passed, the company toast appears and
            // companylistBank stays empty, so the company tab shows no rows.
            if (companyBankdata != null) {
                companylistBank.addAll(companyBankdata);
            } else {
                Toast.makeText(this, "Company No Data Found", Toast.LENGTH_SHORT).show();
            }

            if (parentBankdata != null) {
                parentlistBank.addAll(parentBankdata);
            } else {
                Toast.makeText(this, "Parent No Data Found", Toast.LENGTH_SHORT).show();
            }
            Log.d("parentdata", String.valueOf(parentlistBank.size()));
            Log.d("companydata", String.valueOf(companylistBank.size()));


            recycler_view = findViewById(R.id.recycler_view);
            ivNodata = findViewById(R.id.ivNodata);

            myRadioGroup = findViewById(R.id.myRadioGroup);
            rbParent = findViewById(R.id.rbParent);
            rbCompany = findViewById(R.id.rbCompany);


            tvParent = findViewById(R.id.tvParent);
            vvParent = findViewById(R.id.vvParent);
            tvCompany = findViewById(R.id.tvCompany);
            vvCompany = findViewById(R.id.vvCompany);

            // Only the parent radio button is coloured here. The tab labels are styled later in
            // checkTab.
            rbParent.setTextColor(getResources().getColor(R.color.colorPrimary));

            // Tells the RecyclerView that adapter content changes do not change its own size,
            // which avoids re-measuring the layout.
            recycler_view.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(BankDetailsActivity.this);
            manager.setOrientation(RecyclerView.VERTICAL);
            recycler_view.setLayoutManager(manager);

            // Runs with viewType still at its initial value, so the company adapter is attached
            // first.
            handleBankListData();

            // The handler sets the field before calling checkTab. This matters because checkTab
            // styles the tabs by its parameter, while handleBankListData reads the field. If the
            // two disagreed, the styling and the list would not match.
            tvCompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewType = 0;
                    checkTab(viewType);


                }
            });

            tvParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewType = 1;
                    checkTab(viewType);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies tab styling from the passed value, then rebuilds the list. A value other than 0 or 1
     * changes nothing.
     */
    private void checkTab(int viewType) {
        if (viewType == 0) {
            vvParent.setVisibility(View.GONE);
            vvCompany.setVisibility(View.VISIBLE);
            tvParent.setTextColor(getResources().getColor(R.color.black));
            tvCompany.setTextColor(getResources().getColor(R.color.colorAccent));
            // Makes the list visible again in case an earlier handleBankListData call hid it in
            // favour of ivNodata.
            recycler_view.setVisibility(View.VISIBLE);
            ivNodata.setVisibility(View.GONE);
            handleBankListData();


        } else if (viewType == 1) {
            vvParent.setVisibility(View.VISIBLE);
            vvCompany.setVisibility(View.GONE);
            tvParent.setTextColor(getResources().getColor(R.color.colorAccent));
            tvCompany.setTextColor(getResources().getColor(R.color.black));
            recycler_view.setVisibility(View.VISIBLE);
            handleBankListData();


        }
    }


    /**
     * Creates a fresh adapter on every call rather than updating an existing one, so each tab
     * switch rebinds all rows.
     */
    private void handleBankListData() {
        // Example: with no "parentBankdata" extra, picking the parent tab sets viewType to 1,
        // parentBankdata is null, and the list is hidden while ivNodata shows.
        if (viewType == 0) {
            if (companylistBank != null) {
                adapterCompany = new AdapterCompanyBankDetails(BankDetailsActivity.this, companylistBank);
                recycler_view.setAdapter(adapterCompany);
            } else {
                recycler_view.setVisibility(View.GONE);
                ivNodata.setVisibility(View.VISIBLE);

            }
        } else if (viewType == 1) {

            if (parentBankdata != null) {
                adapterParent = new AdapterParentBankDetails(BankDetailsActivity.this, parentlistBank);
                recycler_view.setAdapter(adapterParent);
            } else {
                recycler_view.setVisibility(View.GONE);
                ivNodata.setVisibility(View.VISIBLE);

            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            case android.R.id.home:
                // Up is handled exactly like Back. Any other item goes to the superclass.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Both branches are empty, so only the superclass reacts to the rotation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // Checks if the device is currently in landscape mode
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            // Checks if the device is currently in portrait mode
        }
    }
}
