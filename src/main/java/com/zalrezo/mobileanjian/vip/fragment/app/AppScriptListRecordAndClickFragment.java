/*
 * Builds the concrete list screen shared by the record and click script lists. It inflates the
 * list, empty view, bottom edit bar, add icon, abnormal-icon view and tip text, then reloads the
 * list on every onStart through a GeAppScriptInfo job. Background results arrive as EventBus
 * events on the main thread, change myAppScripts in place and then refresh the adapter. The
 * fragment registers with EventBus before its views exist and unregisters in onDestroy. Subclasses
 * supply source, the script type and onClickAddScriptIcon.
 */
package com.zalrezo.mobileanjian.vip.fragment.app;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.AbnormalGameIconOperaPresenter;
import com.zalrezo.mobileanjian.vip.analytics.AppBuriedClickAgent;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.event.AppScriptEvent;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.manager.ThreadPoolManager;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.model.ActionBarViewEnum;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.thread.GeAppScriptInfo;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.ActionBarBottomFactory;
import com.zalrezo.mobileanjian.vip.view.ActionBarBottomRMDLayout;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Describe：
 * 我的应用脚本-录制脚本+点击脚本提取共性代码
 */
public abstract class AppScriptListRecordAndClickFragment extends AppScriptListCRBasicFragment implements View.OnClickListener {

    private static final String TAG = AppScriptListRecordAndClickFragment.class.getSimpleName();
    private ListView myGameDetailLv;
    protected ImageView mImgAddScript;
    /**
     * Created in initDataAfterView and cancelled in onDestroy.
     */
    private AbnormalGameIconOperaPresenter abnormalGameIconOperaPresenter;
    /**
     * 点击/录制脚本/异常图标
     */
    private ImageView mImgAbnormalView;
    /**
     * Subclasses set it in initDataBeforView, before initDataAfterView reads it for the
     * abnormal-icon request.
     */
    protected String source;
    protected TextView mTvTips;

