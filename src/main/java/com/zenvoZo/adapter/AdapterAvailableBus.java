package com.zenvoZo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.web_service.model.GetSearchResponse_Bus;

import java.util.List;

/**
 * Shows one row per bus search result from GetSearchResponse_Bus.
 */
public class AdapterAvailableBus extends RecyclerView.Adapter<AdapterAvailableBus.ViewHolder> {
    private LayoutInflater mInflater;
    public List<GetSearchResponse_Bus.DataBean> mData;
    private Context context;


    // data is passed into the constructor
    public AdapterAvailableBus(Context context, List<GetSearchResponse_Bus.DataBean> arr_searchbusresponse_list) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mData = arr_searchbusresponse_list;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_availablebus, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(AdapterAvailableBus.ViewHolder holder, final int position) {
        // If any getter returns null, trim() throws. The catch then skips the remaining setText
        // calls for this row, while the ones already run stay applied.
        try {
            holder.Bus_timing.setText(mData.get(position).getArrivalTime().trim());
            holder.Bus_travl_name.setText(mData.get(position).getTravels().trim());
            holder.Bus_seat_type.setText(mData.get(position).getBusType().trim());
            // The seat count is shown with a suffix, e.g. "12" becomes "12 Seats".
            holder.Bus_avilable_seat.setText(mData.get(position).getAvailableSeats().trim() + " Seats");
        } catch (Exception e) {

        }

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Bus_timing, Bus_travl_name, Bus_seat_type, Bus_avilable_seat, Bus_ticket_price, Bus_hours;

        ViewHolder(View itemView) {
            super(itemView);
            Bus_timing = itemView.findViewById(R.id.Bus_timing);
            Bus_travl_name = itemView.findViewById(R.id.Bus_travl_name);
            Bus_seat_type = itemView.findViewById(R.id.Bus_seat_type);
            Bus_avilable_seat = itemView.findViewById(R.id.Bus_avilable_seat);
            Bus_ticket_price = itemView.findViewById(R.id.Bus_ticket_price);
            Bus_hours = itemView.findViewById(R.id.Bus_hours);
        }
    }
}
