/*
 * Binds a list of PermissionBean rows into a RecyclerView, each row showing a permission title and
 * an optional explanation line. The title comes from the bean's own display name or, when that is
 * empty, from Constant.getPermissionName. The explanation falls back in the same way, from the
 * bean's Remarks to Constant.getPermissionRemarks, and the remarks view is hidden when both are
 * empty.
 */
package com.evvario.permission.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvario.permission.R;
import com.evvario.permission.bean.PermissionBean;
import com.evvario.permission.util.Constant;

import java.util.List;

public class RootPermissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference as passed in; getItemCount treats a null list as empty.
     */
    private List<PermissionBean> mList;

    private Context mContext;

    public RootPermissionAdapter(List<PermissionBean> list) {
        this.mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Cached so onBindViewHolder can resolve string resources; RecyclerView creates a holder
        // before it binds one, so the field is set before its first use.
        mContext = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_root_permission, null);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tvName = view.findViewById(R.id.tvName);
        viewHolder.tvRemarks = view.findViewById(R.id.tvRemarks);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        PermissionBean permissionBean = mList.get(i);
        ViewHolder holder = (ViewHolder) viewHolder;

        if (!TextUtils.isEmpty(permissionBean.PermissonShowName)) {
            holder.tvName.setText(permissionBean.PermissonShowName);
        } else {
            holder.tvName.setText(Constant.getPermissionName(permissionBean.PermissionName));
        }

        String remarks = "";
        if (TextUtils.isEmpty(permissionBean.Remarks)) {
            remarks = Constant.getPermissionRemarks(mContext, permissionBean.PermissionName);
        } else {
            remarks = permissionBean.Remarks;
        }

        // GONE rather than INVISIBLE so rows without an explanation collapse; VISIBLE must be set
        // again because a recycled holder may have been hidden for an earlier row.
        if (TextUtils.isEmpty(remarks)) {
            holder.tvRemarks.setVisibility(View.GONE);
        } else {
            holder.tvRemarks.setVisibility(View.VISIBLE);
            holder.tvRemarks.setText(remarks);
        }

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    private class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvRemarks;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
