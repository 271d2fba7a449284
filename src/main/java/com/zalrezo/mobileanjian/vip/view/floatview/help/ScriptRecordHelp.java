package com.zalrezo.mobileanjian.vip.view.floatview.help;

import android.content.Context;

import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.floatview.manger.FloatViewManager;

/**
 * 录制的状态：是否处在录制界面；结束录制交给 FloatViewManager
 */
public class ScriptRecordHelp {

    private static final String TAG = ScriptRecordHelp.class.getSimpleName();
    private static ScriptRecordHelp mInstance;

    private Context mContext;
    private boolean isRecordUi;

    private ScriptRecordHelp() {
    }

    public static ScriptRecordHelp getInstance() {
        if (mInstance == null) {
            mInstance = new ScriptRecordHelp();
        }
        return mInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public void setRecordUiState(boolean recordUi) {
        SlLog.i(TAG, "setRecordUiState --> " + recordUi);
        isRecordUi = recordUi;
    }

    /**
     * 点击"录制中"小图标：结束录制
     */
    public void closetRecord() {
        SlLog.i(TAG, "closetRecord --> isRecordUi=" + isRecordUi);
        FloatViewManager.getInstance().stopRecord();
    }

    public void onDestory() {
        mContext = null;
    }
}
