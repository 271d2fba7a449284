/*
 * Fills the four-sided control panel shown when a script is ready to run: the top starts the
 * script, the left goes back, the right opens the script settings, and the bottom is left empty.
 * topOnClick sends a request with code 1, sets root type "7" and run type "27" on the
 * StartScriptManager singleton, and then starts the script. A boolean in the
 * "share_file_float_name" preferences governs a tip. onAttachedToWindow shows that tip for click
 * scripts outside edit mode while the flag is still true, and leftOnClick writes it false.
 */
package com.zalrezo.mobileanjian.vip.view.floatview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.utils.ObtainRequestInfoUtils;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.control.BaseFloatControlFuncView;
import com.zalrezo.mobileanjian.vip.view.floatview.dialog.FloatSciptSetDialog;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScripDateManager;
import com.zalrezo.mobileanjian.vip.view.floatview.manger.FloatViewManager;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.mobileanjian.vip.view.floatview.suplus.StartScriptManager;
import com.zalrezo.mobileanjian.vip.view.floatview.view.MyToast;

/**
 * 运行浮动中间功能视图
 */
public class FloatControlFuncRunView extends BaseFloatControlFuncView {
    private static final String TAG = FloatControlFuncRunView.class.getSimpleName();

    public FloatControlFuncRunView(Context context) {
        super(context);
    }

    public FloatControlFuncRunView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void topTextView() {
        mTopTv.setBackgroundResource(R.drawable.icon_circle_playing);
        mTopTv.setText(R.string.float_control_child_text_run);
    }

    @Override
    public void leftTextView() {
        // The icon is set as the top compound drawable at its intrinsic size, so it sits above the
        // label.
        Drawable topDrawble = getResources().getDrawable(R.drawable.icon_circle_back);
        mLeftTv.setCompoundDrawablesWithIntrinsicBounds(null, topDrawble, null, null);
        mLeftTv.setText(R.string.float_control_child_back);
    }

    @Override
    public void rightTextView() {
        Drawable topDrawble = getResources().getDrawable(R.drawable.icon_circle_set);
        mRightTv.setCompoundDrawablesWithIntrinsicBounds(null, topDrawble, null, null);
        mRightTv.setText(R.string.set);
    }

    @Override
    public void bottomTextView() {
    }

    @Override
    public void topOnClick() {
        ObtainRequestInfoUtils obtainRequestInfoUtils = new ObtainRequestInfoUtils();
        obtainRequestInfoUtils.startPostRequest(mContext, 1);
        // Both type codes are set on the shared manager before startScript, which is called last.
        StartScriptManager.getInstance().setCurrentRootType("7"
                );
        StartScriptManager.getInstance().setCurrentRunType("27"
                );
        StartScriptManager.getInstance().startScript(mContext);
    }

    @Override
    public void leftOnClick() {
        // runResult runs first. The tip flag is cleared only when a click manager exists, which is
        // the same condition that gates the tip in onAttachedToWindow.
        FloatViewManager.getInstance().runResult();
        if (FloatViewManager.getInstance().getmClickManager() != null) {
            SharepreferenceUtil.putSharePreBoolean(mContext, "share_file_float_name", "share_file_float_gui_5_node", false);
        }
    }

    @Override
    public void rigtOnClick() {
        // The dialog gets whatever script the data manager holds now, which onAttachedToWindow
        // treats as possibly null.
        Script mScript = ScripDateManager.getInstance().getScript();
        FloatSciptSetDialog.showDialg(mContext, mScript);
    }

    @Override
    public void bottomOnClick() {
    }

    @Override
    public void initDataAfterView() {
        super.initDataAfterView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Script s = ScripDateManager.getInstance().getScript();
        if (FloatViewManager.getInstance().getmClickManager() != null) {
            // The script is null-checked before getType, so a missing script skips the tip.
            if (s != null && s.getType().equals(ScriptType.CLICK)){
                // The default of true means the tip shows until the flag has been written false;
                // the toast lasts 8000 ms.
                if (SharepreferenceUtil.getSharePreBoolean(mContext, "share_file_float_name", "share_file_float_gui_5_node", true)) {
                    if (!ScripDateManager.getInstance().isEdit()) {
                        MyToast.showToast(mContext, R.string.share_file_float_gui_5_str, 8000L);
                    }
                }
            }
        }
    }
}
