/*
 * Shows a grid of image paths and lets the user mark up to selectedCapacity of them, keeping the
 * marked paths in a set. Each tap first rejects files larger than 2048 KB, then toggles the path
 * in the set, updates that cell's tint and tick button directly, and reports the new count through
 * OnSelectImgNumber. getView also rebuilds the tint and tick from the set, so recycled cells show
 * the right state. getmSetSelect hands the set to the caller.
 */
package com.zalrezo.mobileanjian.vip.ddy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.utils.GlideUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @Description 图片选择适配器
 */
public class ImageSelectAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<String> mImgPaths;
    private Context context;
    /**
     * The set is keyed by path, so two list entries with the same path share one selection state.
     */
    private Set<String> mSetSelect = new HashSet<>();
    /**
     * The constructor's selectedCount replaces this default.
     */
    private int selectedCapacity = 4;

    private OnSelectImgNumber mSelectImgNumber;

    public void setOnSelectImgNumber(OnSelectImgNumber mSelectImgNumber) {
        this.mSelectImgNumber = mSelectImgNumber;
    }

    public interface OnSelectImgNumber {
        void isSelectImg(int number);
    }

    public ImageSelectAdapter(Context context, int selectedCount, List<String> dataList) {
        this.context = context;
        this.selectedCapacity = selectedCount;
        mInflater = LayoutInflater.from(context);
        mImgPaths = dataList;
    }

    @Override
    public int getCount() {
        return mImgPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return mImgPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.image_adapter_item,parent, false);
            mHolder.imageButton = (ImageButton) convertView.findViewById(R.id.id_img_select_grid_item);
            mHolder.imageView = (ImageView) convertView.findViewById(R.id.id_img_grid_item);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // A placeholder is set before the load, so a recycled cell does not show its previous
        // picture while the new one loads.
        mHolder.imageView.setImageResource(R.drawable.pictures_no);
        final String path = mImgPaths.get(position);
        GlideUtils.load(BaseApplication.getInstance(), path, mHolder.imageView);
        //根据是否选中调整ui状态
        final ViewHolder holder = mHolder;
        // Cleared first because a recycled cell may still carry the tint and tick of another path.
        mHolder.imageView.setColorFilter(null);
        mHolder.imageButton.setVisibility(View.INVISIBLE);
        if (mSetSelect.contains(path)) {
            mHolder.imageView.setColorFilter(Color.parseColor("#77000000"));
            mHolder.imageButton.setVisibility(View.VISIBLE);
        }
        mHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //计算所选图片是否超出大小  2M
                File file = new File(path);
                // Size in whole KB minus 2048. For example, 2,097,152 bytes gives 2048 − 2048 = 0
                // and is accepted, while 2,098,176 bytes gives 2049 − 2048 = 1 and is rejected. A
                // missing file has length 0 and passes.
                long fileSize = (file.length()) / 1024 - 2048;
                if (fileSize > 0) {
                    Toast.makeText(context, context.getString(R.string.img_content_too_large), Toast.LENGTH_LONG).show();
                    return;
                }
                if (mSetSelect.contains(path)) {
                    mSetSelect.remove(path);
                    holder.imageView.setColorFilter(null);
                    holder.imageButton.setVisibility(View.INVISIBLE);
                } else {
                    // The cap applies only when adding; deselecting is always allowed.
                    if (mSetSelect.size() >= selectedCapacity) {
                        String toastHint = String.format(context.getString(R.string.img_count_more), selectedCapacity);
                        Toast.makeText(context, toastHint, Toast.LENGTH_LONG).show();
                        return;
                    }
                    mSetSelect.add(path);
                    holder.imageView.setColorFilter(Color.parseColor("#77000000"));
                    holder.imageButton.setVisibility(View.VISIBLE);
                }
                // Called only after a toggle succeeds, with the set's new size; the rejected cases
                // return before reaching this.
                if (null != mSelectImgNumber) {
                    mSelectImgNumber.isSelectImg(mSetSelect.size());
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageButton imageButton;
        ImageView imageView;
    }

    /**
     * Returns the adapter's own set, so changes made through it show up the next time cells are
     * bound.
     */
    public Set<String> getmSetSelect() {
        return mSetSelect;
    }


}
