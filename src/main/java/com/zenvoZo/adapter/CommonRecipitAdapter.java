/*
 * Binds each CommonRecipitBean to one adapter_common_recipit row: the title goes in tvRecipitTitle
 * and the value in tvRecipitValue. Taps are passed to the optional RvClickListner.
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
import com.zenvoZo.web_service.model.CommonRecipitBean;

import java.util.List;

/**
 * The "label : value" lines of a receipt (recharge, DMT, AePS, fund request, payment gateway
 * results). A tap on a line reports its row.
 */
public class CommonRecipitAdapter extends RecyclerView.Adapter<CommonRecipitAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Held, not copied, so the caller's later changes show once the adapter is notified. A null
     * list shows no rows.
     */
    private final List<CommonRecipitBean> lines;
    /**
     * May be null, in which case taps are ignored.
     */
    private final RvClickListner rvClickListner;

    public CommonRecipitAdapter(Context context, List<CommonRecipitBean> lines, RvClickListner rvClickListner) {
        this.inflater = LayoutInflater.from(context);
        this.lines = lines;
        this.rvClickListner = rvClickListner;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.adapter_common_recipit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CommonRecipitBean line = lines.get(position);
        holder.tvRecipitTitle.setText(line.getTitle());
        holder.tvRecipitValue.setText(line.getValue());
        // The row is read with getAdapterPosition at tap time rather than the bound position, so
        // it stays right after rows move. It is NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener(v -> {
            if (rvClickListner != null)
                rvClickListner.clickPos(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return lines == null ? 0 : lines.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvRecipitTitle;
        final TextView tvRecipitValue;

        ViewHolder(View itemView) {
            super(itemView);
            tvRecipitTitle = itemView.findViewById(R.id.tvRecipitTitle);
            tvRecipitValue = itemView.findViewById(R.id.tvRecipitValue);
        }
    }
}
