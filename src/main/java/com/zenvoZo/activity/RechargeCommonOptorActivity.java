/*
 * Lets the user pick an operator from a list the caller passes in, and hands the choice back as an
 * activity result. bindView reads the DasboardResponse list and the OperatorName extra, and reuses
 * the fragment_my_commission_slab layout by hiding its ExpandableListView and showing the
 * RecyclerView. setData attaches RechargeOperatorAdapter, and every keystroke in the search field
 * narrows the list through filter. A tap in the adapter returns the operator's name, ID, image and
 * service type ID under result code 3 and closes the screen.
 */
package com.zenvoZo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.adapter.RechargeOperatorAdapter;
import com.zenvoZo.utils.BillFetchClickListner;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.web_service.model.GetDashboardResponseBean;

import java.util.ArrayList;

public class RechargeCommonOptorActivity extends AppCompatActivity {

    public String TAG = RechargeCommonOptorActivity.class.getSimpleName();

    public ProgressDialog progressDialog;
    public PrefManager prefManager;
    public EditText edt_filter;
    public ImageView ivClear;
    public Context context;
    RechargeOperatorAdapter adapter;
    private RecyclerView recycler_view;
    ArrayList<GetDashboardResponseBean.DataBean.OperatorArrayBean> operatorList;
    String operatorName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_commission_slab);
        // The order matters because setData needs recycler_view and operatorList from bindView. An
        // exception in any step is printed and skips the steps after it.
        try {

            bindView();
            setData();
            actionBar();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void actionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Choose Operator");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void bindView() {
        context = this;
        prefManager = new PrefManager(context);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        ExpandableListView rot_recylcer_view = (ExpandableListView) findViewById(R.id.recylcer_myComs);
        edt_filter = (EditText) findViewById(R.id.edt_filter);
        ivClear = (ImageView) findViewById(R.id.ivClear);
        edt_filter.setHint("Search Operator");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setHasFixedSize(true);
        rot_recylcer_view.setVisibility(View.GONE);
        recycler_view.setVisibility(View.VISIBLE);

        // Cast from a Serializable extra; if the caller sent no list this is null, and filter then
        // does nothing.
        operatorList = (ArrayList<GetDashboardResponseBean.DataBean.OperatorArrayBean>) getIntent().getSerializableExtra("DasboardResponse");
        operatorName = getIntent().getStringExtra("OperatorName");

        // Each change filters on the trimmed, lower-cased text, and the clear icon shows only
        // while that text is non-empty; for example, two spaces trim to an empty string, which
        // hides the icon.
        edt_filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString().trim().toLowerCase());

                if (s.toString().trim().length() < 1) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty string, which matches every
                // name and restores the full list.
                edt_filter.getText().clear();
                ivClear.setVisibility(View.GONE);
            }
        });
    }

    private void setData() {
        // The adapter gets operatorName along with the list, and its click callback is the only
        // path that sets a result here.
        adapter = new RechargeOperatorAdapter(context, operatorList, operatorName,new BillFetchClickListner() {
            @Override
            public void onClick(String name, String operatorId, String operatorImage, String ServiceTypeID) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("OperatorName",name);
                returnIntent.putExtra("OperatorID",operatorId);
                returnIntent.putExtra("OperatorImage",operatorImage);
                returnIntent.putExtra("ServiceTypeID",ServiceTypeID);
                // Callers must check for result code 3 in onActivityResult to read these extras.
                setResult(3,returnIntent);
                finish();
            }
        });
        recycler_view.setAdapter(adapter);
    }

    /**
     * Keeps operators whose lower-cased name contains txt; the caller already lower-cases txt, so
     * the match ignores case. If no name matches, the adapter gets the full operatorList back
     * instead of an empty list. Nothing happens before setData creates the adapter, or when the
     * list is null or empty.
     */
    public void filter(String txt) {
        ArrayList<GetDashboardResponseBean.DataBean.OperatorArrayBean> dataBeansTemp = new ArrayList<>();
        if (adapter != null) {

            if (operatorList != null && operatorList.size() > 0) {

                for (GetDashboardResponseBean.DataBean.OperatorArrayBean d : operatorList) {
                    if (d.getOperatorName().toLowerCase().contains(txt)) {
                        dataBeansTemp.add(d);
                    }

                }

                if (dataBeansTemp.size() > 0) {
                    adapter.filter(dataBeansTemp);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.filter(operatorList);
                }
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // No result is set on this path, so the caller receives the standard cancelled
                // result.
                finish();
                onBackPressed();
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
