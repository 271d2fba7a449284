/*
 * Small edge-docked floating button whose tap depends on the current float type. In CLOSE mode it
 * opens one of three dialogs, picked by a code from FwScriptInfoManager (111 script list, 112
 * script detail, 113 FAQ), unless that dialog is already showing, and then removes itself. In
 * RECORD mode it adds the record control view. Otherwise it adds the run control view for that
 * type, first showing all points for click types. Here x is set to either 0 or the screen width,
 * tracked by isRight. flodSide picks the side by comparing the button's centre with the screen
 * centre, also after orientation changes.
 */
package com.zalrezo.mobileanjian.vip.view.floatview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.floatview.control.BaseFloatSmallView;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.FloatType;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScripDateManager;
import com.zalrezo.mobileanjian.vip.view.floatview.manger.FloatViewLoacationManager;
import com.zalrezo.mobileanjian.vip.view.floatview.manger.FloatViewManager;
import com.zalrezo.mobileanjian.vip.view.floatview.va.AllScriptListDialogVa;
import com.zalrezo.mobileanjian.vip.view.floatview.va.FQADialog;
import com.zalrezo.mobileanjian.vip.view.floatview.va.ScriptDetailListDialog;
import com.zalrezo.util.ScreenUtil;

/**
 * @Des : 小提示视图
 */
public class FloatControlSmallView extends BaseFloatSmallView {

    public static final int CONTACT_COMPLAIN_QQ = 113;
    public static final int FW_LIST_BY_GAMEID = 111;
    public static final int SCRIPT_LIST_DETAIL = 112;
    private static final String TAG = FloatControlSmallView.class.getSimpleName();

    /**
     * Defaults to CLICK until setmFloatType is called. The setter also pushes the type to
     * FloatViewManager, so both hold the same value.
     */
    private FloatType mFloatType = FloatType.CLICK;
    private Context mContext;
    private boolean isRight;

    public FloatControlSmallView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        if (mFloatType == FloatType.CLOSE) {
            // Codes with no case open nothing, but the view is still removed below.
            switch (FwScriptInfoManager.getInstance().getCloseFloatDisplaySmallCircle()) {
                case FW_LIST_BY_GAMEID:
                    if (!AllScriptListDialogVa.isShowingDialog()) {
                        AllScriptListDialogVa.showDialog(mContext);
                    }
                    break;
                case SCRIPT_LIST_DETAIL:
                    if (!ScriptDetailListDialog.isShowingDialog()) {
                        ScriptDetailListDialog.showDialog(mContext, FwScriptInfoManager.getInstance().getMyApp());
                    }
                    break;
                case CONTACT_COMPLAIN_QQ:
                    if (!FQADialog.isShowingFQA()) {
                        FQADialog.showFQA(mContext, FwScriptInfoManager.getInstance().prePageOnBack);
                    }
                    break;
            }

            FloatViewManager.getInstance().removeFloatControlSmallView();
        } else if (mFloatType == FloatType.RECORD) {
            FloatViewManager.getInstance().addFloatControlRecordView();
        } else {
            // CLICK and CLICK_RUN show all points before the run view is added; other types skip
            // this step.
            if (mFloatType == FloatType.CLICK || mFloatType == FloatType.CLICK_RUN) {
                ScripDateManager.getInstance().showAllPoint();
            }
            // An exception from adding the run view is logged and swallowed, so it does not
            // propagate out of the click handler.
            try {
                SlLog.i(TAG, "onClick -->  mFloatType=" + mFloatType);
                FloatViewManager.getInstance().addFloatControlRunView(mContext, mFloatType);
            } catch (Exception e) {
                e.printStackTrace();
                SlLog.i(TAG, "onClick -->  ex=" + e.getMessage());
            }
        }
    }

    public void setmFloatType(FloatType mFloatType) {
        this.mFloatType = mFloatType;
        FloatViewManager.getInstance().setFloatType(mFloatType);
    }

    @Override
    protected void setParams(WindowManager.LayoutParams mParams) {
        // Width is read fresh because the right-side x is set to it. The side comes from the
        // location manager's isRight flag, and y comes from its saved small-view point.
        screenWidth = ScreenUtil.getCurrentScreenWidth1(getContext());
        mParams.gravity = Gravity.TOP | Gravity.LEFT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Point p=FloatViewLoacationManager.getInstance().getSmallLocation(getContext());
        if(!FloatViewLoacationManager.getInstance().isRight){
            mParams.x = 0;
            isRight=false;
            mSmallI.setImageResource(R.drawable.ico_right);
        }else{
            mParams.x = screenWidth;
            isRight=true;
            mSmallI.setImageResource(R.drawable.ico_left);
        }
        mParams.y = p.y;
    }

    @Override
    public void updateViewLayout() {
        // x is re-snapped from isRight first. The window manager is updated only when it and the
        // params exist and isAddWm is true.
        if (isRight) {
            mParams.x = screenWidth;
        } else {
            mParams.x = 0;
        }
        if (mWindowManager != null && mParams != null && isAddWm) {
            mWindowManager.updateViewLayout(this, mParams);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        int mCurrentScreenHeight1 = ScreenUtil.getCurrentScreenHeight1(getContext());
        screenWidth = ScreenUtil.getCurrentScreenWidth1(getContext());
        int newOrt = newConfig.orientation;
        // This runs only when the orientation differs from the last one seen; mNewConfig is
        // updated either way.
        if (mNewConfig != newOrt) {
            if (isRight) {
                mParams.x = screenWidth;
            } else {
                mParams.x = 0;
            }
            // y is divided by the new width, and that ratio is applied to the new height. For
            // example, y 500 with a new width of 1000 gives 0.5, and a new height of 1600 makes y
            // 800.
            float lastY = mParams.y / (float) screenWidth;
            mParams.y = (int) (mCurrentScreenHeight1 * lastY);
            flodSide(mParams.x);
        }
        mNewConfig = newOrt;
    }

   protected void flodSide(float left) {
        // Half the measured width is added to left to get the button's centre. For example, with
        // screen 1080 (centre 540) and width 100, left 480 gives 530 ≤ 540, so the button docks
        // left; left 500 gives 550, so it docks right.
        int mTipWidth = getMeasuredWidth() / 2;
       int center = screenWidth / 2;
        if (center >= left + mTipWidth) {
            mSmallI.setImageResource(R.drawable.ico_right);
            mParams.x = 0;
            isRight = false;
        } else {
            mParams.x = screenWidth;
            mSmallI.setImageResource(R.drawable.ico_left);
            isRight = true;
        }
        updateViewLayout();
    }
}
