/*
 * Shows a list of company bank accounts as cards, one card for each entry in the list handed to
 * the constructor. onCreateViewHolder inflates bankdetail_list_item, and ViewHolder looks up its
 * views once. onBindViewHolder then fills those views from the entry at the bound position. The
 * list is held by reference, so a caller that changes it must notify the adapter itself.
 */
package com.zenvoZo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.model.GetParentBankResponseBean;

import java.util.List;

public class AdapterCompanyBankDetails extends RecyclerView.Adapter<AdapterCompanyBankDetails.ViewHolder> {


    /**
     * Read at bind time and for the row count without being copied, so a null list makes
     * getItemCount throw.
     */
    public List<GetParentBankResponseBean.DataBean.CompanyBankArray> mData;
    private LayoutInflater mInflater;

    public PrefManager prefManager;
    public Context context;


    public AdapterCompanyBankDetails(Context context, List<GetParentBankResponseBean.DataBean.CompanyBankArray> bankdata) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = bankdata;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.bankdetail_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Each getter result is trimmed, so every text field of an entry must be non-null or
        // binding throws a NullPointerException.
        holder.txt_BankName.setText(mData.get(position).getBankName().trim());
        holder.txt_Ifsc.setText(mData.get(position).getIFSCCode().trim());
        holder.txt_Acc_Type.setText(mData.get(position).getAccountType().trim());
        holder.txt_Acc_Name.setText(mData.get(position).getAccountName().trim());
        holder.txt_Acc_Number.setText(mData.get(position).getAccountNumber().trim());
        holder.txt_Branch_Name.setText(mData.get(position).getBranchName().trim());
        // The bank name goes to two views, txt_BankName and txt_Bank_Name, and both get the same
        // trimmed value.
        holder.txt_Bank_Name.setText(mData.get(position).getBankName().trim());
        // The description goes through Utitlity.setHtmlText instead of setText, so markup in it is
        // rendered rather than shown as literal tags.
        Utitlity.setHtmlText(holder.txt_Desc, mData.get(position).getDescription().trim());


        String bankImage = mData.get(position).getBankImage();
        Utitlity.getInstance().getImage(context, holder.iv_Bnk, "https://app.example/" + bankImage);


    }


    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_BankName, txt_Ifsc, txt_Acc_Type, txt_Acc_Name, txt_Acc_Number, txt_Branch_Name, txt_Bank_Name, txt_Desc;
        ImageView iv_Bnk;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_Bnk = itemView.findViewById(R.id.iv_Bnk);
            txt_BankName = itemView.findViewById(R.id.txt_BankName);
            txt_Ifsc = itemView.findViewById(R.id.txt_Ifsc);
            txt_Acc_Type = itemView.findViewById(R.id.txt_Acc_Type);
            txt_Acc_Name = itemView.findViewById(R.id.txt_Acc_Name);
            txt_Acc_Number = itemView.findViewById(R.id.txt_Acc_Number);
            txt_Branch_Name = itemView.findViewById(R.id.txt_Branch_Name);
            txt_Bank_Name = itemView.findViewById(R.id.txt_Bank_Name);
            txt_Desc = itemView.findViewById(R.id.txt_Desc);

        }

    }
}
