/*
 * Lists money-transfer beneficiaries and sends each row's actions to another screen or to a
 * remiiter callback. The list starts as the shared AppController.beneficiaryBeanList and can later
 * be swapped through setDatachanged. Each bind shows the name's first letter, the account, bank,
 * IFSC and verification state. Tapping the row serialises the beneficiary to JSON and opens
 * MoneyTransferActivity. The delete icon sends the beneficiary id to onDialogClick, and the verify
 * text sends the current list and position to onClick.
 */
package com.zenvoZo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.activity.MoneyTransferActivity;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.remiiter;
import com.zenvoZo.web_service.model.GetDMRLoginResponseBean;
import com.google.gson.Gson;

import java.util.List;

public class AdapterBeneficryList extends RecyclerView.Adapter<AdapterBeneficryList.ViewHolder> {
    private LayoutInflater mInflater;
    public List<GetDMRLoginResponseBean.DataBean.BeneficiariesBean> mData;
    private Context context;
    private remiiter beneficryDeleteListner;

    // data is passed into the constructor
    public AdapterBeneficryList(Context context, remiiter beneficryDeleteListner) {
        this.mInflater = LayoutInflater.from(context);
        // Assigns the shared static list itself, not a copy, so this adapter shows whatever that
        // list holds when rows are bound.
        mData = AppController.beneficiaryBeanList;
        this.context = context;
        this.beneficryDeleteListner = beneficryDeleteListner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_dmr_beneficry, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Avatar letter: a name of ravi shows R. A null or empty name sets empty text, so a
        // recycled row does not keep another row's letter.
        if(mData.get(position).getName()!=null && !mData.get(position).getName().equals(""))
        {
            String txtFirst = String.valueOf(mData.get(position).getName().charAt(0));
            holder.txt_Main.setText(txtFirst.toUpperCase());
        }
        else
        {
            holder.txt_Main.setText("");
        }
        holder.txtBenfName.setText(mData.get(position).getName());
        holder.txtBenfAC.setText("A/C : " + mData.get(position).getAccount());
        holder.txtBankName.setText("Bank : " + mData.get(position).getBank());
        holder.txtBenfIFSC.setText("IFSC Code : " + mData.get(position).getIfsc());
        Log.d("successdata", ""+mData.get(position).getVerificationDt());
        holder.txtDeactivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the beneficiary id is passed for the delete action.
                beneficryDeleteListner.onDialogClick(mData.get(position).getId());
            }
        });
        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gson gson = new Gson();

                // The whole bean goes to MoneyTransferActivity as a JSON string under the key
                // "BeneficiryDetail", and the key's spelling must match wherever that extra is
                // read.
                String beneficryDetail = gson.toJson(mData.get(position));
                Intent intent = new Intent(context, MoneyTransferActivity.class);
                intent.putExtra("BeneficiryDetail", beneficryDetail);
                context.startActivity(intent);
            }
        });

        // A non-null, non-empty verification date counts as verified: green text, the success icon
        // shown, and the verify action hidden.
        if(mData.get(position).getVerificationDt()!=null && !"".equals(mData.get(position).getVerificationDt())){
            holder.txtBenflastdate.setTextColor(context.getResources().getColor(R.color.colorGreen));
            holder.txtBenflastdate.setText("Verified on "+mData.get(position).getVerificationDt());
            holder.iv_failurelastdate.setVisibility(View.GONE);
            holder.iv_successlastdate.setVisibility(View.VISIBLE);
            holder.txtlastVerify.setVisibility(View.GONE);
        }else {
            // Restores the colour saved when the holder was built, so a recycled row that was
            // green does not stay green for an unverified beneficiary.
            holder.txtBenflastdate.setTextColor(holder.defaultLastDateColors);
            holder.txtBenflastdate.setText("Not Verify");
            holder.iv_failurelastdate.setVisibility(View.VISIBLE);
            holder.iv_successlastdate.setVisibility(View.GONE);
            holder.txtlastVerify.setVisibility(View.VISIBLE);
        }
        holder.txtlastVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the adapter's current list and this position, so the callback gets the
                // entry through the list rather than as a single bean.
                beneficryDeleteListner.onClick(mData, position);
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }



    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtBenfName, txtBenfAC, txtBankName,txtBenflastdate, txtBenfIFSC, txt_Main, txtlastVerify;
        ImageView txtDeactivate,iv_failurelastdate,iv_successlastdate;
        RelativeLayout rl_main;
        ColorStateList defaultLastDateColors;

        ViewHolder(View itemView) {
            super(itemView);
            txt_Main = itemView.findViewById(R.id.txt_Main);
            txtBenfName = itemView.findViewById(R.id.txtBenfName);
            txtBenfAC = itemView.findViewById(R.id.txtBenfAC);
            txtBankName = itemView.findViewById(R.id.txtBankName);
            txtBenflastdate = itemView.findViewById(R.id.txtlastdate);
            // Captured right after lookup, before any bind recolours the text, so it holds the
            // layout's original colours.
            defaultLastDateColors = txtBenflastdate.getTextColors();
            txtBenfIFSC = itemView.findViewById(R.id.txtBenfIFSC);
            txtDeactivate = itemView.findViewById(R.id.imgDeactivate);
            iv_failurelastdate = itemView.findViewById(R.id.iv_failurelastdate);
            iv_successlastdate = itemView.findViewById(R.id.iv_successlastdate);
            txtlastVerify = itemView.findViewById(R.id.txtlastVerify);
            rl_main = itemView.findViewById(R.id.rl_benefecry);
        }
    }

    /**
     * Replaces the list reference and redraws every row. After this, rows read the new list rather
     * than AppController.beneficiaryBeanList, unless that same list is passed in.
     */
    public void setDatachanged(List<GetDMRLoginResponseBean.DataBean.BeneficiariesBean> beneficiaryBeansTem) {
        this.mData = beneficiaryBeansTem;
        notifyDataSetChanged();
    }

}
