/*
 * A list row for one user app folder that shows its name, script count, a red dot and a selection
 * checkbox, and keeps them in step with EventBus events while the view is attached to a window.
 * setMyApp binds a MyApp and picks which widgets are shown. The onEventMainThread handlers then
 * change that same mMyApp and its views in response to add, delete, rename, select-all, badge and
 * long-press events posted elsewhere. Most handlers read mMyApp, so setMyApp must run before the
 * view is attached. Five fixed folders, matched by name or by the click and record string
 * resources, never get a checkbox and are skipped by selection.
 */
package com.zalrezo.mobileanjian.vip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;

import de.greenrobot.event.EventBus;

/**
 * 用户布局
 */
public class UserMyAppItemLinearLayout extends ItemUserAppLinearLayout {

    /**
     * Kept from the constructor and used to format the script-count text with how_number_script.
     */
    private Context mContext;
    private MyApp mMyApp;
    /**
     * True once a long-press has put this row into selection mode. It stops the long-click handler
     * from installing the click listener twice, and the hide-checkbox event clears it.
     */
    private boolean isLongState;
    /**
     * Whether the red dot on the "如何写脚本" row has been seen. It is set by setIsRedPointLook or by
     * UserMyAppIsRedPointLookEvent and read whenever that row's dot is shown again.
     */
    private boolean isRedPointLook;


