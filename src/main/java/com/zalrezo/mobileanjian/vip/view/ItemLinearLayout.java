/*
 * Base list-item row that inflates item_basic_my_game_ into itself and exposes its child views as
 * fields for adapters and subclasses. The constructor binds every child and then calls the empty
 * initData hook. showCheckBox and hideCheckBox switch the row between a selection mode with a
 * checkbox and a normal mode with the next arrow, file length and share text. setCondition is a
 * hook run after the switch into selection mode.
 */
package com.zalrezo.mobileanjian.vip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;

public class ItemLinearLayout extends LinearLayout {

    public RelativeLayout ibmgRoot;
    public ImageView ibmgPointIv;
    public TextView ibmgNameTv;
    public TextView ibmgTimeTv;
    public ImageView ibmgNextIv;
    public TextView ibmgFileLengthTv;
    public CheckBox ibmgCb;
    public ImageView ibmgNameIconIv;
    protected TextView mIbmgGameName;
    public TextView tvShareScript;

    public ItemLinearLayout(Context context) {
        this(context, null);
    }

    public ItemLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 1);
    }

    public ItemLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The two-argument inflate attaches the layout to this row, so the findViewById calls
        // below search the inflated children.
        inflater.inflate(R.layout.item_basic_my_game_, this);
        ibmgRoot = (RelativeLayout) findViewById(R.id.ibmg_root);
        ibmgPointIv = (ImageView) findViewById(R.id.ibmg_point);
        ibmgNameTv = (TextView) findViewById(R.id.ibmg_name);
        ibmgTimeTv = (TextView) findViewById(R.id.ibmg_time);
        ibmgNextIv = (ImageView) findViewById(R.id.ibmg_next);
        ibmgFileLengthTv = (TextView) findViewById(R.id.ibmg_filelength);
        ibmgCb = (CheckBox) findViewById(R.id.ibmg_cb);
        ibmgNameIconIv = (ImageView) findViewById(R.id.ibmg_title_icon);
        mIbmgGameName = (TextView) findViewById(R.id.ibmg_game_name);
        tvShareScript = (TextView) findViewById(R.id.tv_share_script);

        // Runs inside the base constructor, before any subclass field initializer or constructor
        // body, so an override sees subclass fields still at their defaults.
        initData();
    }

    /**
     * 子类在子类里调用此方法,避免findView错乱
     */
    public void initData() {
    }

    /**
     * Hides the arrow, file length and share text and shows the checkbox; setCondition runs only
     * after the views are switched.
     */
    public void showCheckBox() {
        ibmgNextIv.setVisibility(GONE);
        ibmgFileLengthTv.setVisibility(GONE);
        ibmgCb.setVisibility(VISIBLE);
        tvShareScript.setVisibility(GONE);
        setCondition();
    }

    /**
     * 设置条件，比如选中的按钮
     */
    protected void setCondition() {
    }

    /**
     * Reverses showCheckBox but calls no hook.
     */
    public void hideCheckBox() {
        ibmgNextIv.setVisibility(VISIBLE);
        ibmgFileLengthTv.setVisibility(VISIBLE);
        ibmgCb.setVisibility(GONE);
        tvShareScript.setVisibility(VISIBLE);
    }
}
