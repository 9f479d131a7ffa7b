/*
 * Binds a list of operator beans to rows inflated from a spinner-dialog layout. Each row shows the
 * trimmed operator name and an image loaded from the main domain plus the bean's image path. Every
 * bind first restores the row's default background and compound drawables, captured when its
 * holder was created, and then marks the row matching operatorName with the primary text colour, a
 * grey background and a checked radio drawable. Tapping a row redraws the list and reports that
 * operator's fields to the listener as strings. filter swaps in a new list and refreshes every
 * row.
 */
package com.zenvoZo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.BillFetchClickListner;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.model.GetDashboardResponseBean;

import java.util.ArrayList;

/**
 * Shows operators for picking one. The row whose trimmed name equals the name passed in as
 * selectedOperatorName is drawn as the selected one.
 */
public class RechargeOperatorAdapter extends RecyclerView.Adapter<RechargeOperatorAdapter.ViewHolder> {

    /**
     * The list every binding and tap reads from; filter replaces it as a whole, so positions
     * always refer to the current list.
     */
    public ArrayList<GetDashboardResponseBean.DataBean.OperatorArrayBean> mData;
    public Context context;

    public BillFetchClickListner browsePlanSelectListner;
    public PrefManager prefManager;
    private LayoutInflater mInflater;
    private boolean isLoaderVisible = false;
    /**
     * Compared with each trimmed operator name during binding; an empty or unmatched value leaves
     * every row in its default style.
     */
    String operatorName = "";
    private int selectedItemPosition = 0;

    public RechargeOperatorAdapter(Context context, ArrayList<GetDashboardResponseBean.DataBean.OperatorArrayBean> operatorList, String selectedOperatorName, BillFetchClickListner prePostMobSelectListner) {
        this.mInflater = LayoutInflater.from(context);
        mData = operatorList;
        this.context = context;
        browsePlanSelectListner = prePostMobSelectListner;
        operatorName = selectedOperatorName;

    }

    @Override
    public RechargeOperatorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_spinner_dialog, parent, false);
        return new RechargeOperatorAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RechargeOperatorAdapter.ViewHolder holder, final int position) {
        holder.text1.setText(mData.get(position).getOperatorName().trim());

        // A recycled holder may still carry the highlighted style of an earlier row, so the
        // defaults saved in the ViewHolder are put back before any highlight is applied.
        holder.LLTopSection.setBackground(holder.defaultBackground);
        holder.text1.setCompoundDrawablesWithIntrinsicBounds(holder.defaultDrawables[0], holder.defaultDrawables[1], holder.defaultDrawables[2], holder.defaultDrawables[3]);

        // highlight the row whose operator matches the currently selected one
        for (int i = 0; i < mData.size(); i++) {
            // Each bind scans the whole list, so binding costs one pass over mData. With a match
            // at index 2, binding position 2 highlights the row and binding any other position
            // sets the plain text colour; when nothing matches, the text colour is not set here at
            // all.
            if (mData.get(i).getOperatorName().trim().equals(operatorName)) {
                // Compares the matching entry with this row's bean using the bean's equals, not
                // the position index.
                if (mData.get(i).equals(mData.get(position))) {
                    holder.text1.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    holder.LLTopSection.setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey));

                    holder.text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_radio_button_checked_blue_24dp, 0);
                } else {
                    holder.text1.setTextColor(ContextCompat.getColor(context, R.color.colorText));

                }
            }

        }




        String operatorImage = mData.get(position).getOperatorImage();

        // The bean holds only a path, which is appended to the main domain to form the image
        // address.
        Utitlity.getInstance().getImage(context, holder.img_operator, AppController.domainMain + operatorImage);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedItemPosition = position;
                notifyDataSetChanged();
                // Prefixing each value with "" turns it into a String, so a null field is passed
                // as the text "null" and non-string ids are converted.
                browsePlanSelectListner.onClick("" + mData.get(position).getOperatorName(), "" + mData.get(position).getOperatorID(), "" + mData.get(position).getOperatorImage(), "" + mData.get(position).getServiceTypeID());
            }
        });


    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Keeps the passed list itself rather than a copy, so later changes to that list show up in
     * the adapter on the next refresh.
     */
    public void filter(ArrayList<GetDashboardResponseBean.DataBean.OperatorArrayBean> dataBeansTemp) {
        this.mData = dataBeansTemp;
        notifyDataSetChanged();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvMemberName;
        TextView tvMemberNobileNo;
        TextView tvMemberEmail;
        LinearLayout LLTopSection;
        TextView text1;
        ImageView img_operator;
        Drawable defaultBackground;
        Drawable[] defaultDrawables;

        ViewHolder(View itemView) {
            super(itemView);

            text1 = itemView.findViewById(R.id.text1);
            img_operator = itemView.findViewById(R.id.img_operator);
            LLTopSection = itemView.findViewById(R.id.LLTopSection);
            // Captured once from the freshly inflated layout, before any binding changes it;
            // onBindViewHolder restores these values on every bind.
            defaultBackground = LLTopSection.getBackground();
            defaultDrawables = text1.getCompoundDrawables();

        }

    }

}
