package com.zalrezo.mobileanjian.vip.view.floatview.va;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.db.dao.ClickAndRecordRunDao;
import com.zalrezo.mobileanjian.vip.model.bean.ClickAndRecordRunRecordInfo;
import com.zalrezo.mobileanjian.vip.view.floatview.dialog.BaseDialog;
import com.zalrezo.mobileanjian.vip.view.floatview.dialog.FloatSciptSetDialog;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptSetStatue;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScripDateManager;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.mobileanjian.vip.view.floatview.suplus.StartScriptManager;

/**
 * 运行前的脚本面板（录制脚本 type 0 / 自己的脚本 type 1）：脚本名、循环方式，
 * "运行"交给 StartScriptManager，"关闭"结束悬浮窗服务
 */
public class ScriptSettingDialogVa extends BaseDialog implements View.OnClickListener {

    private static ScriptSettingDialogVa mDialog;

    private final int mType;
    private TextView mLoop;
    private TextView mSet;
    private TextView mRun;

    private ScriptSettingDialogVa(Context context, int type) {
        super(context);
        mType = type;
    }

    public static boolean isShowingSettingDialogVa() {
        return mDialog != null && mDialog.isShowing();
    }

    public static void showSettingDialogVa(Context context, int type) {
        mDialog = new ScriptSettingDialogVa(context, type);
        mDialog.show();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.dialog_script_setting_va);
        Script script = ScripDateManager.getInstance().getScript();
        TextView name = (TextView) findViewById(R.id.ssdv_name);
        name.setText(script.getName());
        TextView type = (TextView) findViewById(R.id.ssdv_type);
        type.setText(mType == 0 ? R.string.menu_record : R.string.ssdv_own_script);
        mLoop = (TextView) findViewById(R.id.ssdv_loop);
        mSet = (TextView) findViewById(R.id.ssdv_set);
        mRun = (TextView) findViewById(R.id.ssdv_run);
        mSet.setOnClickListener(this);
        mRun.setOnClickListener(this);
        findViewById(R.id.ssdv_close).setOnClickListener(this);
        showLoop(script);
    }

    private void showLoop(Script script) {
        if (script.getSetStatue() == ScriptSetStatue.RUN_REPEAT) {
            mLoop.setText(R.string.fsc_repeat);
        } else if (script.getSetStatue() == ScriptSetStatue.RUN_TIME) {
            mLoop.setText(getContext().getString(R.string.ssdv_loop_time, script.getDuration()));
        } else {
            mLoop.setText(getContext().getString(R.string.ssdv_loop_num, script.getRepeat()));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mSet) {
            // the loop line shows the setting saved there once it closes
            new FloatSciptSetDialog(getContext(), ScripDateManager.getInstance().getScript()) {
                @Override
                protected void onStop() {
                    super.onStop();
                    showLoop(ScripDateManager.getInstance().getScript());
                }
            }.show();
            return;
        }
        dismiss();
        mDialog = null;
        if (v == mRun) {
            if (mType == 0) {
                // a record script's run goes into the run history, as a click script's run does
                Script script = ScripDateManager.getInstance().getScript();
                ClickAndRecordRunRecordInfo info = new ClickAndRecordRunRecordInfo();
                info.addTime = System.currentTimeMillis();
                info.name = script.getName();
                info.recordType = "RECORD";
                info.propPath = script.getPROPFile().getAbsolutePath();
                info.scriptId = script.getId();
                info.gameName = script.getGameName();
                info.packageName = script.getGamePkg();
                new ClickAndRecordRunDao(getContext()).insertInfo(info);
            }
            StartScriptManager.getInstance().startScript(getContext());
        } else {
            Intent intent = new Intent();
            intent.setClassName(getContext(), "com.zalrezo.mobileanjian.vip.service.FloatService");
            getContext().stopService(intent);
        }
    }
}
