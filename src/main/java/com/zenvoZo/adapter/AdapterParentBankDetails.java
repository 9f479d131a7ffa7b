/*
 * Shows parent bank account details as RecyclerView rows built from a list of ParentBankArrayBean
 * items. onBindViewHolder trims each text field and copies it into its view. It renders the
 * description through Utitlity.setHtmlText and loads the bank image from the portal base URL with
 * Utitlity.getImage.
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

public class AdapterParentBankDetails extends RecyclerView.Adapter<AdapterParentBankDetails.ViewHolder> {
    /**
     * Public and held by reference, so a caller that changes this list must notify the adapter
     * itself.
     */
    public List<GetParentBankResponseBean.DataBean.ParentBankArrayBean> mData;
    public PrefManager prefManager;
    private LayoutInflater mInflater;
    public Context context;

    // data is passed into the constructor
    public AdapterParentBankDetails(Context context, List<GetParentBankResponseBean.DataBean.ParentBankArrayBean> bankdata) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = bankdata;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.bankdetail_list_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // trim is called directly on every getter, so each of these fields and the description
        // must be non-null or binding throws.
        holder.txt_BankName.setText(mData.get(position).getBankName().trim());
        holder.txt_Ifsc.setText(mData.get(position).getIFSCCode().trim());
        holder.txt_Acc_Type.setText(mData.get(position).getAccountType().trim());
        holder.txt_Acc_Name.setText(mData.get(position).getAccountName().trim());
        holder.txt_Acc_Number.setText(mData.get(position).getAccountNumber().trim());
        holder.txt_Branch_Name.setText(mData.get(position).getBranchName().trim());
        // The bank name is written to two views, txt_BankName and txt_Bank_Name.
        holder.txt_Bank_Name.setText(mData.get(position).getBankName().trim());
        Utitlity.setHtmlText(holder.txt_Desc, mData.get(position).getDescription().trim());
        String bankImage =mData.get(position).getBankImage();
        // The stored image path is appended to the base URL as-is, without trimming.
        Utitlity.getInstance().getImage(context, holder.iv_Bnk, "https://portal.example/"+bankImage);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_BankName, txt_Ifsc, txt_Acc_Type, txt_Acc_Name, txt_Acc_Number, txt_Branch_Name, txt_Bank_Name, txt_Desc;
        ImageView iv_Bnk;

        /**
         * Every lookup uses ids in bankdetail_list_item, and an id missing there gives null and
         * fails at the first bind.
         */
        ViewHolder(View itemView) {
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
