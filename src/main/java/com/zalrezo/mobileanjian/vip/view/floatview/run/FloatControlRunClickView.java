/*
 * Floating control shown while a click script runs: construction reports a CLICK start to
 * ScriptRunHelp, initView inflates the click run layout, binds the close text view and sets the
 * shared float type to CLICK_RUN. A single tap posts CloseEvent to close the point items.
 */
package com.zalrezo.mobileanjian.vip.view.floatview.run;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.floatview.FloatControlRunView;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.FloatType;
import com.zalrezo.mobileanjian.vip.view.floatview.event.FloatPointItemDragEvent;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScriptRunHelp;
import com.zalrezo.mobileanjian.vip.view.floatview.suplus.StartScriptManager;

import de.greenrobot.event.EventBus;

/**
 * Description：点击脚本运行时的悬浮框
 */
public class FloatControlRunClickView extends FloatControlRunView {
    private static final String TAG = FloatControlRunClickView.class.getSimpleName();

    public FloatControlRunClickView(Context context) {
        super(context);
        SlLog.i(TAG, "FloatControlRunClickView --> ");
        ScriptRunHelp.getInstance().onStart(FloatType.CLICK);
    }

    @Override
    public void initView() {
        SlLog.i(TAG, "initView --> ");
        LayoutInflater.from(getContext()).inflate(R.layout.view_float_control_run_click, this);
        mCloseTv = (TextView) findViewById(R.id.float_control_child_center_close_tv);
        // StartScriptManager's float type is shared state, so creating this view switches it to
        // CLICK_RUN for other readers.
        StartScriptManager.getInstance().mFloatType = FloatType.CLICK_RUN;
    }

    /**
     * 单击时发送关闭点位事件
     */
    @Override
    protected void smallClick() {
        SlLog.i(TAG, "smallClick --> ");
        EventBus.getDefault().post(new FloatPointItemDragEvent.CloseEvent());
    }
}
