/*
 * Shows promo codes in a RecyclerView. Each row has the code, a short line, a long description
 * rendered as HTML through Utitlity.setHtmlText, and an image. The recharge amount given at
 * construction is compared with each row's minimum order amount. Only rows whose minimum is met
 * get a working Apply button, and that button passes the row's code to the
 * BrowsePlanSelectListner.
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
import com.zenvoZo.utils.BrowsePlanSelectListner;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.model.GetPromocodeBean;

import java.util.List;

public class AdapterPromocode extends RecyclerView.Adapter<AdapterPromocode.ViewHolder> {
    public List<GetPromocodeBean.DataBean> mData;
    public BrowsePlanSelectListner browsePlanSelectListner;
    int rechamt = 0;
    int minAmt = 0;
    private LayoutInflater mInflater;
    private Context context;
    private String rechargeAmt;

    /**
     * rechargeAmt must be integer text, because every bind runs Integer.parseInt on it. A value
     * such as "99.5" or "" throws NumberFormatException.
     */
    public AdapterPromocode(Context context, List<GetPromocodeBean.DataBean> data, String rechargeAmt, BrowsePlanSelectListner browsePlanSelectListner) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.rechargeAmt = rechargeAmt;
        this.browsePlanSelectListner = browsePlanSelectListner;
    }

    @Override
    public AdapterPromocode.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_promocode, parent, false);
        return new AdapterPromocode.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterPromocode.ViewHolder holder, final int position) {
        // Promo code, both descriptions and the image path are trimmed, so each getter must return
        // a non-null string for the bind to succeed.
        holder.tvPromcode.setText(mData.get(position).getPromoCode().trim());
        holder.tvOff.setText(mData.get(position).getShortDescription().trim());
        Utitlity.setHtmlText(holder.tvDescription, mData.get(position).getLongDescription().trim());
        String promoImage = mData.get(position).getPromoImage().trim();
        Utitlity.getInstance().getImage(context, holder.ivLogo, "https://payments.example/" + promoImage);

        // The int is widened to float for the comparison. With rechargeAmt "100", a minimum of
        // "99.50" enables Apply (100.0 >= 99.5), and a minimum of "150" disables it.
        int rechareAmount = Integer.parseInt(rechargeAmt);
        String MinOrder = mData.get(position).getMinOrderAmount();
        float minOrderAmount = Float.parseFloat(MinOrder);
        int i = (int) minOrderAmount;

        if (rechareAmount >= minOrderAmount) {
            holder.tvApply.setAlpha(1f);

            holder.tvApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed at bind time, and the code is read from mData at that
                    // index when the tap happens.
                    browsePlanSelectListner.onClick("" + mData.get(position).getPromoCode());
                }
            });
        } else {
            // Below the minimum, the button is dimmed to 40% opacity and any listener from an
            // earlier bind is cleared.
            holder.tvApply.setOnClickListener(null);
            holder.tvApply.setAlpha(0.4f);
        }


    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPromcode, tvApply, tvOff, txtAmt, tvDescription;
        ImageView ivLogo;

        ViewHolder(View itemView) {
            super(itemView);
            tvPromcode = (itemView.findViewById(R.id.tvPromcode));
            tvApply = (itemView.findViewById(com.zenvoZo.R.id.tvApply));
            tvOff = (itemView.findViewById(R.id.tvOff));
            tvDescription = (itemView.findViewById(R.id.tvDescription));
            ivLogo = (itemView.findViewById(R.id.ivLogo));
        }

    }
}
