/*
 * Shows the scripts listed under one app with type SHARE, reloads them on a background thread, and
 * keeps the list and its counters in sync through EventBus events and one local broadcast.
 * initDataBeforView registers for events before the views exist, initView builds the views, and
 * initDataAfterView binds the adapter and registers the receiver; onDestroy undoes both
 * registrations. Every reload clears the list, disables the ListView, and runs GetShareScriptInfo
 * with the inherited handler. The AppScriptHandlerEvent handler turns the list back on afterwards.
 * The row last tapped is kept in clickPosition so that later delete and file-update events know
 * which row to change.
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
import com.zalrezo.mobileanjian.vip.adapter.UserShareScriptAdapter;
import com.zalrezo.mobileanjian.vip.analytics.AppBuriedClickAgent;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.event.AppScriptEvent;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.inf.Callback;
import com.zalrezo.mobileanjian.vip.manager.ThreadPoolManager;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.model.ActionBarViewEnum;
import com.zalrezo.mobileanjian.vip.model.ScriptSetEnum;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.thread.GetMyAppScriptInfo;
import com.zalrezo.mobileanjian.vip.thread.GetShareScriptInfo;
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
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * 我分享的脚本列表
 */
public class AppShareScriptListUserFragment extends AppScriptListFragment implements View.OnClickListener {

    private static final String TAG = AppShareScriptListUserFragment.class.getSimpleName();

    private ListView myAppScriptDetailLv;
    private ImageView addScriptIv;
    private ScriptTipsTextView scriptTipsTv;
    /**
     * Listens for the connector refresh action; it is registered in initDataAfterView and
     * unregistered in onDestroy.
     */
    private UserMyAppScriptBroadcastReceiver receiver;
    private ImageView mImAbnormalView;
    private AbnormalGameIconOperaPresenter abnormalGameIconOperaPresenter;