    public UserMyAppItemLinearLayout(Context context,
                                     AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public UserMyAppItemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * Rows are matched by dirPathName, so every folder row gets the event but only the one for the
     * same folder changes. For example, a scriptNum of 3 with a delete count of 3 becomes 0 and
     * the count text is cleared.
     */
    public void onEventMainThread(Event.UserMyAppDeleteEvent event) {

        MyApp myApp = event.getMyApp();

        if (myApp.dirPathName.equals(mMyApp.dirPathName)) {

            mMyApp.scriptNum = mMyApp.scriptNum - event.getCount();

            ibuaFileLengthTv.setText(mMyApp.scriptNum == 0 ? "" : mContext.getString(R.string.how_number_script, mMyApp.scriptNum));
        }
    }

    /**
     * Same match as delete, but the count is added. For example, 0 plus 2 gives 2, which is shown
     * through the how_number_script format.
     */
    public void onEventMainThread(Event.UserMyAppAddEvent event) {
        MyApp myApp = event.getMyApp();

        if (myApp.dirPathName.equals(mMyApp.dirPathName)) {
            mMyApp.scriptNum = mMyApp.scriptNum + event.getCount();
            ibuaFileLengthTv.setText(mMyApp.scriptNum == 0 ? "" : mContext.getString(R.string.how_number_script, mMyApp.scriptNum));
        }
    }

    /**
     * Only userName is copied from the event. The count text is redrawn from the stored scriptNum.
     */
    public void onEventMainThread(Event.UserMyAppRenameEvent event) {

        if (!mMyApp.dirPathName.equals(event.getMyApp().dirPathName)) {
            return;
        }

        mMyApp.userName = event.getMyApp().userName;

        ibuaFileLengthTv.setText(mMyApp.scriptNum == 0 ? "" : mContext.getString(R.string.how_number_script, mMyApp.scriptNum));

        ibuaNameTv.setText(mMyApp.userName);
    }

    /**
     * Entering selection hides the red dot. Leaving it unchecks the box, clears isLongState and
     * removes the root click listener, so the next long-press installs a new one. It also restores
     * the help row's dot unless it has been seen.
     */
    public void onEventMainThread(Event.UserMyAppShowCheckboxEvent event) {

        if (event.isShowCheckbox()) {
            showCheckBox();
            ibuaRedPointIv.setVisibility(View.GONE);
        } else {
            ibuaCb.setChecked(false);
            isLongState = false;
            ibuaRoot.setFocusable(false);
            ibuaRoot.setOnClickListener(null);
            ibuaRoot.setClickable(false);
            hideCheckBox();

            if (mMyApp.userName.equals("如何写脚本")) {
                if (isRedPointLook) {
                    ibuaRedPointIv.setVisibility(View.GONE);
                } else {
                    ibuaRedPointIv.setVisibility(View.VISIBLE);
                }
            }

            ibuaFileLengthTv.setText(mMyApp.scriptNum <= 0 ? "" : mContext.getString(R.string.how_number_script, mMyApp.scriptNum));
        }
    }

    /**
     * The five fixed folders return early, so select-all never marks them as checked.
     */
    public void onEventMainThread(Event.UserMyAppAllCheckboxEvent event) {

        if (mMyApp.userName.equals("如何写脚本") || mMyApp.userName.equals("未分类") || mMyApp.userName.equals(getContext().getString(R.string.menu_click)) || mMyApp.userName.equals(getContext().getString(R.string.menu_record)) || mMyApp.userName.equals("扫码脚本")){
            return;
        }

        mMyApp.isChecked = event.isAllChecked();
        ibuaCb.setChecked(event.isAllChecked());
    }

    public void onEventMainThread(Event.UserMyAppIsRedPointLookEvent event) {
        if (mMyApp.userName.equals("如何写脚本")) {
            isRedPointLook = event.isRedPointLook();
            if (isRedPointLook) {
                ibuaRedPointIv.setVisibility(View.GONE);
            } else {
                ibuaRedPointIv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Every attached row gets this event. Each row switches into selection mode the first time,
     * but only the row whose MyApp equals the event's MyApp toggles its own checkbox.
     */
    public void onEventMainThread(Event.UserMyAppLongClickEvent event) {
        if (!isLongState) {
            isLongState = true;
            ibuaRoot.setClickable(true);
            ibuaRoot.setFocusable(true);
            ibuaRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The fixed folders become clickable like the others, but a tap on them does
                    // nothing.
                    if (mMyApp.userName.equals("如何写脚本") || mMyApp.userName.equals("未分类") || mMyApp.userName.equals(getContext().getString(R.string.menu_click)) || mMyApp.userName.equals(getContext().getString(R.string.menu_record)) || mMyApp.userName.equals("扫码脚本")) {
                        return;
                    }

                    ibuaCb.setChecked(!ibuaCb.isChecked());

                    mMyApp.isChecked = ibuaCb.isChecked();

                    // Each toggle posts +1 when checked or -1 when unchecked to three counters, so
                    // the selected count, the all/none state and the bottom bar stay in step.
                    EventBus.getDefault().post(new Event.UserMyAppSelectNumberEvent(ibuaCb.isChecked() ? 1 : -1));
                    EventBus.getDefault().post(new Event.UserMyAppSelectAllOrNoAllEvent(ibuaCb.isChecked() ? 1 : -1));
                    EventBus.getDefault().post(new Event.ActionBarBottomRDLayoutEvent(ibuaCb.isChecked() ? 1 : -1));
                }
            });

            // This check comes after the listener is installed, so fixed folders still get the
            // no-op click handling before they return.
            if (mMyApp.userName.equals("如何写脚本") || mMyApp.userName.equals("未分类") || mMyApp.userName.equals(getContext().getString(R.string.menu_click)) || mMyApp.userName.equals(getContext().getString(R.string.menu_record)) || mMyApp.userName.equals("扫码脚本")) {
                return;
            }

            if (mMyApp.equals(event.getMyApp())) {
                ibuaCb.setChecked(!ibuaCb.isChecked());
                EventBus.getDefault().post(new Event.UserMyAppSelectNumberEvent(ibuaCb.isChecked() ? 1 : -1));
                EventBus.getDefault().post(new Event.UserMyAppSelectAllOrNoAllEvent(ibuaCb.isChecked() ? 1 : -1));
                EventBus.getDefault().post(new Event.ActionBarBottomRDLayoutEvent(ibuaCb.isChecked() ? 1 : -1));
                mMyApp.isChecked = ibuaCb.isChecked();
            }
        }
    }

    /**
     * Hook overridden from the parent layout. It hides the checkbox for the five fixed folders.
     */
    @Override
    protected void setCondition() {

        if (mMyApp.userName.equals("如何写脚本")) {
            ibuaCb.setVisibility(View.GONE);
        }

        if (mMyApp.userName.equals("未分类")) {
            ibuaCb.setVisibility(View.GONE);
        }

        if (mMyApp.userName.equals(getContext().getString(R.string.menu_click))) {
            ibuaCb.setVisibility(View.GONE);
        }

        if (mMyApp.userName.equals(getContext().getString(R.string.menu_record))) {
            ibuaCb.setVisibility(View.GONE);
        }

        if (mMyApp.userName.equals("扫码脚本")) {
            ibuaCb.setVisibility(View.GONE);
        }
    }

    /**
     * With isShowCheckBox true, the row uses the selection layout: count, VIP icon, arrow and dot
     * are hidden and the checkbox is shown. With false, it uses the normal browsing layout.
     */
    public void setMyApp(MyApp myApp, boolean isShowCheckBox) {
        mMyApp = myApp;

        if (isShowCheckBox) {

            ibuaFileLengthTv.setVisibility(View.GONE);
            ivIconVip.setVisibility(View.GONE);
            ibuaNextIv.setVisibility(View.GONE);

            ibuaRedPointIv.setVisibility(View.GONE);

            ibuaCb.setVisibility(View.VISIBLE);

        } else {

            if (mMyApp.userName.equals("扫码脚本")){
                ivIconVip.setVisibility(View.VISIBLE);
            }else {
                ivIconVip.setVisibility(View.GONE);
            }

            ibuaCb.setVisibility(View.GONE);

            ibuaFileLengthTv.setVisibility(View.VISIBLE);
            ibuaNextIv.setVisibility(View.VISIBLE);

            if (mMyApp.userName.equals("如何写脚本")) {
                if (isRedPointLook) {
                    ibuaRedPointIv.setVisibility(View.GONE);
                } else {
                    ibuaRedPointIv.setVisibility(View.VISIBLE);
                }
                ibuaFileLengthTv.setVisibility(View.GONE);
            } else {
                ibuaRedPointIv.setVisibility(View.GONE);
                ibuaFileLengthTv.setVisibility(View.VISIBLE);
                ibuaFileLengthTv.setText(mMyApp.scriptNum <= 0 ? "" : mContext.getString(R.string.how_number_script, mMyApp.scriptNum));
            }
        }

        // The box takes the stored isChecked first. The fixed-folder cases below then clear the
        // flag and hide the box.
        ibuaCb.setChecked(mMyApp.isChecked);

        if (mMyApp.userName.equals("如何写脚本")) {
            mMyApp.isChecked = false;
            ibuaCb.setVisibility(View.GONE);
        }

        if (mMyApp.userName.equals("未分类")) {
            mMyApp.isChecked = false;
            ibuaCb.setVisibility(View.GONE);
        }

        if (mMyApp.userName.equals("扫码脚本")) {
            mMyApp.isChecked = false;
            ibuaCb.setVisibility(View.GONE);
        }

        if (mMyApp.userName.equals("如何写脚本")) {
            ibuaNameFirstTv.setBackgroundResource(R.drawable.bg_write);
            ibuaNameFirstTv.setText("");
        }else {
            ibuaNameFirstTv.setBackgroundResource(R.drawable.img_file);
            // userName must not be empty, because substring(0,1) throws on an empty string.
            ibuaNameFirstTv.setText(mMyApp.userName.substring(0,1));
        }

        // Comes after the generic icon branch, so the click and record folders replace img_file
        // with their own icons.
        if (mMyApp.userName.equals(getContext().getString(R.string.menu_click))) {
            mMyApp.isChecked = false;
            ibuaCb.setVisibility(View.GONE);
            ibuaNameFirstTv.setBackgroundResource(R.drawable.img_user_list_click_icon);
            ibuaNameFirstTv.setText("");
        }

        if (mMyApp.userName.equals(getContext().getString(R.string.menu_record))) {
            mMyApp.isChecked = false;
            ibuaCb.setVisibility(View.GONE);
            ibuaNameFirstTv.setBackgroundResource(R.drawable.img_user_list_record_icon);
            ibuaNameFirstTv.setText("");
        }

        if (mMyApp.isCurrentApp){
            ibuaPointIv.setVisibility(VISIBLE);
        }else{
            // INVISIBLE rather than GONE, so the row keeps the dot's space and stays aligned.
            ibuaPointIv.setVisibility(INVISIBLE);
        }

        ibuaNameTv.setText(mMyApp.userName);

    }

    /**
     * Call this before setMyApp so the help row's dot is right when the row is bound.
     */
    public void setIsRedPointLook(boolean isRedPointLook) {
        this.isRedPointLook = isRedPointLook;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events are only received between attach and detach.
        EventBus.getDefault().register(this);
    }

}
