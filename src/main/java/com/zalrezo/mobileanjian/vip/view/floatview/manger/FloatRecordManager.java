package com.zalrezo.mobileanjian.vip.view.floatview.manger;

import android.content.Context;
import android.content.res.Configuration;

import com.zalrezo.mobileanjian.vip.manager.BaseScriptManager;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.floatview.FloatControlSmallRecordView;
import com.zalrezo.mobileanjian.vip.view.floatview.FloatControlSmallView;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.FloatType;

/**
 * 录制的悬浮窗：待录制时是小球（RECORD），点开开始录制并显示"录制中"小图标，点"录制中"结束录制回到小球
 */
public class FloatRecordManager extends BaseScriptManager {

    private static final String TAG = FloatRecordManager.class.getSimpleName();

    private FloatControlSmallView mSmallView;
    private FloatControlSmallRecordView mRecordView;
    private boolean isRecording;

    public FloatRecordManager(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        addFloatControlSmallView();
    }

    public void start() {
        SlLog.i(TAG, "start --> ");
        removeSmallView();
        if (mRecordView == null) {
            mRecordView = new FloatControlSmallRecordView(mContext);
            mRecordView.addFloat();
        }
        isRecording = true;
    }

    public void stop() {
        SlLog.i(TAG, "stop --> isRecording=" + isRecording);
        isRecording = false;
        addFloatControlSmallView();
    }

    public void addFloatControlSmallView() {
        removeRecordView();
        if (mSmallView == null) {
            mSmallView = new FloatControlSmallView(mContext);
            mSmallView.setmFloatType(FloatType.RECORD);
            mSmallView.addFloat();
        }
    }

    /**
     * 点开小球：开始录制
     */
    public void addFloatControlRecordView() {
        start();
    }

    @Override
    public void onSave() {
        removeSmallView();
        removeRecordView();
    }

    @Override
    public void restore() {
        addFloatControlSmallView();
    }

    @Override
    public void onDestory() {
        removeSmallView();
        removeRecordView();
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    private void removeSmallView() {
        if (mSmallView != null) {
            mSmallView.removeFloat();
            mSmallView = null;
        }
    }

    private void removeRecordView() {
        if (mRecordView != null) {
            mRecordView.removeFloat();
            mRecordView = null;
        }
    }
}