    @Override
    public void initDataBeforView() {
        super.initDataBeforView();
        // Registering before the views exist means no result event is missed; every
        // onEventMainThread method below depends on this registration.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels the abnormal-icon presenter started in initDataAfterView.
        abnormalGameIconOperaPresenter.onCancel();

    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_game_detail, container, false);
        myGameDetailLv = (ListView) view.findViewById(R.id.fmgd_lv);
        // The empty view shows whenever the adapter has no items, including during the reload in
        // onStart.
        myGameDetailLv.setEmptyView(view.findViewById(R.id.empty));
        mgdfInclude = (ActionBarBottomRMDLayout) view.findViewById(R.id.fmgd_include);
        new ActionBarBottomFactory().initActionbarForRMD(mgdfInclude, this);
        // Hidden until edit mode; the base onItemLongClick shows it.
        mgdfInclude.setVisibility(View.GONE);
        mImgAbnormalView = (ImageView) view.findViewById(R.id.iv_click_or_record_abnormal_icon);
        mImgAddScript = (ImageView) view.findViewById(R.id.fmas_add_acript_iv);
        mTvTips = (TextView) view.findViewById(R.id.tv_script_tips);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Clearing first avoids duplicates, since the load result (message 275) appends with
        // addAll and does not replace the list.
        myAppScripts.clear();
        mAdapter.notifyDataSetChanged();
        ThreadPoolManager.execute(new GeAppScriptInfo(mType, mHandler));
    }

    @Override
    public void initDataAfterView() {
        super.initDataAfterView();
        // Reads source, so subclasses must set it in initDataBeforView.
        abnormalGameIconOperaPresenter = new AbnormalGameIconOperaPresenter(mImgAbnormalView, getActivity());
        abnormalGameIconOperaPresenter.abnormalGameIconRequest(source);
        myGameDetailLv.setAdapter(mAdapter);
        // This progress dialog stays open until dismisProgressDialog runs at the end of the
        // handler-event method, normally after the load result.
        showProgressDialog(true);
    }

    @Override
    public void initListener() {
        myGameDetailLv.setOnItemClickListener(this);
        myGameDetailLv.setOnItemLongClickListener(this);
        mImgAddScript.setOnClickListener(this);
    }


    /**
     * 处理后台线程通过 MyHandler 发回的结果：273 重命名，274 删除/移动，275 加载列表
     */
    public void onEventMainThread(AppScriptEvent.AppScriptHandlerEvent event) {
        Message msg = event.getMessage();
        switch (msg.what) {
            // Rename finished: the renamed script in msg.obj is broadcast, the list is redrawn and
            // the rename dialog is closed.
            case 273:
                EventBus.getDefault().post(new Event.MyAppScriptRenameEvent((MyAppScript) msg.obj));
                mAdapter.notifyDataSetChanged();
                renameDialog.dismiss();
                break;
            // Delete or move finished: arg1 is the number of scripts removed and is subtracted
            // from the selected count. If the list is now empty, the activity finishes, and the
            // progress dialog is closed first because the early return skips the one at the end.
            case 274:
                EventBus.getDefault().post(new Event.MyAppScriptSelectNumberEvent(-msg.arg1));
                EventBus.getDefault().post(new Event.MyAppScriptSelectAllSetAllCountEvent(myAppScripts.size()));
                if (myAppScripts.size() <= 0) {
                    dismisProgressDialog();
                    getActivity().finish();
                    return;
                }
                ProjectHelpUtil.repeatRefreshBluePointForMyAppScripts(myAppScripts, mType, 0);
                EventBus.getDefault().post(new Event.ActionBarBottomDeleteEvent());
                EventBus.getDefault().post(new Event.ActionBarBottomSetSelectAllEvent(myAppScripts.size()));
                mAdapter.notifyDataSetChanged();
                break;
            case 275:
                // The loaded scripts are appended, which relies on onStart having cleared the
                // list.
                myAppScripts.addAll((List<MyAppScript>) msg.obj);
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        // Every message, including unknown codes, ends with the progress dialog closed.
        dismisProgressDialog();
    }

    /**
     * 删除点击位置的脚本后刷新列表
     */
    public void onEventMainThread(Event.MyAppScriptDeleteEvent event) {
        // Relies on clickPosition from the last tap still pointing at the deleted script; blue
        // points are recomputed afterwards.
        myAppScripts.remove(clickPosition);
        ProjectHelpUtil.repeatRefreshBluePointForMyAppScripts(myAppScripts, mType, 0);
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(Event.MyAppScriptRenameToMyAppSortEvent event) {
    }

    public void onEventMainThread(Event.MyAppScriptEditToRepeatSortEvent event) {
        String scriptPath = event.getScriptPath();
        ProjectHelpUtil.myAppScriptEditToRepeatSortScript(myAppScripts, scriptPath);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Refreshes each script's modification time from its MQ file, or from its MQE file when the MQ
     * file does not exist, and marks as running only the script whose path equals the event's
     * first app path.
     */
    public void onEventMainThread(Event.RefreshAppListShowBluePointEvent event) {
        for (final MyAppScript myAppScript : myAppScripts) {
            if (myAppScript.script.getMQFile().exists()) {
                myAppScript.lastModifyTime = myAppScript.script.getMQFile().lastModified();
            } else {
                myAppScript.lastModifyTime = myAppScript.script.getMQEFile().lastModified();
            }
            if (myAppScript.scriptPath.equals(event.getFirstAppPath())) {
                myAppScript.isCurrentRuntime = true;
            } else {
                myAppScript.isCurrentRuntime = false;
            }
        }
        // Sorts newest first by comparing rather than subtracting the long times, so the int
        // result cannot overflow; for times 200 and 100, the script with 200 comes first.
        Collections.sort(myAppScripts, new Comparator<MyAppScript>() {
            @Override
            public int compare(MyAppScript lhs, MyAppScript rhs) {
                // 按修改时间倒序
                return rhs.lastModifyTime > lhs.lastModifyTime ? 1 : (rhs.lastModifyTime < lhs.lastModifyTime ? -1 : 0);
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(Event.CancleMyAppScriptFragmentEditStateEvent event) {
        cancleClickEvent();
    }

    public void onEventMainThread(AppScriptEvent.AppScriptFileUpdateEvent event) {
        // Re-sorts around the script at clickPosition, the one last opened from the list.
        ProjectHelpUtil.renameMyAppScriptToRepeatSort(myAppScripts, myAppScripts.get(clickPosition));
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void setObject(Object object, ActionBarViewEnum type) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fmas_add_acript_iv:
                // Adding a script needs both login checks to pass; otherwise a click event keyed
                // by the subclass's getBuriedKey is logged and the login screen opens.
                if (MyFWConfig.get().isLogin() && UserInfoManager.getInstance().isLogin()) {
                    onClickAddScriptIcon();
                } else {
                    SlLog.i(TAG, "onClick --> BuriedKey=" + getBuriedKey());
                    AppBuriedClickAgent.get().onEvent(getActivity(), 1039, getBuriedKey(), "");
                    IntentUtil.toLoginActivity(getActivity());
                }
                break;
        }
    }


    /**
     * 退出编辑状态,显示增加图标
     */
    @Override
    protected void showAddScriptIv() {
        // Called from the base cancleClickEvent and undoes the hiding done in onItemLongClick.
        mImgAddScript.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Hides the add icon even when the base class is already in edit mode and ignores this
        // press.
        mImgAddScript.setVisibility(View.GONE);
        return super.onItemLongClick(parent, view, position, id);
    }

    /**
     * 已登录时点击添加脚本图标
     */
    protected abstract void onClickAddScriptIcon();


}
