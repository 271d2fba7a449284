/*
 * Row that shows one MyAppScript and keeps its checkbox in step with the script's isChecked flag
 * during multi-select. setMyAppScript binds the model and must run before any event arrives, since
 * each handler reads mMyAppScript. While attached, the row is registered with the default
 * EventBus. A long-click event enters selection mode, the show or hide event switches the checkbox
 * layout, the all-checkbox event sets the row directly, and the rename event refreshes a matching
 * row. Each toggle by the user posts three events carrying +1 when the box is now checked or -1
 * when it is now unchecked.
 */
package com.zalrezo.mobileanjian.vip.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.analytics.AppBuriedClickAgent;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

import de.greenrobot.event.EventBus;

public class MyAppScriptItemLinearLayout extends ItemLinearLayout {

    private MyAppScript mMyAppScript;
    /**
     * Context given to the constructor, used to start scripts and to log the login-prompt
     * analytics event.
     */
    private Context mContext;
    //判断是否是长点击之后的状态
    private boolean isLongState;
    /**
     * In selection mode a tap anywhere on the row toggles the checkbox; the model flag is written
     * before the three events are posted.
     */
    private final OnClickListener mToggleCheckedListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ibmgCb.setChecked(!ibmgCb.isChecked());
            mMyAppScript.isChecked = ibmgCb.isChecked();
            EventBus.getDefault().post(new Event.MyAppScriptSelectNumberEvent(ibmgCb.isChecked() ? 1 : -1));
            EventBus.getDefault().post(new Event.MyAppScriptSelectAllOrNoAllEvent(ibmgCb.isChecked() ? 1 : -1));
            EventBus.getDefault().post(new Event.ActionBarBottomRMDLayoutEvent(ibmgCb.isChecked() ? 1 : -1));
        }
    };

    public MyAppScriptItemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MyAppScriptItemLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * 用于定点刷新当前改名的UI
     */
    public void onEventMainThread(Event.MyAppScriptRenameEvent myAppScriptRenameEvent) {
        // Only the row whose script equals the renamed one updates; every other row ignores the
        // event.
        if (mMyAppScript.equals(myAppScriptRenameEvent.getMyAppScript())) {
            mMyAppScript.setData(myAppScriptRenameEvent.getMyAppScript());
            ibmgNameTv.setText(mMyAppScript.script.getName());
            ibmgFileLengthTv.setText(mMyAppScript.fileLength);
        }
    }

    /**
     * 显示或隐藏选择按钮
     */
    public void onEventMainThread(Event.MyAppScriptShowCheckboxEvent myAppScriptShowCheckboxEvent) {
        // Showing goes through the base showCheckBox, which also hides the share text and calls
        // setCondition; hiding also leaves long-press mode and removes the row click listener.
        if (myAppScriptShowCheckboxEvent.isShowCheckbox()) {
            showCheckBox();
            ibmgNameIconIv.setImageResource(R.drawable.img_mygame);
        } else {
            isLongState = false;
            ibmgRoot.setFocusable(false);
            ibmgRoot.setOnClickListener(null);
            ibmgRoot.setClickable(false);
            hideCheckBox();
            ibmgNameIconIv.setImageResource(R.drawable.icon_play);
        }
    }

    /**
     * 根据长点击状态来控制子项点击的checkbox的状态
     */
    public void onEventMainThread(Event.MyAppScriptLongClickEvent myAppScriptLongClickEvent) {
        // Only the first long-click event after leaving selection mode has any effect; isLongState
        // is cleared again by the hide event or by a rebind without checkboxes. Every attached row
        // enters selection mode, but only the pressed row toggles its own checkbox.
        if (!isLongState) {
            isLongState = true;
            ibmgRoot.setClickable(true);
            ibmgRoot.setFocusable(true);
            //长按状态下点击条目切换选中状态
            ibmgRoot.setOnClickListener(mToggleCheckedListener);
            if (mMyAppScript.equals(myAppScriptLongClickEvent.getMyAppScript())) {
                ibmgCb.setChecked(!ibmgCb.isChecked());
                EventBus.getDefault().post(new Event.MyAppScriptSelectNumberEvent(ibmgCb.isChecked() ? 1 : -1));
                EventBus.getDefault().post(new Event.MyAppScriptSelectAllOrNoAllEvent(ibmgCb.isChecked() ? 1 : -1));
                EventBus.getDefault().post(new Event.ActionBarBottomRMDLayoutEvent(ibmgCb.isChecked() ? 1 : -1));
                // Here the model flag is written after the events are posted, unlike in the row
                // listener.
                mMyAppScript.isChecked = ibmgCb.isChecked();
            }
        }
    }

    /**
     * 根据全选or全部不选显示出来的状态
     */
    public void onEventMainThread(Event.MyAppScriptAllCheckboxEvent myAppScriptAllCheckboxEvent) {
        // Sets the model and the checkbox directly and posts no count events.
        mMyAppScript.isChecked = myAppScriptAllCheckboxEvent.isAllChecked();
        ibmgCb.setChecked(myAppScriptAllCheckboxEvent.isAllChecked());
    }

    /**
     * Rows are rebound as they are reused, so each state here, including isLongState and the row
     * click listener, is set from the arguments rather than kept from the previous script.
     */
    public void setMyAppScript(final MyAppScript myAppScript, boolean isShowCheckBox) {
        mMyAppScript = myAppScript;
        ibmgTimeTv.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mMyAppScript.script.getGameName())) {
            mIbmgGameName.setVisibility(View.VISIBLE);
            mIbmgGameName.setText(mMyAppScript.script.getGameName());
        } else {
            mIbmgGameName.setVisibility(View.GONE);
        }

        // Sets the views directly instead of calling showCheckBox, so tvShareScript and
        // setCondition are left untouched.
        if (isShowCheckBox) {
            ibmgNextIv.setVisibility(View.GONE);
            ibmgFileLengthTv.setVisibility(View.GONE);
            ibmgCb.setVisibility(View.VISIBLE);
            isLongState = true;
            ibmgRoot.setClickable(true);
            ibmgRoot.setFocusable(true);
            ibmgRoot.setOnClickListener(mToggleCheckedListener);
        } else {
            ibmgNextIv.setVisibility(View.VISIBLE);
            ibmgFileLengthTv.setVisibility(View.VISIBLE);
            ibmgCb.setVisibility(View.GONE);
            isLongState = false;
            ibmgRoot.setFocusable(false);
            ibmgRoot.setOnClickListener(null);
            ibmgRoot.setClickable(false);
        }
        // Restored from the model after the mode switch, so a reused row shows this script's own
        // selection.
        ibmgCb.setChecked(mMyAppScript.isChecked);
        if (mMyAppScript.isCurrentRuntime) {
            ibmgPointIv.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the point's space in the layout.
            ibmgPointIv.setVisibility(INVISIBLE);
        }
        ibmgNameTv.setText(mMyAppScript.script.getName());
        ibmgTimeTv.setText(DateFormat.format("yyyy-MM-dd kk:mm:ss", mMyAppScript.lastModifyTime));
        ibmgFileLengthTv.setText(mMyAppScript.fileLength);

        // A new listener is set on each bind and captures that bind's myAppScript.
        ibmgNameIconIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both logins are required; otherwise an analytics event is logged and the login
                // screen opens.
                if (UserInfoManager.getInstance().isLogin() && MyFWConfig.get().isLogin()) {
                    // In selection mode the icon toggles the checkbox like the row does; otherwise
                    // it starts the script through FwScriptInfoManager.
                    if (isLongState) {
                        ibmgCb.setChecked(!ibmgCb.isChecked());
                        mMyAppScript.isChecked = ibmgCb.isChecked();
                        EventBus.getDefault().post(new Event.MyAppScriptSelectNumberEvent(ibmgCb.isChecked() ? 1 : -1));
                        EventBus.getDefault().post(new Event.MyAppScriptSelectAllOrNoAllEvent(ibmgCb.isChecked() ? 1 : -1));
                        EventBus.getDefault().post(new Event.ActionBarBottomRMDLayoutEvent(ibmgCb.isChecked() ? 1 : -1));
                    } else {
                        FwScriptInfoManager.getInstance().startClickOrRecordHandler(myAppScript, mContext, 1);
                    }
                } else {
                    AppBuriedClickAgent.get().onEvent(mContext, 1039, "加载脚本", "");
                    IntentUtil.toLoginActivity(getContext());
                }
            }
        });

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register call in onAttachedToWindow, so only attached rows receive
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }
}
