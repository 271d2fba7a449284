/*
 * A single shared coordinator for the floating windows of three modes, recording, one-click setup
 * and running, each handled by its own manager, plus the one-click guide windows. Managers are
 * built with the context given to init, so init must run first. The run manager is created lazily
 * by most entry points, while the record and click managers come only from record and oneClick.
 * Flows hand off between managers: recordToRun saves the recording and starts a run, runResult
 * tears the run down and hands control back by script type, and onDestory tears everything down.
 */
package com.zalrezo.mobileanjian.vip.view.floatview.manger;

import android.content.Context;
import android.content.res.Configuration;

import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.utils.Util;
import com.zalrezo.mobileanjian.vip.view.floatview.FloatControlFuncView;
import com.zalrezo.mobileanjian.vip.view.floatview.FloatControlSmallRunView;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.FloatType;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.TopStatue;
import com.zalrezo.mobileanjian.vip.view.floatview.event.FloatPointItemDragEvent;
import com.zalrezo.mobileanjian.vip.view.floatview.help.PreferenceHelp;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScripDateManager;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScriptRecordHelp;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScriptRunHelp;
import com.zalrezo.mobileanjian.vip.view.floatview.oneclick.FloatOneClickGuiView1;
import com.zalrezo.mobileanjian.vip.view.floatview.oneclick.FloatOneClickGuiView2;

import de.greenrobot.event.EventBus;

/**
 * 悬浮窗统一管理
 */
public class FloatViewManager {

    private static final String TAG = FloatViewManager.class.getSimpleName();
    private Context mContext;
    private FloatRecordManager mRecordManager;
    private FloatClickManager mClickManager;
    public FloatRunManager mRunManager;


    /**
     * Created lazily by getInstance and shared through this static field. onDestory clears the
     * managers but not the instance.
     */
    private static FloatViewManager manager = null;

    private FloatViewManager() {
    }

    public static FloatViewManager getInstance() {
        if (manager == null) {
            manager = new FloatViewManager();
        }
        return manager;
    }

    public void init(Context context) {
        this.mContext = context;
        // The saved location is loaded only when floating windows are turned on.
        if (PreferenceHelp.isOpenFloat(mContext)) {
            FloatViewLoacationManager.getInstance().initLocationInfo(context);
        }
    }

    /**
     * Expects mRunManager to exist already, as set up by oneClick, runScript or another lazy
     * creator.
     */
    public void addFloatControlView() {
        mRunManager.addFloatControlRunView(FloatType.CLICK);
    }

    /**
     * The return value reports only whether a record manager existed to receive the call.
     */
    public boolean startRecord() {
        if (mRecordManager != null) {
            mRecordManager.start();
            return true;
        }
        return false;
    }

    public boolean stopRecord() {
        if (mRecordManager != null) {
            mRecordManager.stop();
            return true;
        }
        return false;
    }

    public void addFloatControlSmallView(FloatType type) {
        if (mRunManager == null) {
            mRunManager = new FloatRunManager(mContext);
        }
        // EMPTY clears the run views. RECORD goes to the record manager, which record() must have
        // created. Any other type is stored on the run manager (CLICK becomes CLICK_RUN) before
        // its small view is shown.
        if (type == FloatType.EMPTY) {
            mRunManager.addEmptyControlView();
        } else if (type.equals(FloatType.RECORD)) {
            mRecordManager.addFloatControlSmallView();
        } else {
            mRunManager.setmFloatType(type);
            mRunManager.addFloatControlSmallView();
        }

    }

    public FloatControlSmallRunView addFloatControlSmallRunView() {
        if (mRunManager == null) {
            mRunManager = new FloatRunManager(mContext);
        }
        return mRunManager.addFloatControlSmallRunView();
    }


    public void addFloatControlRecordView() {
        mRecordManager.addFloatControlRecordView();
    }

    /**
     * The run helper stops and the run views go first, then control moves on by script type. A
     * click script restores the click manager. A record script refreshes the stored script,
     * re-initializes the record helper and restores the record manager. If the matching manager is
     * missing, or the type is neither, Util.backAPP is called.
     */
    public void runResult() {
        ScriptRunHelp.getInstance().onStop();

        if (mRunManager != null) {
            mRunManager.onDestory();
        }

        if (ScripDateManager.getInstance().getScript().getType() == ScriptType.CLICK &&
                mClickManager != null) {
            mClickManager.restore();
        } else {
            if (ScripDateManager.getInstance().getScript().getType() == ScriptType.RECORD) {
                ScripDateManager.getInstance().updateScrit(ScripDateManager.getInstance().getScript());
                ScriptRecordHelp.getInstance().init(mContext);
                if (mRecordManager != null) {
                    mRecordManager.restore();
                    return;
                }
            }
            Util.backAPP(mContext);
        }


    }


    public FloatClickManager getmClickManager() {
        return mClickManager;
    }


    /**
     * The run helper is started with the type as given, and the run manager then stores the
     * normalized type (CLICK to CLICK_RUN, RECORD to RECORD_RUN) before onCreate shows the run
     * view or a dialog.
     */
    public void runScript(FloatType floatType) {

        if (mRunManager == null) {
            mRunManager = new FloatRunManager(mContext);
        }
        ScriptRunHelp.getInstance().onStart(floatType);
        mRunManager.setmFloatType(floatType);
        mRunManager.onCreate();
    }

    /**
     * Does nothing without a click manager. No type is set here, so onCreate runs with whatever
     * type the run manager last stored.
     */
    public void oneOnClickToRun() {

        if (mClickManager != null) {
            mClickManager.onSave();

            if (mRunManager == null) {
                mRunManager = new FloatRunManager(mContext);
            }
            mRunManager.onCreate();

        }
    }

