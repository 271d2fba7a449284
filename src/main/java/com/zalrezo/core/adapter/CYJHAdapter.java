package com.zalrezo.core.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，数据保存在 mData 中。
 * 传入的列表直接作为数据源使用（不复制），外部修改该列表后调用 notifyDataSetChanged() 即可刷新。
 */
public abstract class CYJHAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mData;

    public CYJHAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public CYJHAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    /**
     * 替换数据源并刷新
     */
    public void notifyDataSetChanged(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /**
     * 删除指定位置的数据并刷新
     */
    public void removeData(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }
}
