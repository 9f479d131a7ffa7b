/*
 * Feeds an ExpandableListView with commission slabs, one group per DataBean and exactly one child
 * under each. The group header shows operator and service type, and the single child is the same
 * DataBean laid out field by field. Both views reuse the passed-in view when it is not null and
 * inflate a layout otherwise. filter swaps in a new list and triggers a refresh.
 */
package com.zenvoZo.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.web_service.model.GetMyComssionSlabResponseBean;

import java.util.List;

public class AdapterMyCommissionHistory extends BaseExpandableListAdapter {

    private List<GetMyComssionSlabResponseBean.DataBean> mData;
    private LayoutInflater mInflater;
    private Context context;

    // data is passed into the constructor
    public AdapterMyCommissionHistory(Context context, List<GetMyComssionSlabResponseBean.DataBean> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }


    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        super.registerDataSetObserver(dataSetObserver);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        super.unregisterDataSetObserver(dataSetObserver);
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    /**
     * Every group has exactly one child, so getChild ignores childPosition and returns the group's
     * own DataBean.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        // The header layout is inflated without a parent the first time and reused on later calls
        // through view.
        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.layout_my_comission_slab_header, null);
        }
        try {

            TextView headerTxtView = view.findViewById(R.id.txtHeader);
            // The header text is parsed as HTML, so markup in either name is rendered; e.g.
            // operator A and service B give "A - B". Exceptions while setting it are swallowed.
            headerTxtView.setText(Html.fromHtml(mData.get(groupPosition).getOperatorName() + " - " + mData.get(groupPosition).getServiceTypeName()));

        } catch (Exception e) {

        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        // The cast to DataBean holds because getChild returns the group's item.
        final GetMyComssionSlabResponseBean.DataBean slab = (GetMyComssionSlabResponseBean.DataBean) getChild(groupPosition, childPosition);
        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.layout_my_comission_slab, null);
        }

        TextView txtOperatorName = view.findViewById(R.id.txtOperatorName);
        TextView txtServiceTypeName = view.findViewById(R.id.txtServiceTypeName);
        TextView txtCommissionType = view.findViewById(R.id.txtCommissionType);
        TextView txtRate = view.findViewById(R.id.txtRate);
        TextView txtBillingMode = view.findViewById(R.id.txtBillingMode);
        TextView txtSMSOperatorCode = view.findViewById(R.id.txtSMSOperatorCode);
        TextView txtMinToMax = view.findViewById(R.id.txtMinToMax);
        TextView txtPartialPay = view.findViewById(R.id.txtPartialPay);
        TextView txtTDS = view.findViewById(R.id.txtTDS);
        TextView txtStatus = view.findViewById(R.id.txtStatus);


        // Each value is joined with an empty string, so a null field displays as the text null
        // instead of throwing.
        txtOperatorName.setText(slab.getOperatorName() + "");
        txtServiceTypeName.setText(slab.getServiceTypeName() + "");
        txtRate.setText(slab.getCommission() + "");
        txtCommissionType.setText(slab.getMyCommissionType() + "");
        txtBillingMode.setText(slab.getBillingModel() + "");
        txtSMSOperatorCode.setText(slab.getOperatorCode() + "");
        // Min and max share one field, e.g. 10 and 5000 show as "10 - 5000".
        txtMinToMax.setText(slab.getMinAmount() + " - " + slab.getMaxAmount());
        txtPartialPay.setText(slab.getIsPartialPay() + "");
        txtTDS.setText(slab.getIsTDS() + "");
        txtStatus.setText(slab.getStatus() + "");
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Reports non-empty whatever the size of mData.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);


        }
    }

    /**
     * Takes the given list as the new data reference without copying, then notifies observers so
     * the list view rebuilds its groups; the adapter reads that list directly afterwards.
     */
    public void filter(List<GetMyComssionSlabResponseBean.DataBean> dataBeansTemp) {
        this.mData = dataBeansTemp;
        notifyDataSetChanged();
    }
}
