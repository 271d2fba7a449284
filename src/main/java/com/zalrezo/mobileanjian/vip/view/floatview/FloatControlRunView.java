/*
 * Inflates the run-control layout into this view and wires its centre close button. A tap on close
 * asks FloatViewManager to add the small float view for the float type held by ScriptRunHelp. It
 * then calls smallClick, an empty hook that subclasses can override.
 */
package com.zalrezo.mobileanjian.vip.view.floatview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.floatview.control.BaseFloatControlView;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScriptRunHelp;
import com.zalrezo.mobileanjian.vip.view.floatview.manger.FloatViewManager;

/**
 * 点击显示的运行视图
 */
public class FloatControlRunView extends BaseFloatControlView implements View.OnClickListener {
    private static final String TAG = FloatControlRunView.class.getSimpleName();

    protected TextView mCloseTv;

    public FloatControlRunView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_float_control_run, this);
        FloatControlFuncRunView mSplitView = findViewById(R.id.float_control_func_view);
        // initListener dereferences mCloseTv, so this lookup must have run before it.
        mCloseTv = findViewById(R.id.float_control_child_center_close_tv);
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
        mCloseTv.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        SlLog.i(TAG, "onClick --> ");
        FloatViewManager.getInstance().addFloatControlSmallView(ScriptRunHelp.getInstance().getmFloatType());
        smallClick();
    }

    protected void smallClick() {
    }


}
