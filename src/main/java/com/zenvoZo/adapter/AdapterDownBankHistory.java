/*
 * Lists banks with their NEFT, IMPS and UPI enabled flags and failure rates, one row per entry.
 * Each bind writes eight text fields from the entry at that position. setDatachanged swaps in a
 * new list and redraws every row, which is how callers refresh the display.
 */
package com.zenvoZo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.web_service.model.GetDownBankDetailsResponseBean;

import java.util.ArrayList;
import java.util.List;

public class AdapterDownBankHistory extends RecyclerView.Adapter<AdapterDownBankHistory.ViewHolder> {

    /**
     * The empty list set here is replaced in the constructor. Whatever the caller passes, null
     * included, becomes the backing list, and a null list makes getItemCount throw.
     */
    public List<GetDownBankDetailsResponseBean.DataBean> mData=new ArrayList<>();
    private LayoutInflater mInflater;
    private Context context;

    public AdapterDownBankHistory(Context context, List<GetDownBankDetailsResponseBean.DataBean> data) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_recyclerview_downbank, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The name and IFSC are shown as received, without labels.
        holder.txtBankNamk.setText(mData.get(position).getName());
        holder.txtIFSCCode.setText(mData.get(position).getIfscGlobal());
        // Each flag or rate gets a fixed label in front of it, so a value v reads "NeftEnabled :
        // v".
        holder.txtNEFTEnable.setText("NeftEnabled : " + mData.get(position).getNeftEnabled());
        holder.txtNEFTFailure.setText("NeftFailure : " + mData.get(position).getNeftFailureRate());
        holder.txtIMPSEnable.setText("ImpsEnabled : " + mData.get(position).getImpsEnabled());
        holder.txtIMPSFailure.setText("ImpsFailure : " + mData.get(position).getImpsFailureRate());
        holder.txtUPIEnable.setText("UPIEnable : " + mData.get(position).getUpiEnabled());
        holder.txtUPIFailure.setText("UPIFailure : " + mData.get(position).getUpiFailureRate());

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtBankNamk, txtIFSCCode, txtNEFTEnable, txtNEFTFailure, txtIMPSEnable, txtIMPSFailure, txtUPIEnable, txtUPIFailure;

        ViewHolder(View itemView) {
            super(itemView);
            txtBankNamk = itemView.findViewById(R.id.txtBankName);
            txtIFSCCode = itemView.findViewById(R.id.txtIFSC);
            txtNEFTEnable = itemView.findViewById(R.id.txtNEFTEnable);
            txtNEFTFailure = itemView.findViewById(R.id.txtNEFTFailure);
            txtIMPSEnable = itemView.findViewById(R.id.txtIMPSEnable);
            txtIMPSFailure = itemView.findViewById(R.id.txtIMPSFailure);
            txtUPIEnable = itemView.findViewById(R.id.txtUPIEnable);
            txtUPIFailure = itemView.findViewById(R.id.txtUPIFailure);

        }
    }


    /**
     * Replaces the reference instead of copying the list, so later edits to banks appear after the
     * next notify. notifyDataSetChanged rebinds every visible row because no item-level change is
     * reported.
     */
    public void setDatachanged(List<GetDownBankDetailsResponseBean.DataBean> banks){
        mData=banks;
        notifyDataSetChanged();
    }
}
