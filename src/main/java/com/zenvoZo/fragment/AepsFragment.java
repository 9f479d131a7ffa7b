/*
 * Shows nine menu entries in a list and opens a new activity for whichever one is tapped, passing
 * an integer "Frag_Type" extra chosen by the tapped position. onCreateView inflates the layout,
 * and bindView looks up the views and helpers. handleRecycler then builds the entries from
 * getMenus and attaches them to the RecyclerView with a click listener. Positions 3 and 4 go to
 * the history activity through historyIntent, and the other known positions go to the web-view
 * activity through CallIntentWebView3. The listener maps each position to a code by the order of
 * entries in getMenus, so the two must be changed together.
 */
package com.zenvoZo.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.activity.AePs2HistoryActivity;
import com.zenvoZo.activity.WebViewActivity;
import com.zenvoZo.adapter.CommonFieldAdapter;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.RvClickListner;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.model.MenuModel;

import java.util.ArrayList;

public class AepsFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    CardView ll_View_first;
    RelativeLayout ll_View_second;
    TextView txt_trans_amt, txt_trans_num, txt_bnk_trans_id, txt_bnk_name, txt_uid_number, txt_top_status, txt_status;
    public ProgressDialog progressDialog;
    public PrefManager prefManager;
    private String mParam1;
    private String mParam2;
    public RecyclerView rvAeps;
    private Context context;

    /**
     * Factory that stores both strings in the argument bundle, so the system can restore them when
     * it re-creates the fragment; onCreate reads them back.
     */
    public static AepsFragment newInstance(String param1, String param2) {
        AepsFragment fragment = new AepsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the plain constructor instead of
        // newInstance, and the two fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_aeps_two, container, false);
        // A failure while binding is only printed, so the inflated layout is still returned,
        // possibly without a populated list.
        try {
            bindView(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    private void bindView(View view) {
        // context comes from the host activity here and is reused by historyIntent and
        // CallIntentWebView3, so those launchers work only after bindView has run.
        context = getActivity();
        prefManager = new PrefManager(context);
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");
        ll_View_first = (CardView) view.findViewById(R.id.card_dmr);
        ll_View_second = (RelativeLayout) view.findViewById(R.id.card_result);
        txt_trans_amt = (TextView) view.findViewById(R.id.txt_AMT);
        txt_trans_num = (TextView) view.findViewById(R.id.txt_tr_number);
        txt_bnk_trans_id = (TextView) view.findViewById(R.id.txt_tr_bnk_ref_num);
        txt_bnk_name = (TextView) view.findViewById(R.id.txt_bnk_name);
        txt_uid_number = (TextView) view.findViewById(R.id.txt_uid_number);
        txt_top_status = (TextView) view.findViewById(R.id.txt_tr_status_top_msg);
        txt_status = (TextView) view.findViewById(R.id.txt_tr_status_msg);
        rvAeps = (RecyclerView) view.findViewById(R.id.rvAeps);
        handleRecycler();
    }


    public void handleRecycler() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // pos is compared with the index each entry has in getMenus; for example pos 3 ("View
        // History") calls historyIntent(120), while pos 0 calls CallIntentWebView3(14); a position
        // outside 0 to 8 does nothing.
        CommonFieldAdapter commonFieldAdapter = new CommonFieldAdapter(getActivity(), getMenus(), new RvClickListner() {
            @Override
            public void clickPos(int pos) {
                if (pos == 0) {
                    CallIntentWebView3(14);
                } else if (pos == 1) {
                    CallIntentWebView3(164);
                } else if (pos == 2) {
                    CallIntentWebView3(161);
                } else if (pos == 3) {
                    historyIntent(120);
                } else if (pos == 4) {
                    historyIntent(121);
                } else if (pos == 5) {
                    CallIntentWebView3(165);
                } else if (pos == 6) {
                    CallIntentWebView3(168);
                } else if (pos == 7) {
                    CallIntentWebView3(163);
                } else if (pos == 8) {
                    CallIntentWebView3(162);
                }
            }
        });
        rvAeps.setLayoutManager(mLayoutManager);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        rvAeps.setHasFixedSize(true);
        rvAeps.setAdapter(commonFieldAdapter);
    }


    private ArrayList<MenuModel> getMenus() {
        // Entries are added in a fixed order, and the first MenuModel argument repeats the list
        // index; the listener in handleRecycler relies on that order to pick each Frag_Type code.
        ArrayList<MenuModel> menuList = new ArrayList<>();
        menuList.add(new MenuModel(0, "Balance Enquiry & Cash Withdrawal", R.drawable.aeps_two_balance_enquiry));
        menuList.add(new MenuModel(1, "Agent Registration", R.drawable.my_outlet));
        menuList.add(new MenuModel(2, "Rates & Commission", R.drawable.rate_charges));
        menuList.add(new MenuModel(3, "View History", R.drawable.view_history));
        menuList.add(new MenuModel(4, "View Downline History", R.drawable.view_downline_history));
        menuList.add(new MenuModel(5, "AePS Settlement", R.drawable.aeps_sattlement));
        menuList.add(new MenuModel(6, "AePS Withdrawal Report", R.drawable.my_fund_request));
        menuList.add(new MenuModel(7, "AePS Profit Report", R.drawable.aeps_two_profit_report));
        menuList.add(new MenuModel(8, "Terms & Conditions ", R.drawable.terms_conditions));
        return menuList;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button closes the whole host activity instead of navigating back
            // inside it.
            case android.R.id.home:
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Both launchers differ only in the target activity; each receiving screen reads its code from
     * the "Frag_Type" extra.
     */
    public void historyIntent(int fragType) {
        Intent intent = new Intent(context, AePs2HistoryActivity.class);
        intent.putExtra("Frag_Type", fragType);
        startActivity(intent);
    }
    private void CallIntentWebView3(int fragType) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("Frag_Type", fragType);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }
}
