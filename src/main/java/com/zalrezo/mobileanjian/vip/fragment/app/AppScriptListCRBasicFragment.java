/*
 * Abstract list of the user's app scripts that holds the selection and edit logic shared by the
 * concrete script lists. A tap runs the subclass action when logged in; otherwise it logs an
 * analytics event and opens login. A long press enters multi-select mode and announces it on
 * EventBus. Toolbar actions check all, uncheck all, rename or delete the checked scripts, and
 * dialogs send rename and delete confirmations back through rightBtnOpera. Those tasks run on the
 * thread pool and report through a handler that reposts each message as an EventBus event.
 */
package com.zalrezo.mobileanjian.vip.fragment.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.adapter.BasicMyAppScriptAdapter;
import com.zalrezo.mobileanjian.vip.analytics.AppBuriedClickAgent;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.event.AppScriptEvent;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.fragment.BasicFragment;
import com.zalrezo.mobileanjian.vip.inf.ActionBarOpera;
import com.zalrezo.mobileanjian.vip.inf.RightBtnOpera;
import com.zalrezo.mobileanjian.vip.manager.ThreadPoolManager;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.model.ActionBarOperaEnum;
import com.zalrezo.mobileanjian.vip.model.ActionBarType;
import com.zalrezo.mobileanjian.vip.model.bean.FloatEditBean;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.thread.DeleteListMyAppScript;
import com.zalrezo.mobileanjian.vip.thread.RenameOneMyAppScript;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.ActionBarBottomRMDLayout;
import com.zalrezo.mobileanjian.vip.view.DialogFactory;
import com.zalrezo.mobileanjian.vip.view.dialog.RenameFloatEditFragment;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class AppScriptListCRBasicFragment extends BasicFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, RightBtnOpera, ActionBarOpera {
    private static final String TAG = AppScriptListCRBasicFragment.class.getSimpleName();

    protected ActionBarBottomRMDLayout mgdfInclude;
    protected boolean isLongItem;
    protected BasicMyAppScriptAdapter mAdapter;
    protected Handler mHandler;
    protected ScriptType mType;
    protected RenameFloatEditFragment renameDialog;
    /**
     * The adapter keeps the list instance given to it in initDataAfterView, so replacing this
     * field would leave the adapter showing the old list.
     */
    protected List<MyAppScript> myAppScripts = new ArrayList<>();
    /**
     * Saved before the login check, so it holds the tapped row even when the tap leads to login.
     */
    protected int clickPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initDataAfterView() {
        // The rename and delete tasks receive this handler, so it must exist before either can
        // start.
        mHandler = new MyHandler(this);
        mAdapter = new BasicMyAppScriptAdapter(getActivity(), myAppScripts);
    }

    public void setType(ScriptType type) {
        this.mType = type;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps do nothing in multi-select mode, so checking rows does not launch scripts.
        if (!isLongItem) {
            clickPosition = position;

            if (MyFWConfig.get().isLogin() && UserInfoManager.getInstance().isLogin()) {
                onItemClickEvent(position);
            } else {
                SlLog.i(TAG, "onClick --> BuriedKey=" + getBuriedKey());
                AppBuriedClickAgent.get().onEvent(getActivity(), 1039, getBuriedKey(), "");
                IntentUtil.toLoginActivity(getActivity());
            }
        }
    }

    protected abstract void onItemClickEvent(int position);

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press in edit mode changes nothing; returning true in both cases consumes the
        // press, so onItemClick does not also fire.
        if (!isLongItem) {
            // The edit flag saved here is cleared again in cancleClickEvent.
            SharepreferenceUtil.putSharePreBoolean(getActivity(), "share_file_name", "key_myappscriptfragment_edit", true);
            isLongItem = true;
            mAdapter.setIsShowCheckBox(true);
            fragmentOpera.iToolBarOpera(ActionBarType.MYAPP_SCRIPT_EDIT, getResources().getString(R.string.select), this, myAppScripts.size());
            mgdfInclude.setVisibility(View.VISIBLE);
            mgdfInclude.setSelectScriptAllCount(myAppScripts.size());
            EventBus.getDefault().post(new Event.MyAppScriptShowCheckboxEvent(true));
            EventBus.getDefault().post(new Event.MyAppScriptLongClickEvent(myAppScripts.get(position)));
        }
        return true;
    }
    protected abstract void showAddScriptIv();

    /**
     * Undoes what onItemLongClick set up: clears the preference flag and edit mode, hides
     * checkboxes, restores the action bar, unchecks every script, hides the bottom bar and shows
     * the add icon again.
     */
    protected void cancleClickEvent() {
        SharepreferenceUtil.putSharePreBoolean(getActivity(), "share_file_name", "key_myappscriptfragment_edit", false);
        isLongItem = false;
        mgdfInclude.setRepeatState();
        mAdapter.setIsShowCheckBox(false);
        initActionbar();
        EventBus.getDefault().post(new Event.MyAppScriptShowCheckboxEvent(false));
        ProjectHelpUtil.cancleMyAppScript(myAppScripts, 0);
        mgdfInclude.setVisibility(View.GONE);
        showAddScriptIv();
    }

    @Override
    public void actionbarOpera(ActionBarOperaEnum type) {
        switch (type) {
            case CANCLE:
                cancleClickEvent();
                break;

            case ALL_CHECK:
                // Every script is checked, then each counter event gets the list size; with 5
                // scripts, each event carries 5.
                ProjectHelpUtil.setAllMyAppScriptsChecked(myAppScripts, true, 0);
                EventBus.getDefault().post(new Event.MyAppScriptAllCheckboxEvent(true));
                EventBus.getDefault().post(new Event.MyAppScriptSelectNumberEvent(myAppScripts.size()));
                EventBus.getDefault().post(new Event.MyAppScriptSelectAllOrNoAllEvent(myAppScripts.size()));
                EventBus.getDefault().post(new Event.ActionBarBottomRMDLayoutEvent(myAppScripts.size()));
                break;

            case NO_ALL_CHECK:
                ProjectHelpUtil.setAllMyAppScriptsChecked(myAppScripts, false, 0);
                EventBus.getDefault().post(new Event.MyAppScriptAllCheckboxEvent(false));
                // Unchecking posts the same counts negated, so with 5 scripts each event carries
                // -5.
                EventBus.getDefault().post(new Event.MyAppScriptSelectNumberEvent(-myAppScripts.size()));
                EventBus.getDefault().post(new Event.MyAppScriptSelectAllOrNoAllEvent(-myAppScripts.size()));
                EventBus.getDefault().post(new Event.ActionBarBottomRMDLayoutEvent(-myAppScripts.size()));
                break;

            case RENAME:
                // The checked script's current name fills the dialog, and the dialog is kept so a
                // blank name can dismiss it later.
                if (ProjectHelpUtil.isShowEditDialogToMyAppScriptss(myAppScripts)) {
                    MyAppScript myAppScript = ProjectHelpUtil.getMyAppScriptIsChecked(myAppScripts);
                    renameDialog = DialogFactory.showRenameEditDialog(getChildFragmentManager(), this, FloatEditBean.getEditFlloatBean(getActivity(), myAppScript.script.getName()));
                } else {
                    ToastUtil.showToast(getActivity(), "请选择一个目录");
                }
                break;

            case DELETE:
                if (ProjectHelpUtil.isShowDeleteDialogMyAppScripts(myAppScripts)) {
                    // The confirmation text includes the number of checked scripts.
                    DialogFactory.showDeleteDialog(getChildFragmentManager(), this, FloatEditBean.getDeleteFloatBean(getActivity(), getString(R.string.confirm_delete_app_script, ProjectHelpUtil.getMyAppScriptCheckedCount(myAppScripts))));
                } else {
                    ToastUtil.showToast(getActivity(), "请选择目录");
                }
                break;
            case CLOUD:
                if (UserInfoManager.getInstance().isLogin()) {
                    IntentUtil.toCloudScriptActivity(getActivity());
                } else {
                    IntentUtil.toLoginToCloudActivity(getActivity());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void rightBtnOpera(ActionBarOperaEnum type, Object param) {
        switch (type) {
            case RENAME:
                String rename = String.valueOf(param);
                // A blank or whitespace-only name closes the dialog and starts no rename.
                if (rename == null || rename.trim().equals("")) {
                    renameDialog.dismiss();
                    return;
                }
                showProgressDialog(true);
                // The checked script is looked up again here, so the rename applies to whatever is
                // checked when the dialog returns.
                ThreadPoolManager.execute(new RenameOneMyAppScript(ProjectHelpUtil.getMyAppScriptIsChecked(myAppScripts), rename, mHandler));
                break;

            case DELETE:
                showProgressDialog(true);
                // The whole list is passed to the delete task, not only the checked entries, along
                // with the application context and the type set by setType.
                ThreadPoolManager.execute(new DeleteListMyAppScript(myAppScripts, getActivity().getApplicationContext(), mHandler, mType));
                break;

            default:
                break;
        }
    }

    public abstract String getBuriedKey();

    /**
     * Forwards worker-thread results through EventBus while the fragment is still referenced.
     */
    static class MyHandler extends Handler {
        private WeakReference<Fragment> mFragmentReference;

        public MyHandler(Fragment fragment) {
            mFragmentReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // The fragment is only checked for presence and never called; the raw Message is
            // wrapped unchanged in the posted event.
            Fragment fragment = mFragmentReference.get();
            if (fragment != null) {
                EventBus.getDefault().post(new AppScriptEvent.AppScriptHandlerEvent(msg));
            }
        }
    }
}