    @Override
    public void initDataBeforView() {
        EventBus.getDefault().register(this);
        // Sets mType to SHARE; every GetShareScriptInfo load and every script added from an event
        // carries this type.
        setType(ScriptType.SHARE);
        SlLog.i(TAG, "initDataBeforView --> ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in initDataAfterView and initDataBeforView so that
        // destroyed views get no more broadcasts or events.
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
        myAppScriptDetailLv.setEmptyView(view.findViewById(R.id.empty));
        mgdfInclude = (ActionBarBottomRMDLayout) view
                .findViewById(R.id.fmas_bottom_include);
        new ActionBarBottomFactory().initActionbarForRMD(mgdfInclude, this);
        // The bottom action bar starts hidden.
        mgdfInclude.setVisibility(View.GONE);
        mImAbnormalView = (ImageView) view.findViewById(R.id.iv_script_list_abnor_icon);
        return view;
    }

    @Override
    public void initDataAfterView() {
        super.initDataAfterView();
        // The adapter is given the inherited myAppScripts list, and the event handlers below
        // change that same list before they call notifyDataSetChanged.
        mAdapter = new UserShareScriptAdapter(getActivity(), myAppScripts);
        abnormalGameIconOperaPresenter = new AbnormalGameIconOperaPresenter(mImAbnormalView, getActivity());
        // Starts the abnormal-icon request for this list; onDestroy cancels it through onCancel.
        abnormalGameIconOperaPresenter.abnormalGameIconRequest("AnJianMEJBLB");
        receiver = new UserMyAppScriptBroadcastReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
                new IntentFilter("local_action_of_connection_refresh_script_list"));

        myAppScriptDetailLv.setAdapter(mAdapter);
        // The progress dialog stays up until a handler message reaches
        // onEventMainThread(AppScriptHandlerEvent), which always ends with dismisProgressDialog.
        showProgressDialog(true);
        scriptTipsTv.setVisibility(View.GONE);
        // The add icon stays hidden until showAddScriptIv makes it visible.
        addScriptIv.setVisibility(View.GONE);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clears the flags that onClick sets before it opens the editor, so they only last until
        // this fragment comes back to the front.
        FwScriptInfoManager.getInstance().isClickOwnAddIcon = false;
        FwScriptInfoManager.getInstance().isCreateOwnScript = false;
        // Reloads the list on every resume, so edits made in other screens show up when the user
        // returns.
        ThreadPoolManager.execute(new GetShareScriptInfo(myApp, mHandler, mType));
        SlLog.i(TAG, "onResume --> ");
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
        addScriptIv.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SlLog.i(TAG, "onItemClick --> position=" + position + ",id=" + id);
        // Taps are ignored while the inherited isLongItem flag is set; otherwise the position is
        // saved for the delete and file-update handlers.
        if (!isLongItem) {
            clickPosition = position;
            IntentUtil.toShareMyScriptDetailInfoActivity(getActivity(), myAppScripts.get(position));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Hides the add icon during long-press selection, then lets the superclass handle
        // selection.
        addScriptIv.setVisibility(View.GONE);
        return super.onItemLongClick(parent, view, position, id);
    }

    @Override
    public void onClick(View v) {
        if (v == addScriptIv) {
            SlLog.i(TAG, "onClick --> 1");
            // Creating a script needs both the config and UserInfoManager to report a login; if
            // either is false, a click event with id 1039 is logged and the login screen opens.
            if (!MyFWConfig.get().isLogin() || !UserInfoManager.getInstance().isLogin()) {
                SlLog.i(TAG, "onClick -->");
                AppBuriedClickAgent.get().onEvent(getActivity(), 1039, "新建脚本", "");
                IntentUtil.toLoginActivity(getActivity());
            } else {
                final MyAppScript myAppScript = new MyAppScript();
                myAppScript.type = ScriptType.ONOE;

                final Script script = new Script();
                // The new script's category is the directory of the current app, so its default
                // name is worked out inside that directory.
                script.setCategory(new Category(new File(myApp.dirPathName)));

                // The default name arrives through a callback; only then is the script named, the
                // own-add flag set and the editor opened. If the callback reports an error,
                // nothing opens.
                ScriptHelpManager.getInstance().getScriptDefaultName(getActivity(),
                        script.getCategory().getCategoryFile(), new Callback<String>() {

                            @Override
                            public void onFinish(String t) {
                                SlLog.i(TAG, "onClick --> onFinish 2");
                                script.setName(t);
                                myAppScript.script = script;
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
        // The message code picks the follow-up; the list is re-enabled and the progress dialog
        // dismissed after every case, including unknown codes.
        switch (msg.what) {
            // rename finished
            case 273:
                EventBus.getDefault().post(new Event.MyAppScriptRenameEvent((MyAppScript) msg.obj));
                EventBus.getDefault().post(new Event.UserMyAppRenameRepeatSortEvent(myApp));
                renameDialog.dismiss();
                break;
            // delete finished
            case 274:
                // Subtracts the deleted count from the uploaded-script counter; for example, a
                // counter of 10 with arg1 3 becomes 7. Both counters are then broadcast.
                UserInfoManager.getInstance().setmUpScriptNumber(UserInfoManager.getInstance().getmUpScriptNumber() - msg.arg1);
                EventBus.getDefault().post(new Event.CloudScriptNumberEvent(UserInfoManager.getInstance()
                        .getmDownScriptNumber(), UserInfoManager.getInstance().getmUpScriptNumber()));
                EventBus.getDefault().post(new Event.UserMyAppDeleteEvent(msg.arg1, myApp));
                // A negative count lowers the selection total by the number of deleted rows.
                EventBus.getDefault().post(new Event.MyAppScriptSelectNumberEvent(-msg.arg1));
                EventBus.getDefault().post(new Event.MyAppScriptSelectAllSetAllCountEvent(myAppScripts.size()));
                EventBus.getDefault().post(new Event.UserMyAppDeleteRepeatSortEvent(myApp));
                // If rows remain, the blue points are refreshed and the bottom bar is updated. If
                // none remain, the activity is closed.
                if (myAppScripts.size() > 0) {
                    ProjectHelpUtil.repeatRefreshBluePointForMyAppScripts(myAppScripts, mType, 0);
                    EventBus.getDefault().post(new Event.ActionBarBottomDeleteEvent());
                    EventBus.getDefault().post(new Event.ActionBarBottomSetSelectAllEvent(myAppScripts.size()));
                    mAdapter.notifyDataSetChanged(myAppScripts);
                } else {
                    dismisProgressDialog();
                    getActivity().finish();
                    // Returning here skips the re-enable steps after the switch, since the screen
                    // is closing anyway.
                    return;
                }
                break;
            // script list loaded
            case 275:
                // Replaces the whole contents instead of merging, so stale rows from an earlier
                // load never survive.
                myAppScripts.clear();
                myAppScripts.addAll((List<MyAppScript>) msg.obj);
                mAdapter.notifyDataSetChanged();
                break;
            // move finished
            case 276:
                EventBus.getDefault().post(new Event.UserMyAppMoveEvent(msg.arg1, myApp, (MyApp) msg.obj));
                EventBus.getDefault().post(new Event.MyAppScriptSelectNumberEvent(-msg.arg1));
                EventBus.getDefault().post(new Event.MyAppScriptSelectAllSetAllCountEvent(myAppScripts.size()));
                EventBus.getDefault().post(new Event.ActionBarBottomDeleteEvent());
                // The move dialog is closed once the move result has been posted.
                floatMoveFileFragment.dismiss();
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        myAppScriptDetailLv.setClickable(true);
        myAppScriptDetailLv.setFocusable(true);
        myAppScriptDetailLv.setEnabled(true);
        dismisProgressDialog();
    }


    public void onEventMainThread(Event.MyAppScriptDeleteEvent event) {
        // Removes the row saved by onItemClick and reports a deletion count of exactly one for
        // this app.
        mAdapter.removeData(clickPosition);
        EventBus.getDefault().post(new Event.UserMyAppDeleteEvent(1, myApp));
        EventBus.getDefault().post(new Event.UserMyAppDeleteRepeatSortEvent(myApp));
    }

    public void onEventMainThread(Event.MyAppScriptRenameToMyAppSortEvent event) {
        EventBus.getDefault().post(new Event.UserMyAppRenameRepeatSortEvent(myApp));
    }

    /**
     * Events with isAdd false are ignored.
     */
    public void onEventMainThread(Event.MyAppScriptAddEvent event) {
        if (event.isAdd()) {
            MyAppScript myAppScript = new MyAppScript();
            myAppScript.type = mType;
            File mqsFile = new File(event.getScriptPath());
            myAppScript.script = ProjectHelpUtil.getScriptFromFile(mqsFile);
            myAppScript.scriptPath = event.getScriptPath();
            // Takes the modification time from the MQ file if it exists, and from the MQE file
            // otherwise.
            myAppScript.lastModifyTime = myAppScript.script.getMQFile().exists() ? myAppScript.script.getMQFile().lastModified() : myAppScript.script.getMQEFile().lastModified();
            // The size comes from the total that ProjectHelpUtil computes from the script's parent
            // directory and script id, formatted by parseLongToKbOrMb.
            myAppScript.fileLength = StringUtil.parseLongToKbOrMb(
                    ProjectHelpUtil.getFileAllSize(mqsFile.getParentFile(), myAppScript.script.getId()), 0);
            myAppScript.scriptSetEnum = ScriptSetEnum.SECOND_PAGE;
            // Inserting at index 0 puts the new script at the top of the list.
            myAppScripts.add(0, myAppScript);
            EventBus.getDefault().post(new Event.UserMyAppAddEvent(1, myApp));
            EventBus.getDefault().post(new Event.UserMyAppAddRepeatSortEvent(myApp));
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(Event.MyAppScriptEditToRepeatSortEvent event) {
        String scriptPath = event.getScriptPath();
        // The helper reorders myAppScripts around the edited script's path, and the adapter is
        // then refreshed.
        ProjectHelpUtil.myAppScriptEditToRepeatSortScript(myAppScripts, scriptPath);
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(Event.RefreshAppListShowBluePointEvent event) {
        // Only the entries whose scriptPath equals the event's first app path are marked as
        // running; every other entry is cleared, so one stale marker cannot stay set.
        for (MyAppScript myAppScript : myAppScripts) {
            if (myAppScript.scriptPath.equals(event.getFirstAppPath())) {
                myAppScript.isCurrentRuntime = true;
            } else {
                myAppScript.isCurrentRuntime = false;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(Event.RefreshUserMyAppEvent event) {
        // Disables the list before clearing it so that no row can be tapped while the background
        // load is still running.
        myAppScriptDetailLv.setClickable(false);
        myAppScriptDetailLv.setFocusable(false);
        myAppScriptDetailLv.setEnabled(false);
        myAppScripts.clear();
        mAdapter.notifyDataSetChanged();
        ThreadPoolManager.execute(new GetShareScriptInfo(myApp, mHandler, mType));
    }

    public void onEventMainThread(Event.CancleMyAppScriptFragmentEditStateEvent event) {
        cancleClickEvent();
    }

    public void onEventMainThread(AppScriptEvent.AppScriptFileUpdateEvent event) {
        // Uses clickPosition, the row last opened by onItemClick, as the script whose update
        // triggers the re-sort.
        ProjectHelpUtil.renameMyAppScriptToRepeatSort(myAppScripts, myAppScripts.get(clickPosition));
        EventBus.getDefault().post(new Event.MyAppRenameRepeatSortEvent(myApp));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * @ClassName UserMyAppScriptBroadcastReceiver
     * @Description 连接器的广播接收
     */
    private class UserMyAppScriptBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the refresh steps of RefreshUserMyAppEvent: lock the list, empty it, and
            // reload it in the background.
            if (intent.getAction().equals("local_action_of_connection_refresh_script_list")) {
                myAppScriptDetailLv.setClickable(false);
                myAppScriptDetailLv.setFocusable(false);
                myAppScriptDetailLv.setEnabled(false);
                myAppScripts.clear();
                mAdapter.notifyDataSetChanged();
                ThreadPoolManager.execute(new GetShareScriptInfo(myApp, mHandler, mType));
            }
        }
    }
}
