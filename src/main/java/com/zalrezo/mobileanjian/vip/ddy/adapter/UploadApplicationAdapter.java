/*
 * Shows a list of APK entries, one row each with icon, name, size, a check box and, for some rows,
 * an installed or uninstalled label. Rows are recycled through a Holder stored in the row's tag.
 * When a search text is set, the first case-insensitive match inside each name is drawn in the
 * highlight colour and the rest in the normal colour. getView calls getLightName to build that
 * coloured text.
 */
package com.zalrezo.mobileanjian.vip.ddy.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.zalrezo.core.adapter.CYJHAdapter;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.manager.file.ApkItem;
import com.zalrezo.mobileanjian.vip.utils.GlideUtils;

public class UploadApplicationAdapter extends CYJHAdapter<ApkItem> {

    private PackageManager mPackageManager;
    /**
     * Highlight query; null or empty means names are shown plain. Setting it does not redraw rows
     * by itself; it takes effect the next time getView runs.
     */
    private String mSearchText;
    private int colorNormal = Color.parseColor("#060606");
    private int colorLight = Color.parseColor("#206EFF");

    public UploadApplicationAdapter(Context mContext) {
        super(mContext);
        this.mPackageManager = mContext.getPackageManager();
    }

    public void setSearchText(String searchText) {
        mSearchText = searchText;

    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an item's id changes whenever the list above it
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        final ApkItem item = getItem(position);
        // A new row is inflated and its child views are looked up once; a recycled row reuses the
        // Holder saved with setTag and skips findViewById.
        if (null == convertView) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_manage_item, parent, false);
            holder.manageItemChk = convertView.findViewById(R.id.manage_item_chk);
            holder.manageItemIv = convertView.findViewById(R.id.manage_item_iv);
            holder.tvApplicationName = convertView.findViewById(R.id.tv_application_name);
            holder.tvApplicationCapacity = convertView.findViewById(R.id.tv_application_capacity);
            holder.tvInstallStatus = convertView.findViewById(R.id.tv_installed_statues);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.manageItemIv.setVisibility(View.VISIBLE);
        GlideUtils.load(mContext, item.getIcon(), holder.manageItemIv);
        String applicationName = item.getDisplayName();
        if (!TextUtils.isEmpty(mSearchText)) {
            String searchText = mSearchText.toLowerCase();
            String name = applicationName.toLowerCase();
            // The match is searched on lowercased copies, so "chat" finds "Chat", and the index is
            // then applied to the original name to keep its casing; -1 means no match.
            int index = name.indexOf(searchText);
            CharSequence charSequence = getLightName(index, applicationName, mSearchText);
            holder.tvApplicationName.setText(charSequence);

        } else {
            holder.tvApplicationName.setText(applicationName);
        }

        // Only rows flagged first show the status label; status 1 reads installed and any other
        // value uninstalled. Other rows hide it with GONE so a recycled row does not keep an old
        // label.
        if (item.isFirst()) {
            holder.tvInstallStatus.setVisibility(View.VISIBLE);
            holder.tvInstallStatus.setText(item.getInstalledStatus() == 1 ? R.string.status_installed : R.string.status_uninstalled);
        } else {
            holder.tvInstallStatus.setVisibility(View.GONE);
        }
        holder.tvApplicationCapacity.setText(item.capacityFormat());
        holder.manageItemChk.setChecked(item.isChecked());

        return convertView;
    }

    /**
     * Splits the name around the match: for "WeChat" and search "cha", index 2 gives "We" normal,
     * "Cha" light, "t" normal. Index 0 needs only two parts, and -1 returns the plain name.
     */
    private CharSequence getLightName(int index, String applicationName, String searchText) {
        CharSequence charSequence = null;
        if (index != -1) {
            if (index == 0) {
                charSequence = new SpanUtils()
                        .append(applicationName.substring(0, searchText.length())).setForegroundColor(colorLight)
                        .append(applicationName.substring(searchText.length())).setForegroundColor(colorNormal)
                        .create();
            } else {
                charSequence = new SpanUtils()
                        .append(applicationName.substring(0, index)).setForegroundColor(colorNormal)
                        .append(applicationName.substring(index, searchText.length() + index)).setForegroundColor(colorLight)
                        .append(applicationName.substring(searchText.length() + index)).setForegroundColor(colorNormal)
                        .create();
            }
            return charSequence;
        } else {
            return applicationName;
        }
    }

    /**
     * Caches a row's child views so getView can bind data without searching the layout again.
     */
    private static final class Holder {
        private CheckBox manageItemChk;
        private ImageView manageItemIv;
        private TextView tvApplicationName;
        private TextView tvApplicationCapacity;
        private TextView tvInstallStatus;
    }
}
