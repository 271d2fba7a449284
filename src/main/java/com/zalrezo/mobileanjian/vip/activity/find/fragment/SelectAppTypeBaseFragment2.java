/*
 * Abstract base fragment listing installed apps by pinyin, with a letter index bar and a tap
 * handler that starts a script session for the picked app. Subclasses pass loaded data to
 * visibilityChange, which sorts it, moves entries whose pinyin starts with '#' to the tail, binds
 * a new adapter and sets the click listener. A tap needs overlay permission. Under the VA entrance
 * it stores the package and name on the host SelectAnstallAppActivity and posts an EventBus event;
 * otherwise it records the app on the FwScriptInfoManager singleton, opens the floating window for
 * the current script type and launches the app 100 ms later. One Handler times both the index hint
 * and that launch.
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
import com.zalrezo.mobileanjian.vip.activity.find.SelectAnstallAppActivity;
import com.zalrezo.mobileanjian.vip.activity.find.adapter.SelectInstallAppAdapter;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.InstallAppInfo;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.fragment.BasicFragment;
import com.zalrezo.mobileanjian.vip.utils.AppUtil;
import com.zalrezo.mobileanjian.vip.utils.DeviceTypeUtils;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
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

public abstract class SelectAppTypeBaseFragment2 extends BasicFragment {

    protected SelectInstallAppAdapter mAdapter;

    protected ListView                 mListView;

    protected LinearLayout             mLoadingLayout;

    protected RelativeLayout           mLinearRoot;

    /**
     * Displayed list, shared by reference with the adapter so tap positions and index lookups use
     * the on-screen order; rebuilt on each visibilityChange.
     */
    protected ArrayList<InstallAppInfo>  installAppInfos = new ArrayList<InstallAppInfo>();

    /**
     * Temporary store for the moved '#' entries; nulled on each visibilityChange and created only
     * when one is found.
     */
    private ArrayList<InstallAppInfo> filteredData = null;

    private QuickIndexBar mQuickIndexBar;

    private TextView      mTvShowHint;

    /**
     * No-argument Handler bound to the constructing thread's looper; it handles no messages and
     * only queues the hint-hide and delayed app-launch runnables.
     */
    protected Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
        }
    };

    private boolean isSend = false; // 是否已经发出请求（VA)

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are cached here and used without null checks by initListener and visibilityChange,
        // so this must run first.
        View view = inflater.inflate(R.layout.fragment_select_app_base, container, false);
        mListView = (ListView) view.findViewById(R.id.list_view);
        mLoadingLayout = (LinearLayout) view.findViewById(R.id.include_loading_view);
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
                // Selects the first entry whose pinyin's first character equals the touched
                // letter. '#' lands on the first tail entry, and no match leaves the list in
                // place. Every pinyin must be non-empty for substring(0, 1).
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
        // Clearing all pending callbacks before posting restarts the 500 ms timer, so the hint
        // hides only after the last letter change.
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
        // Clears the singleton's isContainPackage on every resume so an earlier selection's value
        // does not carry over.
        FwScriptInfoManager.getInstance().isContainPackage = "";
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Removes pending runnables so none touches views or the activity after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Example trace: sorted [#1, #2, B, D] gives [B, D, #1, #2]. Only the leading run of '#'
     * entries is moved, since the loop breaks at the first other entry, and appending at the end
     * keeps their sorted order.
     */
    protected void visibilityChange(ArrayList<InstallAppInfo> data){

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
            installAppInfos.addAll(installAppInfos.size(), filteredData);
        }

        mAdapter = new SelectInstallAppAdapter(installAppInfos, getActivity());
        mListView.setAdapter(mAdapter);
        // Hides the loading view and shows the list container; this fragment has no empty-state
        // view to toggle.
        mLoadingLayout.setVisibility(View.GONE);
        mLinearRoot.setVisibility(View.VISIBLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clears the singleton's package first, on every tap, even when the permission
                // check then stops it.
                FwScriptInfoManager.getInstance().cleanPkgByBack();
                if (!DeviceTypeUtils.isFloatWindowOpAllowed(getContext())) {
                    GuideEnableFloatWindowDialog dialog = new GuideEnableFloatWindowDialog(getContext(), R.style.Dialog);
                    dialog.show();
                } else {
                    // Position i indexes installAppInfos, the same list the adapter shows.
                    final InstallAppInfo appInfo = installAppInfos.get(i);
                    // VA path: the host must be a SelectAnstallAppActivity for the casts, and
                    // package and name are written to it before the event carrying 55 is posted.
                    if (DeviceTypeUtils.isEntranceVa(getActivity())) {
                        ((SelectAnstallAppActivity) getActivity()).pkg = appInfo.packageName;
                        ((SelectAnstallAppActivity) getActivity()).gameName = appInfo.getAppName();

                        isSend = false;
                        if (!isSend) {
                            isSend = true;
                            EventBus.getDefault().post(new Event.ToForScreenShotInVa(55));
                        }
                    } else {
                        // The non-VA path confirms that the package is installed; otherwise only a
                        // toast appears.
                        boolean installed = AppUtil.isAInstallPackage(getActivity(), appInfo.packageName);
                        if (!installed) {
                            //提示未安装
                            ToastUtil.showToast(getActivity(), getString(R.string.app_no_install));
                        } else {
                            // Stored on the singleton before the floating window opens.
                            FwScriptInfoManager.getInstance().packageName = appInfo.packageName;
                            FwScriptInfoManager.getInstance().gameName = appInfo.getAppName();

                            // CLICK and RECORD open the floating window with their own paths, and
                            // CLICK also sets a new Script4Run on MqRunner. Any other type skips
                            // straight to the delayed launch.
                            if (FwScriptInfoManager.getInstance().getScriptType() == ScriptType.CLICK) {

                                IntentUtil.toFloatForSkip(getActivity(), ScriptType.CLICK, PathUtil.getMobileanjianClickPath(), getActivity().getClass());

                                MqRunner.getInstance().setScript(new Script4Run());

                            } else if (FwScriptInfoManager.getInstance().getScriptType() == ScriptType.RECORD) {

                                IntentUtil.toFloatForSkip(getActivity(), ScriptType.RECORD, PathUtil.getMobileanjianRecordPath(), getActivity().getClass());

                            }

                            else if (FwScriptInfoManager.getInstance().getScriptType() == ScriptType.ONOE) {

                            }

                            //延迟开启应用
                            mHandler.postDelayed(new Runnable() {
                                // Executes 100 ms after the tap unless removed from mHandler
                                // first.
                                @Override
                                public void run() {

                                    // 开启应用
                                    AppUtil.openOtherApp(getActivity(), appInfo.packageName);

                                }
                            }, 100);
                        }
                    }
                }
            }
        });
    }

}
