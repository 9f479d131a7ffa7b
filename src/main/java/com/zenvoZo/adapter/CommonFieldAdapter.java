package com.zenvoZo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.utils.RvClickListner;
import com.zenvoZo.web_service.model.MenuModel;

import java.util.List;

/**
 * A menu list (icon and name per row) of the wallet, history, account, policies, DMT and AePS
 * screens. A tap reports the tapped MenuModel's id, not its row, so that the screens can leave
 * entries out of the list without renumbering their actions.
 */
public class CommonFieldAdapter extends RecyclerView.Adapter<CommonFieldAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private final List<MenuModel> menus;
    private final RvClickListner rvClickListner;

    public CommonFieldAdapter(Context context, List<MenuModel> menus, RvClickListner rvClickListner) {
        this.inflater = LayoutInflater.from(context);
        this.menus = menus;
        this.rvClickListner = rvClickListner;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.adapter_common_field, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MenuModel menu = menus.get(position);
        holder.tvFieldName.setText(menu.getTitle());
        holder.ivFieldIcon.setImageResource(menu.getImage());
        holder.itemView.setOnClickListener(v -> {
            if (rvClickListner != null)
                rvClickListner.clickPos(menu.getId());
        });
    }

    @Override
    public int getItemCount() {
        return menus == null ? 0 : menus.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivFieldIcon;
        final TextView tvFieldName;

        ViewHolder(View itemView) {
            super(itemView);
            ivFieldIcon = itemView.findViewById(R.id.ivFieldIcon);
            tvFieldName = itemView.findViewById(R.id.tvFieldName);
        }
    }
}
