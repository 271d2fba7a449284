/*
 * Abstract base fragment that shows installed apps sorted by pinyin, with a letter index bar for
 * jumping through the list and a tap handler that starts a script session for the chosen app.
 * Subclasses load the data and pass it to visibilityChange, which sorts it, moves '#' entries to
 * the end, binds the adapter and installs the click listener; controlEmptyView switches to the
 * empty state instead. A tap first needs overlay permission. Under the VA entrance it stores the
 * app's details on the host SelectApplicationListActivity and posts an EventBus event; otherwise
 * it records the app on the FwScriptInfoManager singleton, opens the floating window for the
 * current script type and launches the app after 100 ms. The shared Handler also times the index
 * hint, and onDestroy clears everything pending on it.
 */
package com.zalrezo.mobileanjian.vip.activity.find.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.SelectApplicationListActivity;
import com.zalrezo.mobileanjian.vip.activity.find.adapter.SelectInstallAppAdapter;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.InstallAppInfo;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.fragment.BasicFragment;
import com.zalrezo.mobileanjian.vip.utils.AppUtil;
import com.zalrezo.mobileanjian.vip.utils.DeviceTypeUtils;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.utils.ToastUtils;
import com.zalrezo.mobileanjian.vip.view.QuickIndexBar;
import com.zalrezo.mobileanjian.vip.view.floatview.dialog.GuideEnableFloatWindowDialog;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mq.sdk.MqRunner;
import com.zalrezo.mq.sdk.entity.Script4Run;
import com.zalrezo.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public abstract class SelectAppTypeBaseFragment extends BasicFragment {

    /**
     * Log tag for the click handler's SlLog calls.
     */
    public static final String        TAG            = SelectAppTypeBaseFragment.class.getSimpleName();

    protected SelectInstallAppAdapter mAdapter;
    protected ListView                mListView;
    protected LinearLayout            mLoadingLayout;
    protected LinearLayout            mEmptyLayout;
    protected RelativeLayout          mLinearRoot;

    /**
     * The list the adapter shows, passed to it by reference, so click positions and index lookups
     * read the same order the user sees. Rebuilt on every visibilityChange call.
     */
    protected ArrayList<InstallAppInfo>  installAppInfos = new ArrayList<InstallAppInfo>();
    /**
     * Scratch holder for the '#' entries while visibilityChange moves them; reset to null on each
     * call and created only when such an entry exists.
     */
    private   ArrayList<InstallAppInfo>  filteredData    = null;
    private   QuickIndexBar              mQuickIndexBar;
    private   TextView                   mTvShowHint;
    private   boolean                    isSend          = false; // 是否已经发出请求（VA)
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment; it handles no messages itself and only queues the delayed hint-hide and
     * app-launch runnables.
     */
    protected Handler                    mHandler        = new Handler()
                                                          {
                                                              @Override
                                                              public void handleMessage(Message msg)
                                                              {
                                                                  super.handleMessage(msg);
                                                              }
                                                          };

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caches every view used later; initListener and visibilityChange use these fields without
        // null checks, so they must be set first.
        View view = inflater.inflate(R.layout.fragment_select_app_base, container, false);
        mListView = (ListView) view.findViewById(R.id.list_view);
        mLoadingLayout=(LinearLayout) view.findViewById(R.id.include_loading_view);
        mEmptyLayout=(LinearLayout) view.findViewById(R.id.include_empty_layout);
        ((TextView) mEmptyLayout.findViewById(R.id.vel_error_tips)).setText("暂无应用列表");
        mLinearRoot = (RelativeLayout) view.findViewById(R.id.ll_listview_parent);
        mQuickIndexBar = (QuickIndexBar) view.findViewById(R.id.quick_index);
        mTvShowHint = (TextView) view.findViewById(R.id.tv_hint);
        return view;
    }

    @Override
    public void initListener() {
        mQuickIndexBar.setListener(new QuickIndexBar.OnLettersRefreshListener() {

            @Override
            public void onLetterRefresh(String letter)
            {
                showLetter(letter);
                // Linear scan for the first entry whose pinyin starts with the touched letter;
                // since '#' entries sit at the tail, touching '#' jumps to the first of them. With
                // no match the list stays put. Every pinyin must be non-empty for substring(0, 1).
                for (int i = 0; i < installAppInfos.size(); i++)
                {
                    String firstLetter = installAppInfos.get(i).getPinyin().substring(0, 1);
                    if (TextUtils.equals(firstLetter, letter))
                    {
                        mListView.setSelection(i);
                        break;
                    }
                }
            }
        });
    }

    private void showLetter(String letter)
    {
        mTvShowHint.setText(letter);
        mTvShowHint.setVisibility(View.VISIBLE);
        // Cancelling before posting restarts the 500 ms timer, so while letters keep changing the
        // hint stays visible and hides 500 ms after the last touch. The null argument removes all
        // pending callbacks and messages on mHandler.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mTvShowHint.setVisibility(View.GONE);
            }
        }, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the singleton's isContainPackage to an empty string each time the fragment
        // resumes, so no value from an earlier selection carries over.
        FwScriptInfoManager.getInstance().isContainPackage = "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending hint-hide or delayed app launch so neither runs against a destroyed
        // fragment's views or a detached activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Replaces the whole list with data, sorted by InstallAppInfo's own ordering, then moves the
     * leading run of entries whose pinyin starts with '#' to the end. Example: sorted [#x, #y, A,
     * C] becomes [A, C, #x, #y]. The loop stops at the first entry without '#', so a '#' entry
     * after it is not moved. Each call also builds a new adapter and replaces the click listener.
     */
    protected void visibilityChange(ArrayList<InstallAppInfo> data) {
        installAppInfos.clear();
        filteredData = null;
        installAppInfos.addAll(data);
        Collections.sort(installAppInfos);

        // 将拼音以"#"开头的应用移到列表末尾
        Iterator<InstallAppInfo> iterator = installAppInfos.iterator();
        while (iterator.hasNext())
        {
            InstallAppInfo next = iterator.next();
            if (!next.getPinyin().startsWith("#"))
            {
                break;
            }
            else
            {
                if (filteredData == null)
                {
                    filteredData = new ArrayList<InstallAppInfo>();
                }
                filteredData.add(next);
                iterator.remove();
            }
        }

        if (filteredData != null && filteredData.size() > 0)
        {
            // Appending at size() keeps the moved entries in their sorted order after all the
            // others.
            installAppInfos.addAll(installAppInfos.size(), filteredData);
        }

        mAdapter = new SelectInstallAppAdapter(installAppInfos, getActivity());
        mListView.setAdapter(mAdapter);
        // Hides the loading view and reveals the list container; the empty layout is not touched
        // here.
        mLoadingLayout.setVisibility(View.GONE);
        mLinearRoot.setVisibility(View.VISIBLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Runs on every tap before the permission check, so the singleton's stored package
                // is cleared even when the tap goes no further.
                FwScriptInfoManager.getInstance().cleanPkgByBack();

                // Without overlay permission the tap only shows the guide dialog, and no app is
                // selected.
                if (!DeviceTypeUtils.isFloatWindowOpAllowed(getContext())) {
                    GuideEnableFloatWindowDialog dialog = new GuideEnableFloatWindowDialog(getContext(), R.style.Dialog);
                    dialog.show();
                } else {
                    // Position i indexes installAppInfos directly, which matches the adapter
                    // because both use the same list.
                    final InstallAppInfo appInfo = installAppInfos.get(i);
                    // 表示是VA方式进来
                    if (DeviceTypeUtils.isEntranceVa(getActivity())) {
                        SlLog.i(TAG, "setOnItemClickListener --> VA");
                        SlLog.i(TAG, "setOnItemClickListener --> isEmulator="+BaseApplication.getInstance().isEmulator);
                        // On an emulator the VA path shows a toast and stops. Otherwise the app's
                        // package, name and version are written to the host activity, which must
                        // be a SelectApplicationListActivity for these casts to succeed.
                        if (BaseApplication.getInstance().isEmulator)
                            ToastUtils.showToastShort(getActivity(), R.string.simulator_can_not_run_free_root_mode);
                        else {
                            ((SelectApplicationListActivity) getActivity()).pkg = appInfo.packageName;
                            ((SelectApplicationListActivity) getActivity()).gameName = appInfo.getAppName();
                            ((SelectApplicationListActivity) getActivity()).versionName = appInfo.appVersionName;
                            isSend=false;
                            if (!isSend) {
                                isSend = true;
                                // The activity fields are assigned before this event, carrying 55,
                                // is posted.
                                EventBus.getDefault().post(new Event.ToForScreenShotInVa(55));
                            }
                        }
                    } else // ROOT进来
                    {
                        SlLog.i(TAG, "setOnItemClickListener --> ROOT");
                        // The ROOT path checks again that the package is installed; if it is not,
                        // only a toast is shown.
                        boolean installed = AppUtil.isAInstallPackage(getActivity(), appInfo.packageName);
                        if (!installed) {
                            //提示未安装
                            ToastUtil.showToast(getActivity(), getString(R.string.app_no_install));
                        } else {
                            // Package and name go onto the singleton before the floating window is
                            // opened.
                            FwScriptInfoManager.getInstance().packageName = appInfo.packageName;
                            FwScriptInfoManager.getInstance().gameName = appInfo.getAppName();
                            // Only CLICK and RECORD open the floating window, each with its own
                            // script path, and CLICK also gives MqRunner a newly constructed
                            // Script4Run. Other types open nothing here but still launch the app
                            // below.
                            if (FwScriptInfoManager.getInstance().getScriptType() == ScriptType.CLICK) {
                                IntentUtil.toFloatForSkip(getActivity(), ScriptType.CLICK, PathUtil.getMobileanjianClickPath(), getActivity().getClass());
                                MqRunner.getInstance().setScript(new Script4Run());
                            } else if (FwScriptInfoManager.getInstance().getScriptType() == ScriptType.RECORD) {
                                IntentUtil.toFloatForSkip(getActivity(), ScriptType.RECORD, PathUtil.getMobileanjianRecordPath(), getActivity().getClass());
                            } else if (FwScriptInfoManager.getInstance().getScriptType() == ScriptType.SHARE) {
                            } else if (FwScriptInfoManager.getInstance().getScriptType() == ScriptType.ONOE) {
                            }

                            //延迟开启应用
                            mHandler.postDelayed(new Runnable() {
                                // Runs on mHandler 100 ms after the tap, unless onDestroy has
                                // removed it first.
                                @Override
                                public void run() {
                                    //开启应用
                                    AppUtil.openOtherApp(getActivity(), appInfo.packageName);
                                }
                            }, 100);
                        }
                    }
                }
            }
        });
    }
    /**
     * Only a true argument changes anything: it hides the loading view and shows the empty layout.
     * False leaves both as they are, and the list container is never touched.
     */
    protected void controlEmptyView(boolean isDisplay){
        if(isDisplay){
            mLoadingLayout.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
