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
        // A null field is shown as empty text, so a recycled row keeps no values from another bus.
        try {
            holder.Bus_timing.setText(trimOrEmpty(mData.get(position).getArrivalTime()));
            holder.Bus_travl_name.setText(trimOrEmpty(mData.get(position).getTravels()));
            holder.Bus_seat_type.setText(trimOrEmpty(mData.get(position).getBusType()));
            // The seat count is shown with a suffix, e.g. "12" becomes "12 Seats".
            String seats = trimOrEmpty(mData.get(position).getAvailableSeats());
            holder.Bus_avilable_seat.setText(seats.isEmpty() ? "" : seats + " Seats");
        } catch (Exception e) {

        }

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    private static String trimOrEmpty(String value) {
        return value == null ? "" : value.trim();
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
