/*
 * Shows and manages the signed-in user's own scripts for one app (`myApp`), building on the list,
 * adapter, handler and dialogs inherited from `AppScriptListFragment`. The list is loaded off the
 * main thread by `GetMyAppScriptInfo`, which is given `mHandler` and `mType`. Changes reach the
 * list through EventBus `onEventMainThread` handlers and a local broadcast. The
 * `AppScriptHandlerEvent` handler applies load, rename, delete and move results and then
 * re-enables the list. EventBus is registered in `initDataBeforView` and the receiver in
 * `initDataAfterView`; `onDestroy` undoes both and cancels the abnormal-icon presenter.
 */
package com.zalrezo.mobileanjian.vip.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalrezo.core.receiver.BroadcastReceiver;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.AbnormalGameIconOperaPresenter;
import com.zalrezo.mobileanjian.vip.analytics.AppBuriedClickAgent;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.event.AppScriptEvent;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.manager.ThreadPoolManager;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.model.ActionBarViewEnum;
import com.zalrezo.mobileanjian.vip.model.ScriptSetEnum;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.thread.GetMyAppScriptInfo;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.ActionBarBottomFactory;
import com.zalrezo.mobileanjian.vip.view.ActionBarBottomRMDLayout;
import com.zalrezo.mobileanjian.vip.view.ScriptTipsTextView;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScriptHelpManager;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Category;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.util.StringUtil;
import com.zalrezo.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * @介绍: 用户独有的应该脚本列表
 */
public class AppScriptListUserFragment extends AppScriptListFragment implements View.OnClickListener {

    /**
     * Bound to the inherited `mAdapter` in `initDataAfterView`. The broadcast receiver disables it
     * during a reload, and the end of the `AppScriptHandlerEvent` handler enables it again.
     */
    private ListView myAppScriptDetailLv;
    private ScriptTipsTextView scriptTipsTv;
    /**
     * Add-script icon: hidden when a row is long-clicked, and shown again when the superclass
     * calls `showAddScriptIv`.
     */
    private ImageView addScriptIv;

    /**
     * Held in a field so `onDestroy` can unregister the same instance that `initDataAfterView`
     * registered.
     */
    private UserMyAppScriptBroadcastReceiver receiver;
    private AbnormalGameIconOperaPresenter abnormalGameIconOperaPresenter;
    private ImageView mImAbnormalView;
    private static final String TAG = AppScriptListUserFragment.class.getSimpleName();

