/*
 * Shows the chosen image paths in a grid with a delete button on each image, followed by one add
 * cell while fewer than PIC_COUNT_MAX images are present. Deleting removes the path from the list,
 * refreshes the grid and reports the remaining count through OnDeleteSelectImg. The list is the
 * caller's own reference, passed in through the constructor or setmData, so removals change it
 * too.
 */
package com.zalrezo.mobileanjian.vip.ddy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 图片显示适配器
 */

public class ImageShowAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<String> mData = new ArrayList<>();
    private static final int PIC_COUNT_MAX = 4;
    private static final int PIC_COUNT_DEFAULT = 1;

    private OnDeleteSelectImg mDeleteSelectImg;

    /**
     * Stores the reference without copying it and without refreshing the grid.
     */
    public void setmData(List<String> mData) {
        this.mData = mData;
    }

    public  ImageShowAdapter(Context context,List<String> datas){
        this.mInflater = LayoutInflater.from(context);
        this.mData = datas;
    }

    @Override
    public int getCount() {
        // A null list gives one cell, and fewer than 4 paths give size + 1 cells (2 paths give 3,
        // the last being the add cell). Four or more paths give exactly 4 cells.
        return (mData != null) ? mData.size() < PIC_COUNT_MAX ? mData.size() + PIC_COUNT_DEFAULT : PIC_COUNT_MAX : PIC_COUNT_DEFAULT;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or empty.
        return (mData != null && mData.size() >0) ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.grid_view_item,
                    parent, false);
            mHolder = new ViewHolder();
            mHolder.iv = (ImageView) convertView.findViewById(R.id.id_iv_grid_item);
            mHolder.imgDeteleSelect = (ImageView) convertView.findViewById(R.id.id_img_delete_select);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Every cell starts as the add cell with a hidden delete button; the checks below turn it
        // into an image cell.
        mHolder.iv.setImageResource(R.drawable.img_add_img_select);

        mHolder.imgDeteleSelect.setVisibility(View.INVISIBLE);
        // Every cell except the last shows an image.
        if (mData != null && position < getCount() - 1) {
            GlideUtils.load(BaseApplication.getInstance(),mData.get(position),mHolder.iv);
            mHolder.imgDeteleSelect.setVisibility(View.VISIBLE);
        }
        // With exactly 4 paths there is no add cell, so the last cell also shows an image.
        if (mData != null && mData.size() == PIC_COUNT_MAX) {
            GlideUtils.load(BaseApplication.getInstance(),mData.get(position),mHolder.iv);
            mHolder.imgDeteleSelect.setVisibility(View.VISIBLE);
        }

        mHolder.imgDeteleSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by value, so with duplicate paths the first equal entry is removed,
                // which may not be this cell's.
                mData.remove(mData.get(position));
                notifyDataSetChanged();
                if (null != mDeleteSelectImg) {
                    // Reports the list size after the removal.
                    mDeleteSelectImg.onClick(mData.size());
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        ImageView imgDeteleSelect;
    }

    public void setmDeleteSelectImg(OnDeleteSelectImg mDeleteSelectImg) {
        this.mDeleteSelectImg = mDeleteSelectImg;
    }

    public interface OnDeleteSelectImg{
        public void onClick(int number);
    }
}
