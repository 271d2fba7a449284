/*
 * List-item row for user apps that inflates item_basic_user_app into itself and exposes its child
 * views as public fields. The constructor only binds views and runs no hook. showCheckBox and
 * hideCheckBox switch between selection mode, where the checkbox replaces the next arrow and file
 * length, and normal mode. setCondition is an empty hook run after entering selection mode. The
 * VIP icon, red point, first-name and point views are bound here but left for callers to set.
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

public class ItemUserAppLinearLayout extends LinearLayout {
    public ImageView ivIconVip;
    public RelativeLayout ibuaRoot;
    public ImageView ibuaPointIv;
    public TextView ibuaNameFirstTv;
    public TextView ibuaNameTv;
    public TextView ibuaTimeTv;
    public ImageView ibuaNextIv;
    public ImageView ibuaRedPointIv;

    public TextView ibuaFileLengthTv;
    public CheckBox ibuaCb;
    public ImageView ibuaNameIconIv;

    public ItemUserAppLinearLayout(Context context) {
        this(context, null);
    }

    public ItemUserAppLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 1);
    }

    public ItemUserAppLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The two-argument inflate attaches the layout to this row, so the lookups below find its
        // children.
        inflater.inflate(R.layout.item_basic_user_app, this);
        ibuaRoot = (RelativeLayout) findViewById(R.id.ibua_root);
        ibuaPointIv = (ImageView) findViewById(R.id.ibua_point);
        ibuaNameFirstTv = (TextView) findViewById(R.id.ibua_name_first);
        ibuaNameTv = (TextView) findViewById(R.id.ibua_name);
        ibuaTimeTv = (TextView) findViewById(R.id.ibua_time);
        ibuaNextIv = (ImageView) findViewById(R.id.ibua_next);
        ibuaRedPointIv = (ImageView) findViewById(R.id.ibua_red_point);
        ibuaFileLengthTv = (TextView) findViewById(R.id.ibua_filelength);
        ivIconVip = (ImageView) findViewById(R.id.iv_icon_vip);
        ibuaCb = (CheckBox) findViewById(R.id.ibua_cb);
        ibuaNameIconIv = (ImageView) findViewById(R.id.ibua_title_icon);
    }

    /**
     * Only the arrow, file length and checkbox change; every other bound view keeps its current
     * visibility.
     */
    public void showCheckBox() {
        ibuaNextIv.setVisibility(GONE);
        ibuaFileLengthTv.setVisibility(GONE);
        ibuaCb.setVisibility(VISIBLE);
        setCondition();
    }

    /**
     * 设置条件，比如选中的按钮
     */
    protected void setCondition() {
    }

    /**
     * Restores the normal row without calling setCondition.
     */
    public void hideCheckBox() {
        ibuaNextIv.setVisibility(VISIBLE);
        ibuaFileLengthTv.setVisibility(VISIBLE);
        ibuaCb.setVisibility(GONE);
    }

}