    @Override
    public void initDataBeforView() {
        // Registering before the views exist lets the `onEventMainThread` methods below receive
        // events from then until `onDestroy` unregisters.
        EventBus.getDefault().register(this);
        // New scripts made in `onClick` and in the add-event handler get the same
        // `ScriptType.ONOE`, so they match the type this list loads with.
        setType(ScriptType.ONOE);
        SlLog.i(TAG, "initDataBeforView --> " + this.getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver and EventBus, then cancels the presenter's request, which was
        // started in `initDataAfterView`.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        abnormalGameIconOperaPresenter.onCancel();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_app_script, container, false);
        scriptTipsTv = (ScriptTipsTextView) view.findViewById(R.id.fmas_script_tips_tv);
        addScriptIv = (ImageView) view.findViewById(R.id.fmas_add_acript_iv);
        myAppScriptDetailLv = (ListView) view.findViewById(R.id.fmas_lv);
        // `ListView` shows this view in place of rows whenever the adapter reports no items.
        myAppScriptDetailLv.setEmptyView(view.findViewById(R.id.empty));

        mgdfInclude = (ActionBarBottomRMDLayout) view.findViewById(R.id.fmas_bottom_include);
        // The bottom bar is wired with this fragment as its listener but starts hidden.
        new ActionBarBottomFactory().initActionbarForRMD(mgdfInclude, this);
        mgdfInclude.setVisibility(View.GONE);
        mImAbnormalView = (ImageView) view.findViewById(R.id.iv_script_list_abnor_icon);
        View testView = view.findViewById(R.id.test);
        testView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }

    @Override
    public void initDataAfterView() {
        super.initDataAfterView();
        // Must run after `initView`, because the presenter needs `mImAbnormalView`; the request is
        // made once per view creation with a fixed key.
        abnormalGameIconOperaPresenter = new AbnormalGameIconOperaPresenter(mImAbnormalView, getActivity());
        abnormalGameIconOperaPresenter.abnormalGameIconRequest("AnJianMEJBLB");
        //增加刷新当前列表视图的广播
        receiver = new UserMyAppScriptBroadcastReceiver();
        // This action string must match the one checked in
        // `UserMyAppScriptBroadcastReceiver.onReceive`, or refresh broadcasts are ignored.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("local_action_of_connection_refresh_script_list"));

        myAppScriptDetailLv.setAdapter(mAdapter);
        // Stays visible until the `AppScriptHandlerEvent` handler calls `dismisProgressDialog`.
        showProgressDialog(true);

        // The tips line shows the up and down script counts from `UserInfoManager`, only for a
        // logged-in user; the delete branch later lowers the up count.
        if (UserInfoManager.getInstance().isLogin()) {
            scriptTipsTv.setVisibility(View.VISIBLE);
            scriptTipsTv.setText(getString(R.string.script_tips, UserInfoManager.getInstance().getmUpScriptNumber(),
                    UserInfoManager.getInstance().getmDownScriptNumber()));
        } else {
            scriptTipsTv.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // `onClick` sets `isClickOwnAddIcon` true before opening the editor, so returning here
        // clears both flags every time the fragment resumes.
        FwScriptInfoManager.getInstance().isClickOwnAddIcon = false;
        FwScriptInfoManager.getInstance().isCreateOwnScript = false;
        // The list is reloaded on every resume, so edits made in other screens show up when the
        // user comes back.
        ThreadPoolManager.execute(new GetMyAppScriptInfo(myApp, mHandler, mType));
        SlLog.i(TAG, "onResume --> ");
        // Paired with `MobclickAgent.onPause` in `onPause` so the analytics session matches the
        // visible period.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        SlLog.i(TAG, "onPause --> ");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void initListener() {
        myAppScriptDetailLv.setOnItemClickListener(this);
        myAppScriptDetailLv.setOnItemLongClickListener(this);
        addScriptIv.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        SlLog.i(TAG, "onItemClick --> position=" + position + ",id=" + id);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Hides the add icon before the superclass handles the long-click; the superclass restores
        // it through `showAddScriptIv`.
        addScriptIv.setVisibility(View.GONE);
        return super.onItemLongClick(parent, view, position, id);
    }

    @Override
    public void onClick(View v) {
        //我的应用界面添加脚本
        if (v == addScriptIv) {
            SlLog.i(TAG, "onClick --> 1");
            // Both `MyFWConfig` and `UserInfoManager` must report a login. If either does not,
            // analytics event 1039 is logged and the login screen opens instead of the editor.
            if (!MyFWConfig.get().isLogin() || !UserInfoManager.getInstance().isLogin()) {
                SlLog.i(TAG, "onClick -->");
                AppBuriedClickAgent.get().onEvent(getActivity(), 1039, "新建脚本", "");
                IntentUtil.toLoginActivity(getActivity());
            } else {
                final MyAppScript myAppScript = new MyAppScript();
                myAppScript.type = ScriptType.ONOE;
                final Script script = new Script();
                // The new script's category is the app's directory, which is also the folder
                // passed to `getScriptDefaultName` to produce the default name.
                script.setCategory(new Category(new File(myApp.dirPathName)));

                // The name arrives asynchronously; only `onFinish` opens the editor, and `onError`
                // does nothing, so on failure no editor opens.
                ScriptHelpManager.getInstance().getScriptDefaultName(getActivity(), script.getCategory().getCategoryFile(),
                        new com.zalrezo.mobileanjian.vip.inf.Callback<String>() {
                            @Override
                            public void onFinish(String data) {
                                SlLog.i(TAG, "onClick --> onFinish 2");
                                script.setName(data);
                                myAppScript.script = script;
                                // Set just before opening the editor; `onResume` resets it to
                                // false.
                                FwScriptInfoManager.getInstance().isClickOwnAddIcon = true;
                                IntentUtil.toScriptEditActivity(getActivity(), myAppScript);
                            }

                            @Override
                            public void onError() {
                            }
                        });
            }
        }
    }

    @Override
    public void setObject(Object object, ActionBarViewEnum type) {

    }

    @Override
    protected void showAddScriptIv() {
        addScriptIv.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(AppScriptEvent.AppScriptHandlerEvent event) {
        Message msg = event.getMessage();
        // The codes handled are 273 rename, 274 delete, 275 loaded list and 276 move. After the
        // switch, every path except the empty-list return in 274 re-enables the list and dismisses
        // the progress dialog.
        switch (msg.what) {
            case 273:
                EventBus.getDefault().post(new Event.MyAppScriptRenameEvent((MyAppScript) msg.obj));
                EventBus.getDefault().post(new Event.UserMyAppRenameRepeatSortEvent(myApp));

                //关闭重命名dialog
                renameDialog.dismiss();
                break;
            case 274:
                // `arg1` is the number of scripts deleted. For example, 10 uploaded with 3 deleted
                // stores 7, which is then posted with the down count first.
                UserInfoManager.getInstance().setmUpScriptNumber(UserInfoManager.getInstance().getmUpScriptNumber() - msg.arg1);
                EventBus.getDefault().post(new Event.CloudScriptNumberEvent(UserInfoManager.getInstance().getmDownScriptNumber(), UserInfoManager.getInstance().getmUpScriptNumber()));
                EventBus.getDefault().post(new Event.UserMyAppDeleteEvent(msg.arg1, myApp));
                EventBus.getDefault().post(new Event.MyAppScriptSelectNumberEvent(-msg.arg1));
                EventBus.getDefault().post(new Event.MyAppScriptSelectAllSetAllCountEvent(myAppScripts.size()));
                EventBus.getDefault().post(new Event.UserMyAppDeleteRepeatSortEvent(myApp));
                // Once the last script is gone the hosting activity finishes, and this return
                // skips the re-enable steps below.
                if (myAppScripts.size() <= 0) {
                    dismisProgressDialog();
                    getActivity().finish();
                    return;
                }
                ProjectHelpUtil.repeatRefreshBluePointForMyAppScripts(myAppScripts, ScriptType.ONOE, 0);
                EventBus.getDefault().post(new Event.ActionBarBottomDeleteEvent());
                EventBus.getDefault().post(new Event.ActionBarBottomSetSelectAllEvent(myAppScripts.size()));
                mAdapter.notifyDataSetChanged(myAppScripts);
                break;
            case 275:
                // The same list object is cleared and refilled with the loader's result rather
                // than replaced.
                myAppScripts.clear();
                myAppScripts.addAll((List<MyAppScript>) msg.obj);
                mAdapter.notifyDataSetChanged();
                break;
            case 276:
                // `arg1` is the number of scripts moved and `msg.obj` is the destination app;
                // selection counts drop by `arg1`.
                EventBus.getDefault().post(new Event.UserMyAppMoveEvent(msg.arg1, myApp, (MyApp) msg.obj));
                EventBus.getDefault().post(new Event.MyAppScriptSelectNumberEvent(-msg.arg1));
                EventBus.getDefault().post(new Event.MyAppScriptSelectAllSetAllCountEvent(myAppScripts.size()));
                EventBus.getDefault().post(new Event.ActionBarBottomDeleteEvent());
                floatMoveFileFragment.dismiss();
                mAdapter.notifyDataSetChanged();
                break;
        }
        myAppScriptDetailLv.setClickable(true);
        myAppScriptDetailLv.setFocusable(true);
        myAppScriptDetailLv.setEnabled(true);
        dismisProgressDialog();
    }

    //删除脚本回调
    public void onEventMainThread(Event.MyAppScriptDeleteEvent event) {
        // Removes the row at the inherited `clickPosition`, then reports exactly one deletion for
        // `myApp`.
        mAdapter.removeData(clickPosition);
        EventBus.getDefault().post(new Event.UserMyAppDeleteEvent(1, myApp));
        EventBus.getDefault().post(new Event.UserMyAppDeleteRepeatSortEvent(myApp));
    }

    //分享脚本的回调
    public void onEventMainThread(Event.ShareScriptEvent event) {
        // Type 0 opens the QR share screen. Types 1, 2 and 3 show upload, compile and share
        // failure toasts; any other value does nothing.
        if (event.getType() == 0) {
            IntentUtil.toShareScriptQrCodeActivity(getActivity(), event.getMsg(), event.getScript());
        } else if (event.getType() == 2) {
            ToastUtil.showToast(BaseApplication.getInstance(), "编译失败");
        } else if (event.getType() == 3) {
            ToastUtil.showToast(BaseApplication.getInstance(), "分享失败");
        } else if (event.getType() == 1) {
            ToastUtil.showToast(BaseApplication.getInstance(), "上传失败");
        }
    }

    //我的应用脚本重命名后--回调我的应用重新排序
    public void onEventMainThread(Event.MyAppScriptRenameToMyAppSortEvent event) {
        EventBus.getDefault().post(new Event.UserMyAppRenameRepeatSortEvent(myApp));
    }

    /**
     * 添加脚本成功后回调
     */
    public void onEventMainThread(Event.MyAppScriptAddEvent event) {
        // Only a successful add builds an entry; it is read back from the script file at the
        // event's path.
        if (event.isAdd()) {
            MyAppScript myAppScript = new MyAppScript();
            myAppScript.type = ScriptType.ONOE;
            File scriptFile = new File(event.getScriptPath());
            myAppScript.script = ProjectHelpUtil.getScriptFromFile(scriptFile);
            myAppScript.scriptPath = event.getScriptPath();
            // Uses the MQ file's modify time when it exists, otherwise the MQE file's.
            myAppScript.lastModifyTime = myAppScript.script.getMQFile().exists() ? myAppScript.script.getMQFile().lastModified() : myAppScript.script.getMQEFile().lastModified();

            // Total size of the files in the script's folder matching its id, formatted by
            // `StringUtil` with 0 as its second argument.
            long fileAllSize = ProjectHelpUtil.getFileAllSize(scriptFile.getParentFile(), myAppScript.script.getId());
            myAppScript.fileLength = StringUtil.parseLongToKbOrMb(fileAllSize, 0);
            myAppScript.scriptSetEnum = ScriptSetEnum.SECOND_PAGE;
            // Inserted at index 0 so the newly added script appears at the top.
            myAppScripts.add(0, myAppScript);
            EventBus.getDefault().post(new Event.UserMyAppAddEvent(1, myApp));
            EventBus.getDefault().post(new Event.UserMyAppAddRepeatSortEvent(myApp));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 脚本编辑后回调
     *
     * @param event
     */
    public void onEventMainThread(Event.MyAppScriptEditToRepeatSortEvent event) {
        String scriptPath = event.getScriptPath();
        ProjectHelpUtil.myAppScriptEditToRepeatSortScript(myAppScripts, scriptPath);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 控制刷新脚本列表蓝点
     *
     * @param event
     */
    public void onEventMainThread(Event.RefreshAppListShowBluePointEvent event) {
        for (MyAppScript paotinScript : myAppScripts) {
            // Each entry is set, not just toggled: only entries whose path equals the event's path
            // are marked as running, and every other entry is cleared.
            if (paotinScript.scriptPath.equals(event.getFirstAppPath())) {
                paotinScript.isCurrentRuntime = true;
            } else {
                paotinScript.isCurrentRuntime = false;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新我的应用数据
     *
     * @param event
     */
    public void onEventMainThread(Event.RefreshUserMyAppEvent event) {
        // The list is emptied first; the loaded result later refills it under code 275.
        myAppScripts.clear();
        ThreadPoolManager.execute(new GetMyAppScriptInfo(myApp, mHandler, mType));
    }

    /**
     * 取消编辑状态
     */
    public void onEventMainThread(Event.CancleMyAppScriptFragmentEditStateEvent event) {
        cancleClickEvent();
    }

    /**
     * 脚本内容修改后回调
     *
     * @param event
     */
    public void onEventMainThread(AppScriptEvent.AppScriptFileUpdateEvent event) {
        // Assumes `clickPosition` still indexes the edited script, which is re-sorted before the
        // app-level sort event is posted.
        ProjectHelpUtil.renameMyAppScriptToRepeatSort(myAppScripts, myAppScripts.get(clickPosition));
        EventBus.getDefault().post(new Event.MyAppRenameRepeatSortEvent(myApp));
        mAdapter.notifyDataSetChanged();
    }

    private class UserMyAppScriptBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the action check, since the receiver is only ever registered for this single
            // action.
            if (intent.getAction().equals("local_action_of_connection_refresh_script_list")) {
                // Blocks taps on stale rows while the list is cleared and reloaded; the
                // `AppScriptHandlerEvent` handler turns them back on.
                myAppScriptDetailLv.setClickable(false);
                myAppScriptDetailLv.setFocusable(false);
                myAppScriptDetailLv.setEnabled(false);

                myAppScripts.clear();
                ThreadPoolManager.execute(new GetMyAppScriptInfo(myApp, mHandler, mType));
            }
        }
    }

}
