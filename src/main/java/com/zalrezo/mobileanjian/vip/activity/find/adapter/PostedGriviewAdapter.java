package com.zalrezo.mobileanjian.vip.activity.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.PostedInfo;

import java.util.List;

/**
 * 发帖的图片格子：已选的图片（点一下标记删除），不满 6 张时最后一格是“添加图片”
 */
public class PostedGriviewAdapter extends BaseAdapter {

    private static final int MAX_IMAGE = 6;

    private final Context mContext;
    private final List<PostedInfo> mBitmapList;

    public PostedGriviewAdapter(Context context, List<PostedInfo> bitmapList) {
        mContext = context;
        mBitmapList = bitmapList;
    }

    public List<PostedInfo> getBitmapList() {
        return mBitmapList;
    }

    /**
     * 是否为“添加图片”格
     */
    public boolean IsAddPostInfo(int position) {
        return position >= mBitmapList.size();
    }

    @Override
    public int getCount() {
        return mBitmapList.size() < MAX_IMAGE ? mBitmapList.size() + 1 : mBitmapList.size();
    }

    @Override
    public Object getItem(int position) {
        return IsAddPostInfo(position) ? null : mBitmapList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_posted_grid, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_posted_image);
        View delete = convertView.findViewById(R.id.iv_posted_delete);
        if (IsAddPostInfo(position)) {
            image.setImageResource(R.drawable.img_add_img_select);
            delete.setVisibility(View.GONE);
        } else {
            PostedInfo info = mBitmapList.get(position);
            image.setImageBitmap(info.getBitmap());
            delete.setVisibility(info.isdelete() ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }
}
