/*
 * Provides the shared list screen for one app's scripts. The app comes from saved state or the
 * launching intent, a tap opens a script's detail screen, and a long press enters an edit mode
 * with checkboxes and a bottom bar. Toolbar actions (cancel, select all, rename, move, delete)
 * first open dialogs, and the confirmations return through rightBtnOpera, which runs a thread-pool
 * job that is given mHandler. MyHandler reposts each result message on EventBus, so the
 * subscribing subclass updates the UI on the main thread. isLongItem keeps taps from opening
 * details while selecting and makes edit mode start only once.
 */
package com.zalrezo.mobileanjian.vip.fragment.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.adapter.BasicUserMyAppScriptAdapter;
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
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.thread.DeleteListMyAppScript;
import com.zalrezo.mobileanjian.vip.thread.MoveListMyAppScripts;
import com.zalrezo.mobileanjian.vip.thread.RenameOneMyAppScript;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.ActionBarBottomRMDLayout;
import com.zalrezo.mobileanjian.vip.view.DialogFactory;
import com.zalrezo.mobileanjian.vip.view.dialog.FloatMoveFileFragment;
import com.zalrezo.mobileanjian.vip.view.dialog.RenameFloatEditFragment;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 基本脚本页面实现
 */
public abstract class AppScriptListFragment extends BasicFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, RightBtnOpera, ActionBarOpera {


