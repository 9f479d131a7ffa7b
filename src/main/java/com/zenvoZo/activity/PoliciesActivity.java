/*
 * Shows four fixed policy entries in a vertical RecyclerView. Tapping an entry opens
 * WebViewActivity with a numeric "Frag_Type" code chosen from the tapped position.
 */
package com.zenvoZo.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.adapter.CommonFieldAdapter;
import com.zenvoZo.utils.RvClickListner;
import com.zenvoZo.web_service.model.MenuModel;

import java.util.ArrayList;

public class PoliciesActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView rvMyAcFiled;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policies_layout);
        // bindView already catches its own exceptions, so this outer catch only guards the call
        // itself.
        try {
            bindView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void bindView() {
        try {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Policies");
            rvMyAcFiled = findViewById(R.id.rvMyAcFiled);
            handleRecycler();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleRecycler() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // The position-to-code mapping relies on the order in getMenus. For example, position 1
        // ("Privacy Policy") sends 136 and position 3 ("Terms & Conditions") sends 134. Positions
        // outside 0 to 3 do nothing.
        CommonFieldAdapter mAdapter = new CommonFieldAdapter(this, getMenus(), new RvClickListner() {
            @Override
            public void clickPos(int pos) {
                if (pos == 0) {
                    CallIntentWebView3(135);
                } else if (pos == 1) {
                    CallIntentWebView3(136);
                } else if (pos == 2) {
                    CallIntentWebView3(137);
                } else if (pos == 3) {
                    CallIntentWebView3(134);
                }


            }
        });

        rvMyAcFiled.setLayoutManager(mLayoutManager);
        // The list always holds the same four items, so the RecyclerView's size does not change
        // with its content.
        rvMyAcFiled.setHasFixedSize(true);
        rvMyAcFiled.setAdapter(mAdapter);
    }

    /**
     * The insertion order sets the positions used in clickPos, so reordering here means updating
     * that mapping too. The first MenuModel argument equals each item's index.
     */
    private ArrayList<MenuModel> getMenus() {
        ArrayList<MenuModel> list = new ArrayList<>();
        list.add(new MenuModel(0, "Grievance", R.drawable.grievance));
        list.add(new MenuModel(1, "Privacy Policy", R.drawable.privacy_policy));
        list.add(new MenuModel(2, "Cancellation & Refund", R.drawable.policies));
        list.add(new MenuModel(3, "Terms & Conditions", R.drawable.terms_conditions));
        return list;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Passes the code as an int extra under "Frag_Type", so the receiving activity must read that
     * key as an int.
     */
    public void CallIntentWebView3(int fragType) {
        Intent intent = new Intent(PoliciesActivity.this, WebViewActivity.class);

        intent.putExtra("Frag_Type", fragType);
        startActivity(intent);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar up arrow acts like the system back button.
            case android.R.id.home:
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
