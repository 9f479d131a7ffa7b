/*
 * Shows offline recharge records as RecyclerView rows and, when asked, a detail dialog for one
 * record. onBindViewHolder fills each row from the shared mData list and wires its tap targets. A
 * tap on the whole row goes to the OfflineRechargeStatusClickLister that was passed in, the
 * text-copy icon copies the narration, and the detail link calls openOfflineLinkDialog. That
 * dialog shows the customer and admin remarks and up to four image labels, and each label's value
 * opens a portal path through openInBrowser. Every click handler reads mData by the position
 * captured at bind time, so the list must not be reordered without notifying the adapter.
 */
package com.zenvoZo.adapter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.utils.CircleTransform;
import com.zenvoZo.utils.OfflineRechargeStatusClickLister;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.model.OfflineRechargeHistoryBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterOfflineRechargeHistory extends RecyclerView.Adapter<AdapterOfflineRechargeHistory.ViewHolder> {
    /**
     * Public and held by reference, so the caller's later changes show up at the next bind, and
     * getItemCount reads its size directly.
     */
    public List<OfflineRechargeHistoryBean.DataBean> mData;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Receives the bound item when a whole row is tapped.
     */
    public OfflineRechargeStatusClickLister rechargeStatusClickLister;

    // data is passed into the constructor
    public AdapterOfflineRechargeHistory(Context context, List<OfflineRechargeHistoryBean.DataBean> data
            , OfflineRechargeStatusClickLister rechargeStatusClickLister) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.rechargeStatusClickLister = rechargeStatusClickLister;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_recharge_history, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both visibilities are set on every bind because holders are reused, and a recycled row
        // would otherwise keep what a previous bind left.
        holder.rlTransIdSection.setVisibility(View.GONE);
        holder.txtViewDetail.setVisibility(View.VISIBLE);
        holder.txtNerrations.setText(mData.get(position).getNarration());
        // The raw add date passes through Utitlity.parseDateToddMMyyyy before display.
        holder.txtDate.setText(Utitlity.parseDateToddMMyyyy(mData.get(position).getAddDate()));

        // The operator logo path is appended to the fixed portal base URL and cropped by
        // CircleTransform. The prepaid-mobile icon shows while the image loads and stays if
        // loading fails.
        Picasso.get().
                load("https://portal.example/" + mData.get(position).getOperatorImage())
                .transform(new CircleTransform())
                .placeholder(R.drawable.ic_icon_prepaid_mobile)
                .error(R.drawable.ic_icon_prepaid_mobile).
                into(holder.imgIcon);
        // The amount follows the rs string resource with no space between them.
        holder.txtTranAmt.setText(context.getResources().getString(R.string.rs) + mData.get(position).getAmount());
        holder.txtCRDR.setText("Debited from");
        // Matching ignores case, so "SUCCESS" and "success" both turn green and "pending" takes
        // the pending color. Any other status, such as "Failed", turns red.
        if (mData.get(position).getStatus().equalsIgnoreCase("Success")) {
            holder.txtMessage.setTextColor(context.getResources().getColor(R.color.colorGreen));
        } else if (mData.get(position).getStatus().equalsIgnoreCase("Pending")) {
            holder.txtMessage.setTextColor(context.getResources().getColor(R.color.colorStatusRechpending));
        } else {
            holder.txtMessage.setTextColor(context.getResources().getColor(R.color.colorRed));
        }

        holder.txtMessage.setText(mData.get(position).getStatus());
        holder.txtTitle.setText("Recharge of " + mData.get(position).getOperatorName());

        holder.ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        holder.ivTextCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the same narration shown in txtNerrations, under the label "TextView".
                Utitlity.getInstance().copyText(context, "TextView", mData.get(position).getNarration());
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the whole data item, not its index, to the listener.
                rechargeStatusClickLister.onClickListner(mData.get(position));
            }
        });

        holder.txtViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the list and the position rather than the item, and the dialog looks the
                // item up again for each field.
                openOfflineLinkDialog(mData, position);
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Builds and shows a modal detail dialog for mData.get(position). The parameter shadows the
     * field of the same name, so every lookup inside uses whatever list the caller passes.
     */
    private void openOfflineLinkDialog(List<OfflineRechargeHistoryBean.DataBean> mData, int position) {

        final Dialog dialog = new Dialog(context);
        // The transparent background lets the layout's own shape show, and the window fills the
        // width, wraps its height and is centered.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_offline_link);
        // Back press and outside touch do not close the dialog, so in this code only ivClose
        // dismisses it.
        dialog.setCancelable(false);
        dialog.show();

        // These lookups search the content set by setContentView, so they depend on that call
        // having run first.
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        TextView tvKey1 = dialog.findViewById(R.id.tvKey1);
        TextView tvKey2 = dialog.findViewById(R.id.tvKey2);
        TextView tvKey3 = dialog.findViewById(R.id.tvKey3);
        TextView tvKey4 = dialog.findViewById(R.id.tvKey4);
        TextView tvValue1 = dialog.findViewById(R.id.tvValue1);
        TextView tvValue2 = dialog.findViewById(R.id.tvValue2);
        TextView tvValue3 = dialog.findViewById(R.id.tvValue3);
        TextView tvValue4 = dialog.findViewById(R.id.tvValue4);
        TextView tvValueCustName = dialog.findViewById(R.id.tvValueCustName);
        TextView tvValueAdmin = dialog.findViewById(R.id.tvValueAdmin);

        tvValueCustName.setText(mData.get(position).getCustomerRemark());
        tvValueAdmin.setText(mData.get(position).getAdminRemark());

        // Each of the four labels is hidden when its name is null or empty and shown otherwise.
        // Only the key views change here, and the matching value views keep their layout
        // visibility.
        if (mData.get(position).getInput_Image1() == null || mData.get(position).getInput_Image1().equals("")) {
            tvKey1.setVisibility(View.GONE);
        } else {
            tvKey1.setVisibility(View.VISIBLE);
        }
        if (mData.get(position).getInput_Image2() == null || mData.get(position).getInput_Image2().equals("")) {
            tvKey2.setVisibility(View.GONE);
        } else {
            tvKey2.setVisibility(View.VISIBLE);
        }
        if (mData.get(position).getOutput_Image1() == null || mData.get(position).getOutput_Image1().equals("")) {
            tvKey3.setVisibility(View.GONE);
        } else {
            tvKey3.setVisibility(View.VISIBLE);
        }
        if (mData.get(position).getOutput_Image2() == null || mData.get(position).getOutput_Image2().equals("")) {
            tvKey4.setVisibility(View.GONE);
        } else {
            tvKey4.setVisibility(View.VISIBLE);
        }

        // A label name X is shown as "X :". A null name yields "null :", but that view was already
        // set to GONE by the check above.
        tvKey1.setText(mData.get(position).getInput_Image1()+ " :");
        tvKey2.setText(mData.get(position).getInput_Image2()+ " :");
        tvKey3.setText(mData.get(position).getOutput_Image1()+ " :");
        tvKey4.setText(mData.get(position).getOutput_Image2()+ " :");

        tvValue1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the base URL plus the stored path, using openInBrowser.
                openInBrowser("https://portal.example/" + mData.get(position).getInput_Image1Value());
            }
        });

        tvValue2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInBrowser("https://portal.example/" + mData.get(position).getInput_Image2Value());
            }
        });

        tvValue3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInBrowser("https://portal.example/" + mData.get(position).getOutput_Image1Value());
            }
        });

        tvValue4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInBrowser("https://portal.example/" + mData.get(position).getOutput_Image2Value());
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the URL in Chrome when it is installed, otherwise in any app that handles ACTION_VIEW.
     */
    private void openInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK allows the activity to start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.chrome");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // Clearing the package lets the system pick any matching viewer. This second start has
            // no catch, so a device with no handler at all throws from here.
            intent.setPackage(null);
            context.startActivity(intent);
        }
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtNerrations, txtDate, txtCRDR, txtTranAmt;
        ImageView imgIcon;
        TextView txtTitle, txtTransID, txtMessage, txtViewDetail;
        ImageView ivCopy, ivTextCopy;
        CardView rlTransIdSection;

        /**
         * All lookups use ids from layout_recharge_history. An id missing from that layout gives
         * null and fails at its first use in onBindViewHolder.
         */
        ViewHolder(View itemView) {
            super(itemView);

            txtNerrations = itemView.findViewById(R.id.txtNerration);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtCRDR = itemView.findViewById(R.id.txtCRDR);
            txtTranAmt = itemView.findViewById(R.id.txtTranAmt);
            imgIcon = itemView.findViewById(R.id.imgSendIcon);
            txtTitle = itemView.findViewById(com.zenvoZo.R.id.txtTitle);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            txtTransID = itemView.findViewById(R.id.txtTransID);
            ivCopy = itemView.findViewById(com.zenvoZo.R.id.ivCopy);
            ivTextCopy = itemView.findViewById(R.id.ivTextCopy);
            txtViewDetail = itemView.findViewById(R.id.txtViewDetail);
            rlTransIdSection = itemView.findViewById(R.id.rlTransIdSection);

        }
    }
}
