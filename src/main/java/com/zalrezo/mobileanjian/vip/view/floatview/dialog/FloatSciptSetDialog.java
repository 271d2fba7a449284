package com.zalrezo.mobileanjian.vip.view.floatview.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptSetStatue;
import com.zalrezo.mobileanjian.vip.view.floatview.event.FloatControlFunRunClickViewEvent;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScripDateManager;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScriptHelpManager;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;

import de.greenrobot.event.EventBus;

/**
 * 悬浮窗上的循环设置：按次数、按时长（分钟）或无限循环，保存进脚本的 .prop
 */
public class FloatSciptSetDialog extends BaseDialog implements View.OnClickListener {

    private final Script mScript;
    private RadioButton mNum;
    private RadioButton mTime;
    private RadioButton mRepeat;
    private EditText mValue;
    private TextView mOk;

    public FloatSciptSetDialog(Context context, Script script) {
        super(context);
        mScript = script;
    }

    public static void showDialg(Context context, Script script) {
        new FloatSciptSetDialog(context, script).show();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.dialog_float_script_set);
        mNum = (RadioButton) findViewById(R.id.fss_num);
        mTime = (RadioButton) findViewById(R.id.fss_time);
        mRepeat = (RadioButton) findViewById(R.id.fss_repeat);
        mValue = (EditText) findViewById(R.id.fss_value);
        mOk = (TextView) findViewById(R.id.fss_ok);
        findViewById(R.id.fss_cancel).setOnClickListener(this);
        mOk.setOnClickListener(this);
        if (mScript.getSetStatue() == ScriptSetStatue.RUN_TIME) {
            mTime.setChecked(true);
            mValue.setText(String.valueOf(mScript.getDuration()));
        } else if (mScript.getSetStatue() == ScriptSetStatue.RUN_REPEAT) {
            mRepeat.setChecked(true);
        } else {
            mNum.setChecked(true);
            mValue.setText(String.valueOf(mScript.getRepeat()));
        }
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().post(new FloatControlFunRunClickViewEvent.HideSetPointDialogEvent());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mOk) {
            String value = mValue.getText().toString().trim();
            int n = TextUtils.isEmpty(value) ? 1 : Math.max(1, Integer.parseInt(value));
            if (mRepeat.isChecked()) {
                mScript.setSetStatue(ScriptSetStatue.RUN_REPEAT);
            } else if (mTime.isChecked()) {
                mScript.setSetStatue(ScriptSetStatue.RUN_TIME);
                mScript.setDuration(n);
            } else {
                mScript.setSetStatue(ScriptSetStatue.RUN_NUM);
                mScript.setRepeat(n);
            }
            if (mScript.getPROPFile() != null) {
                ScriptHelpManager.getInstance().witePROPFile(mScript);
            }
            ScripDateManager.getInstance().setScript(mScript);
        }
        dismiss();
    }
}