    public static final String TAG = AppScriptListFragment.class.getSimpleName();
    /**
     * Script category for this list; subclasses set it through setType, and the subclass passes it
     * to the loading job and the blue-point refresh.
     */
    protected ScriptType mType;
    /**
     * 集合
     */
    protected List<MyAppScript> myAppScripts = new ArrayList<>();
    /**
     * 记录点击位置
     */
    protected int clickPosition;
    /**
     * True while edit mode is active; onItemLongClick sets it and cancleClickEvent clears it.
     * While it is set, taps do not open details and further long presses are ignored.
     */
    protected boolean isLongItem;
    /**
     * The app whose scripts are listed; its userName titles the toolbar, it is the current app for
     * a move, and its type goes to the delete job.
     */
    protected MyApp myApp;
    protected FloatMoveFileFragment floatMoveFileFragment;
    protected BasicUserMyAppScriptAdapter mAdapter;
    /**
     * Kept so it can be dismissed later, both on a blank name here and after a finished rename in
     * the subclass's result handler.
     */
    protected RenameFloatEditFragment renameDialog;
    /**
     * Created in initDataAfterView; background jobs send their results to it, so it must exist
     * before any job starts.
     */
    protected Handler mHandler;
    /**
     * Bottom rename/move/delete bar; the subclass's initView assigns it, and it must be set before
     * edit mode, since long press and cancel both use it.
     */
    protected ActionBarBottomRMDLayout mgdfInclude;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the app comes from the saved bundle; on first creation it comes from the
        // launching activity's intent, both keyed by the MyApp class name.
        if (savedInstanceState != null) {
            myApp = (MyApp) savedInstanceState.getSerializable(MyApp.class.getName());
        } else {
            myApp = (MyApp) getActivity().getIntent().getSerializableExtra(MyApp.class.getName());
        }
    }

    @Override
    public void initDataAfterView() {
        // The handler holds this fragment only weakly. The adapter is given myAppScripts, and code
        // elsewhere changes that list and then calls notifyDataSetChanged.
        mHandler = new MyHandler(this);
        mAdapter = new BasicUserMyAppScriptAdapter(getActivity(), myAppScripts);
    }

    public void setType(ScriptType mType) {
        this.mType = mType;
    }

    @Override
    public void initActionbar() {
        fragmentOpera.iToolBarOpera(ActionBarType.BACK_TITLE, myApp.userName, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SlLog.i(TAG, "onItemClick --> position=" + position + ",id=" + id);
        // Taps are ignored in edit mode so that selecting does not open details; clickPosition is
        // remembered so later delete and file-update events can find this item.
        if (!isLongItem) {
            clickPosition = position;
            IntentUtil.toMyScriptDetailInfoActivity(getActivity(), myAppScripts.get(position));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the first long press switches modes: it stores the edit flag in shared preferences,
        // shows checkboxes, swaps the toolbar to the selection layout with the total count, shows
        // the bottom bar and posts events that show checkboxes and mark the pressed script.
        // Returning true consumes the press, so no tap follows.
        if (!isLongItem) {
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

    /**
     * Leaves edit mode by undoing the steps of onItemLongClick in turn: clears the preference
     * flag, resets and later hides the bottom bar, hides checkboxes, restores the title toolbar,
     * calls ProjectHelpUtil on the list, and lets subclasses show their add icon.
     */
    protected void cancleClickEvent() {
        SharepreferenceUtil.putSharePreBoolean(getActivity(), "share_file_name", "key_myappscriptfragment_edit", false);
        isLongItem = false;
        mgdfInclude.setRepeatState();
        mAdapter.setIsShowCheckBox(false);
        fragmentOpera.iToolBarOpera(ActionBarType.BACK_TITLE, myApp.userName, this);
        EventBus.getDefault().post(new Event.MyAppScriptShowCheckboxEvent(false));
        ProjectHelpUtil.cancleMyAppScript(myAppScripts, 0);
        mgdfInclude.setVisibility(View.GONE);
        showAddScriptIv();
    }


    /**
     * Hook run when edit mode ends; it is empty here and overridden where an add icon must
     * reappear.
     */
    protected void showAddScriptIv() {
    }

    @Override
    public void actionbarOpera(ActionBarOperaEnum type) {

        switch (type) {
            case CANCLE:
                cancleClickEvent();
                break;
            // Select-all and deselect-all post the full list size, positive for select and
            // negative for deselect, so listeners can adjust running counts; with 5 scripts,
            // deselect posts -5 to each count event.
            case ALL_CHECK:
                ProjectHelpUtil.setAllMyAppScriptsChecked(myAppScripts, true, 0);
                EventBus.getDefault().post(new Event.MyAppScriptAllCheckboxEvent(true));
                EventBus.getDefault().post(new Event.MyAppScriptSelectNumberEvent(myAppScripts.size()));
                EventBus.getDefault().post(new Event.MyAppScriptSelectAllOrNoAllEvent(myAppScripts.size()));
                EventBus.getDefault().post(new Event.ActionBarBottomRMDLayoutEvent(myAppScripts.size()));
                break;
            case NO_ALL_CHECK:
                ProjectHelpUtil.setAllMyAppScriptsChecked(myAppScripts, false, 0);
                EventBus.getDefault().post(new Event.MyAppScriptAllCheckboxEvent(false));
                EventBus.getDefault().post(new Event.MyAppScriptSelectNumberEvent(-myAppScripts.size()));
                EventBus.getDefault().post(new Event.MyAppScriptSelectAllOrNoAllEvent(-myAppScripts.size()));
                EventBus.getDefault().post(new Event.ActionBarBottomRMDLayoutEvent(-myAppScripts.size()));
                break;
            case RENAME:
                // Rename opens only when ProjectHelpUtil's check passes, and the dialog is filled
                // with the checked script's current name; otherwise a toast asks for a selection.
                if (ProjectHelpUtil.isShowEditDialogToMyAppScriptss(myAppScripts)) {
                    MyAppScript myAppScript = ProjectHelpUtil.getMyAppScriptIsChecked(myAppScripts);
                    renameDialog = DialogFactory.showRenameEditDialog(getChildFragmentManager(), this, FloatEditBean.getEditFlloatBean(getActivity(), myAppScript.script.getName()));
                } else {
                    ToastUtil.showToast(getActivity(), "请选择一个目录");
                }
                break;
            case MOVE:
                // Move and delete use the same selection check; the delete confirmation text
                // includes the number of checked scripts.
                if (ProjectHelpUtil.isShowDeleteDialogMyAppScripts(myAppScripts)) {
                    floatMoveFileFragment = DialogFactory.showMoveFileDialog(getChildFragmentManager(), myApp, this);
                } else {
                    ToastUtil.showToast(getActivity(), "请选择一个目录");
                }
                break;
            case DELETE:
                if (ProjectHelpUtil.isShowDeleteDialogMyAppScripts(myAppScripts)) {
                    DialogFactory.showDeleteDialog(getChildFragmentManager(), this, FloatEditBean.getDeleteFloatBean(getActivity(), getString(R.string.confirm_delete_app_script, ProjectHelpUtil.getMyAppScriptCheckedCount(myAppScripts))));
                } else
                    ToastUtil.showToast(getActivity(), "请选择目录");
                break;
            case CLOUD://云脚本
                // Cloud scripts need a logged-in user; otherwise the login screen opens instead.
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
                // A name that is empty after trimming only closes the dialog; any other name
                // renames the checked script in the background.
                String rename = String.valueOf(param);
                if (rename != null && !rename.trim().equals("")) {
                    showProgressDialog(true);
                    ThreadPoolManager.execute(new RenameOneMyAppScript(ProjectHelpUtil.getMyAppScriptIsChecked(myAppScripts), rename, mHandler));
                } else
                    renameDialog.dismiss();
                break;
            case MOVE:
                showProgressDialog(true);
                // The move dialog's param is cast to the destination MyApp; the current app and
                // the whole list go to the job with it.
                ThreadPoolManager.execute(new MoveListMyAppScripts((MyApp) param, myApp, myAppScripts, mHandler, getActivity()));
                break;
            case DELETE:
                showProgressDialog(true);
                // The delete job gets the whole list, the application context and the app's type.
                ThreadPoolManager.execute(new DeleteListMyAppScript(myAppScripts, getActivity().getApplicationContext(), mHandler, myApp.type));
                break;
            default:
                break;
        }

    }

    /**
     * Being static, it holds no implicit reference to the fragment; the weak reference lets a
     * finished fragment be collected, and messages that arrive after that are dropped.
     */
    static class MyHandler extends Handler {

        private WeakReference<Fragment> mFragmentReference;

        public MyHandler(Fragment fragment) {
            mFragmentReference = new WeakReference<Fragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final Fragment fragmemt = mFragmentReference.get();
            if (fragmemt != null) {
                // The message is reposted on EventBus rather than handled here; the subclass's
                // subscriber runs it on the main thread.
                EventBus.getDefault().post(new AppScriptEvent.AppScriptHandlerEvent(msg));
            }
        }
    }

}
