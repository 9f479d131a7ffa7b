/*
 * Shows the plans of one recharge type from a list handed in through newInstance, and returns the
 * tapped plan to the host activity. newInstance stores the full list and the type in the arguments
 * bundle. bindView reads them back and keeps only plans whose type matches, ignoring case, and
 * setAdapter wires that filtered list to the RecyclerView. A tap puts the amount and description
 * into a result intent with RESULT_OK and finishes the activity.
 */
package com.zenvoZo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.adapter.AdapterBrowsePlanList;
import com.zenvoZo.utils.BillFetchClickListner;
import com.zenvoZo.web_service.model.GetBrosePlanResponseBean;

import java.util.ArrayList;

public class BrosePlanFragment extends Fragment {
    private AdapterBrowsePlanList adapterBrowsePlanList;
    RecyclerView recyclerBrosePlan;
    LinearLayoutManager mLayoutManager;
    /**
     * dataBeanss holds the full list from the arguments, while dataBeanssList holds the filtered
     * subset that the adapter displays.
     */
    ArrayList<GetBrosePlanResponseBean.DataBean> dataBeanss = new ArrayList<>();
    ArrayList<GetBrosePlanResponseBean.DataBean> dataBeanssList = new ArrayList<>();
    private String rechargeType = "";

    /**
     * The list goes into the bundle as Serializable, so each DataBean must also be serializable
     * for the arguments to be saved.
     */
    public static BrosePlanFragment newInstance(ArrayList<GetBrosePlanResponseBean.DataBean> list, String recharge_type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Plan", list);
        bundle.putString("RechargeType", recharge_type);
        BrosePlanFragment brosePlanFragment = new BrosePlanFragment();
        brosePlanFragment.setArguments(bundle);
        return brosePlanFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_brose_plan, container, false);
        bindView(v);
        return v;
    }

    private void bindView(View v) {
        try {
            recyclerBrosePlan = v.findViewById(R.id.recyclerBrosePlan);
            rechargeType = getArguments().getString("RechargeType");
            TextView txtDeclimer = v.findViewById(R.id.txtDeclimer);
            txtDeclimer.setText(Html.fromHtml("<b>Disclaimer:</b> Tariff shown here are indicative, check exact details with your operator before proceeding. We will not be liable in case you do not get the benefits mentioned."));

            Bundle bundle = getArguments();
            if (bundle != null) {
                dataBeanss = (ArrayList<GetBrosePlanResponseBean.DataBean>) bundle.getSerializable("Plan");
                rechargeType = bundle.getString("RechargeType");

                // Clearing first stops rows from doubling when the view is recreated and bindView
                // runs again on the same fragment instance.
                dataBeanssList.clear();
                for (GetBrosePlanResponseBean.DataBean d : dataBeanss
                ) {
                    // Matching ignores case, so a requested type "TOPUP" keeps a plan whose type
                    // is "Topup".
                    if (d.getRecharge_type().equalsIgnoreCase(rechargeType)) {
                        dataBeanssList.add(d);
                    }
                }
                // With no matching plan, no adapter is set and the list stays blank, leaving only
                // the disclaimer.
                if (dataBeanssList != null && dataBeanssList.size() > 0) {
                    setAdapter();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAdapter() {
        try {
            mLayoutManager = new LinearLayoutManager(getActivity());
            adapterBrowsePlanList = new AdapterBrowsePlanList(getActivity(), dataBeanssList, new BillFetchClickListner() {
                @Override
                public void onClick(String rechAmt, String rechDescription, String s2, String s3) {

                    Intent intent = new Intent();

                    intent.putExtra("rechAmt", rechAmt);
                    intent.putExtra("rechDescription", rechDescription);

                    // The result is set before finish, so the caller receives these extras with
                    // RESULT_OK in its onActivityResult.
                    getActivity().setResult(Activity.RESULT_OK,
                            intent);

                    getActivity().finish();
                }
            });
            recyclerBrosePlan.setLayoutManager(mLayoutManager);
            recyclerBrosePlan.setHasFixedSize(true);
            recyclerBrosePlan.setAdapter(adapterBrowsePlanList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
