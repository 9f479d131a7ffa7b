/*
 * Binds each GetIncomeBean.DataDTO to an adapter_income_section card: the rs string, a space, then
 * the amount in tvIncomeValue, and the title in tvIncomeTitle. Taps go to the optional
 * RvClickListner with the card's row at tap time.
 */
package com.zenvoZo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.utils.RvClickListner;
import com.zenvoZo.web_service.model.GetIncomeBean;

import java.util.List;

/**
 * The income cards of the home page (OTHERSERVICES): the amount above its title, one card per
 * entry. A tap reports the card's row.
 */
public class IncomeSectionAdapter extends RecyclerView.Adapter<IncomeSectionAdapter.ViewHolder> {

    /**
     * Used both to inflate the cards and to read the rs string resource.
     */
    private final Context context;
    private final List<GetIncomeBean.DataDTO> list;
    private final RvClickListner rvClickListner;

    public IncomeSectionAdapter(Context context, List<GetIncomeBean.DataDTO> list, RvClickListner rvClickListner) {
        this.context = context;
        // Held, not copied. A null list shows no cards.
        this.list = list;
        this.rvClickListner = rvClickListner;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_income_section, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GetIncomeBean.DataDTO income = list.get(position);
        // A null value is shown as 0, so the card reads the rs string followed by " 0".
        String value = income.getValue() == null ? "0" : income.getValue();
        // The value is shown exactly as sent, with no number formatting: "1500.5" stays "1500.5".
        holder.tvIncomeValue.setText(context.getString(R.string.rs) + " " + value);
        holder.tvIncomeTitle.setText(income.getTitle());
        // getAdapterPosition is read at tap time, so the reported row follows moves. It is
        // NO_POSITION (-1) while the card is being removed.
        holder.itemView.setOnClickListener(v -> {
            if (rvClickListner != null)
                rvClickListner.clickPos(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cards instead of throwing.
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvIncomeValue;
        final TextView tvIncomeTitle;

        ViewHolder(View itemView) {
            super(itemView);
            tvIncomeValue = itemView.findViewById(R.id.tvIncomeValue);
            tvIncomeTitle = itemView.findViewById(R.id.tvIncomeTitle);
        }
    }
}