    /**
     * Saves the recording first, if a record manager exists, then starts a run with RECORD_RUN
     * using the same steps as runScript.
     */
    public void recordToRun() {

        if (mRecordManager != null)
            mRecordManager.onSave();


        if (mRunManager == null) {
            mRunManager = new FloatRunManager(mContext);
        }

        ScriptRunHelp.getInstance().onStart(FloatType.RECORD_RUN);
        mRunManager.setmFloatType(FloatType.RECORD_RUN);
        mRunManager.onCreate();

    }

    /**
     * Returns true only when none of the three managers exists.
     */
    public boolean isOpenFloat() {
        if (mRecordManager == null && mClickManager == null && mRunManager == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike record, this path is gated on the floating window setting. It builds the click run
     * view directly rather than through onCreate.
     */
    public void oneClick() {
        if (PreferenceHelp.isOpenFloat(mContext)) {
            if (mRunManager == null) {
                mRunManager = new FloatRunManager(mContext);
            }
            if (mClickManager == null) {
                mClickManager = new FloatClickManager(mContext);
            }
            mRunManager.addFloatControlRunView(FloatType.CLICK);
        }
    }

    public void record() {


        SlLog.i(TAG, "record --> ");

        // The helper is initialized on every call. The record manager is built and created only
        // once, until onDestory nulls it.
        ScriptRecordHelp.getInstance().init(mContext);

        if (mRecordManager == null) {
            SlLog.i(TAG, "record --> 1");
            mRecordManager = new FloatRecordManager(mContext);
            SlLog.i(TAG, "record --> 2");
            mRecordManager.onCreate();
            SlLog.i(TAG, "record onCreate WAN");
        }
        ScriptRecordHelp.getInstance().setRecordUiState(true);

    }

    /**
     * Each manager is destroyed and nulled so later calls rebuild it. The location is saved after
     * the views are removed. Shared state is then reset, the close event is posted for
     * subscribers, and the record UI flag is cleared last.
     */
    public void onDestory() {
        if (mRecordManager != null) {
            mRecordManager.onDestory();
            mRecordManager = null;
        }

        if (mClickManager != null) {
            mClickManager.onDestory();
            mClickManager = null;
        }

        if (mRunManager != null) {
            mRunManager.onDestory();
            mRunManager = null;
        }
        removeGui1Float();
        FloatViewLoacationManager.getInstance().onDestory(mContext);
        ScriptRunHelp.getInstance().onStop();
        ScriptRecordHelp.getInstance().onDestory();

        FloatPointManager.getInstance().clearFloatPointInfo();

        FloatControlFuncView.mTopStatue = TopStatue.NONE;
        EventBus.getDefault().post(new FloatPointItemDragEvent.CloseEvent());
        ScriptRecordHelp.getInstance().setRecordUiState(false);
    }


    public void rightNewRun() {

        if (mRunManager != null) {
            mRunManager.rightNew();

        }
    }


    public void addFloatControlRunView(Context context, FloatType floatType) {
        SlLog.i(TAG, "addFloatControlRunView --> floatType=" + floatType);
        addFloatControlRunView(floatType);
    }

    public void addFloatControlRunView(FloatType floatType) {
        // Both overloads do nothing until a run manager exists.
        if (mRunManager != null) {
            mRunManager.addFloatControlRunView(mContext, floatType);
        }
    }

    /**
     * Forwarded unchanged. It takes effect only when floating is on and the small run view exists.
     */
    public void setControlbarPos(float radio, int lock, int byRight) {

        if (mRunManager != null) {
            mRunManager.setRunViewPosition(radio, lock, byRight);

        }
    }


    /**
     * 1 shows the control bar and any other value hides it. The call is ignored when there is no
     * run manager.
     */
    public void setControlbarVisiable(int visiable) {
        if (mRunManager != null) {
            mRunManager.setControlbarVisiable(visiable);
        }

    }


    /**
     * Each existing manager gets the new configuration; the run manager passes it on only to its
     * full run view.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (mClickManager != null)
            mClickManager.onConfigurationChanged(newConfig);

        if (mRecordManager != null)
            mRecordManager.onConfigurationChanged(newConfig);

        if (mRunManager != null) {
            mRunManager.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Creates the run manager if needed, so the type is remembered for a later onCreate or
     * oneOnClickToRun.
     */
    public void setFloatType(FloatType floatType) {

        if (mRunManager == null) {
            mRunManager = new FloatRunManager(mContext);
        }
        mRunManager.setmFloatType(floatType);
    }


    /**
     * Kept so that onDestory can remove the first guide window. Each addGui1Float call replaces
     * the reference.
     */
    private FloatOneClickGuiView1 mFloatOneClickGuiView1;

    public void addGui1Float(FloatOneClickGuiView1.Callback callback) {
        mFloatOneClickGuiView1 = new FloatOneClickGuiView1(mContext);
        mFloatOneClickGuiView1.setCallback(callback);
        mFloatOneClickGuiView1.addFloat();
    }

    public void addGui2Float(FloatOneClickGuiView2.ClickGui2Callback callback) {
        // No reference is kept, so nothing in this class removes the second guide window.
        FloatOneClickGuiView2 f1 = new FloatOneClickGuiView2(mContext);
        f1.setCallback(callback);
        f1.addFloat();
    }

    private void removeGui1Float() {
        if (mFloatOneClickGuiView1 != null) {
            mFloatOneClickGuiView1.removeFloat();
            mFloatOneClickGuiView1 = null;
        }
    }

    /**
     * Creates the run manager if needed before removing, so on a fresh manager the removal simply
     * finds no view.
     */
    public void removeFloatControlSmallView() {
        if (mRunManager == null) {
            mRunManager = new FloatRunManager(mContext);
        }
        mRunManager.removeFloatControlSmallView();
    }
}
