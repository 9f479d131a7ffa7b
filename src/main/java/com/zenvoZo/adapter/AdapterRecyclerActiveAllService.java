/*
 * Lists dashboard service types, each with an icon, a name and a favourite check box. The context
 * must be an AllServicesActivity that also implements favService: the constructor casts it to
 * favService, and row taps cast it to AllServicesActivity. Ticking or unticking a box changes the
 * selected flag on the shared bean and pushes the whole list to favService.loadData. setList and
 * getList keep favourites as Gson JSON in PrefManager. They use the PrefManager created during
 * binding, so they need at least one bind first.
 */
package com.zenvoZo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.favService;
import com.zenvoZo.web_service.model.GetDashboardResponseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AdapterRecyclerActiveAllService extends RecyclerView.Adapter<AdapterRecyclerActiveAllService.ViewHolder> {
    /**
     * The beans are the caller's objects, so setSelected in the check-box listener changes the
     * caller's list as well.
     */
    public ArrayList<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean> serviceTypes;
    public PrefManager prefManager;
    /**
     * The constructor and resetCheckBoxState size this array to serviceTypes.
     */
    boolean[] checkBoxState;
    favService recyclerClick;
    Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<Integer> icon;
    private ArrayList<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean> dataList;
    private ArrayList<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean> getList;

    /**
     * icon must have at least as many entries as serviceTypes, because binding indexes both by the
     * same position. A context that does not implement favService makes the cast throw
     * ClassCastException.
     */
    public AdapterRecyclerActiveAllService(Context context, ArrayList<Integer> icon, ArrayList<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean> serviceTypes) {

        this.mInflater = LayoutInflater.from(context);
        this.serviceTypes = serviceTypes;
        this.icon = icon;
        this.mContext = context;
        checkBoxState = new boolean[serviceTypes.size()];
        recyclerClick = (favService) context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.layout_recycler_activeservice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final GetDashboardResponseBean.DataBean.ServiceTypeArrayBean service = serviceTypes.get(position);
        // A new PrefManager is created on each bind and stored in the field that setList and
        // getList read.
        prefManager = new PrefManager(mContext);
        holder.txtName.setText(service.getServiceTypeName());
        holder.imgIcon.setImageResource(icon.get(position));
        dataList = new ArrayList<>();
        // a tap on the row opens its service (the check box beside it marks a favourite)
        holder.itemView.setOnClickListener(v -> ((com.zenvoZo.activity.AllServicesActivity) mContext)
                .handleServiceClick(Integer.parseInt(service.getServiceTypeID()), service.getServiceTypeName()));
        holder.checkServices.setVisibility(View.VISIBLE);
        // The old listener is removed before setChecked. Otherwise restoring a recycled box's
        // state would fire the previous row's listener and flip the wrong bean.
        holder.checkServices.setOnCheckedChangeListener(null);
        holder.checkServices.setChecked(serviceTypes.get(position).isSelected());
        holder.checkServices.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    serviceTypes.get(position).setSelected(true);
                    recyclerClick.loadData(serviceTypes);
                    Log.d("xvxcv", new Gson().toJson(serviceTypes));
                } else {
                    // Each pass that meets a selected bean clears the tapped row and calls
                    // loadData. For example, with rows 0, 1 and 2 selected and row 2 unticked, the
                    // hits at i=0 and i=1 each call loadData. By i=2, row 2 is already cleared, so
                    // loadData runs twice.
                    for (int i = 0; i < serviceTypes.size(); i++) {
                        if (serviceTypes.get(i).isSelected() == true) {
                            serviceTypes.get(position).setSelected(false);
                            recyclerClick.loadData(serviceTypes);
                            Log.d("xvxcv", new Gson().toJson(serviceTypes));
                        }

                    }
                }
            }
        });
    }

    /**
     * Serialises any list to JSON with Gson and stores it under the given key. The stored text is
     * what getList later decodes when the key is "favoriteService".
     */
    public <T> void setList(String key, List<T> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        prefManager.putString(key, json);
        Log.d("zxczxc", "DataUpdate");
    }


    /**
     * Reads the "favoriteService" JSON and decodes it into ServiceTypeArrayBean objects. The
     * holder's selection icon is made visible if any stored entry is selected. The method never
     * hides the icon, and it leaves it untouched when nothing is stored.
     */
    public void getList(int position, final ViewHolder holder, GetDashboardResponseBean.DataBean.ServiceTypeArrayBean transfer) {


        String getFavServiceData = prefManager.getString("favoriteService");
        if (getFavServiceData != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean>>() {
            }.getType();
            getList = gson.fromJson(getFavServiceData, type);
            for (int i = 0; i < getList.size(); i++) {
                if (getList.get(i).isSelected()) {
                    holder.img_selecticon.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    public void updateList(ArrayList<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean> newList) {
        serviceTypes = newList;
        // Sized one larger than the new list, whereas resetCheckBoxState sizes it to exactly
        // serviceTypes.size(). The list is swapped without notifying the adapter.
        checkBoxState = new boolean[newList.size() + 1];
    }

    public void resetCheckBoxState() {
        // The array is rebuilt at exactly the current list size, with every entry false.
        checkBoxState = null;
        checkBoxState = new boolean[serviceTypes.size()];
    }

    @Override
    public int getItemCount() {
        return serviceTypes.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, tvNewServices;
        ImageView imgIcon, img_selecticon;
        View view;
        private LinearLayout ll_main;
        CheckBox checkServices;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            txtName = (itemView.findViewById(R.id.txtName));
            imgIcon = (itemView.findViewById(R.id.img_icon));
            img_selecticon = (itemView.findViewById(R.id.img_selecticon));
            checkServices = (itemView.findViewById(R.id.checkServices));
            ll_main = (itemView.findViewById(R.id.ll_main));


        }

    }

    /**
     * Callback shape for reporting a row's view, position and a string.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position, String data);
    }

}
