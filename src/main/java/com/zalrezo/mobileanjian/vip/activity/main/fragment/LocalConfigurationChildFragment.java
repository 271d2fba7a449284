/*
 * Lists the local configuration files for the script id in its arguments and lets the user select
 * one, rename it or delete it. Loading resolves the folder through ScriptCfgConfigurationManager
 * and reads it with the provider on an RxJava io thread. The result is sorted with
 * CompareLocalCfgLastModifiedTime and swapped into the adapter on the main thread.
 * mHistoryItemSelectedPosition holds the single selection, -1 meaning none. Rename and delete do
 * their file work in a VUiKit.defer().when callback and update the UI in done. They then post
 * RefreshCfgConfigListEvent 3 or 4, which every registered configuration fragment, this one
 * included, answers by reloading.
 */
package com.zalrezo.mobileanjian.vip.activity.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrezo.mobileanjian.vip.activity.main.CompareLocalCfgLastModifiedTime;
import com.zalrezo.mobileanjian.vip.adapter.LocalConfigurationAdapter;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.inf.ILocalCfgConfigProvider;
import com.zalrezo.mobileanjian.vip.inf.LocalCfgConfigProviderImpl;
import com.zalrezo.mobileanjian.vip.manager.ScriptCfgConfigurationManager;
import com.zalrezo.mobileanjian.vip.model.bean.LocalCfgConfig;
import com.zalrezo.mobileanjian.vip.utils.SlFileUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.utils.ToastUtils;
import com.zalrezo.mobileanjian.vip.view.popup.ConfigurationDeletePromptPopupWindow;
import com.zalrezo.mobileanjian.vip.view.popup.ConfigurationEditPopupWindow;
import com.gallelia.moduleva.core.util.VUiKit;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 本地配置
 */

public class LocalConfigurationChildFragment extends ConfigurationBaseFragment {

    public static final String TAG = LocalConfigurationChildFragment.class.getSimpleName();

    /**
     * Bundle key for the script id; it is the same string the parent reads from its activity's
     * intent.
     */
    public static final String SCRIPT_ID = "script_id";

    private LocalCfgConfigProviderImpl mLocalCfgConfigProviderImpl;

    private String mScriptId;

    /**
     * Shared with the adapter: each load replaces this reference and hands the same list to
     * setNewData, so selection flags and removals here act on the rows shown.
     */
    private List<LocalCfgConfig> mLocalCfgConfigList = new ArrayList<>();

    /**
     * 历史选择的item position
     */
    private int mHistoryItemSelectedPosition = -1;

    private LocalConfigurationAdapter mAdapter;

    /**
     * Holds the load subscriptions so onDestroyView can stop any pending load from touching a
     * destroyed view.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void initDataAfterView() {
        super.initDataAfterView();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key gives an empty string; with no arguments at all, mScriptId stays null.
            mScriptId = arguments.getString(SCRIPT_ID, "");
            SlLog.i(TAG, "initDataAfterView --> scriptId=" + mScriptId);
        }
        // The content area starts visible with the loading overlay hidden; the empty state is
        // decided only when a load completes.
        controlEmptyView(false);
        controlLoadingView(false);
        mLocalCfgConfigProviderImpl = new LocalCfgConfigProviderImpl();
        // The adapter starts on the initial empty list, which is also the field's current list.
        mAdapter = new LocalConfigurationAdapter(mLocalCfgConfigList);
        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvList.setAdapter(mAdapter);
        getLocalCfgConfigList();
    }

    private void getLocalCfgConfigList() {
        // The folder is resolved again on each load rather than cached.
        String path = ScriptCfgConfigurationManager.get().getCurrentLocalCfgFileDirectory(getActivity(), mScriptId);
        getLocalCfgConfig(mLocalCfgConfigProviderImpl, path);
    }

    @Override
    public void initListener() {
        super.initListener();
        mAdapter.setOnItemChildClickListener(onItemChildClickListener);
    }

    /**
     * Keeps a single selection: the old row's flag is cleared and rebound before the new one is
     * set. Example: with row 2 selected, tapping row 5 deselects 2 and selects 5, rebinding both.
     * Tapping the selected row again leaves it selected.
     */
    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener =
            (adapter, view, position) -> {
                if (mHistoryItemSelectedPosition != -1) {
                    mLocalCfgConfigList.get(mHistoryItemSelectedPosition).setSelected(false);
                    mAdapter.notifyItemChanged(mHistoryItemSelectedPosition);
                }
                mHistoryItemSelectedPosition = position;
                mLocalCfgConfigList.get(mHistoryItemSelectedPosition).setSelected(true);
                mAdapter.notifyItemChanged(mHistoryItemSelectedPosition);
            };

    @Override
    protected void showEditPopupWindow() {
        SlLog.i(TAG, "showEditPopupWindow --> ");
        // -1 means nothing is selected, so a toast is shown instead of the popup.
        if (mHistoryItemSelectedPosition == -1) {
            ToastUtils.showToastShort(getActivity(), "请选择配置文件！");
        } else {
            // The popup is prefilled with the name from getDealConfigurationName, not the raw file
            // name.
            LocalCfgConfig localCfgConfig = mLocalCfgConfigList.get(mHistoryItemSelectedPosition);
            //编辑界面
            ConfigurationEditPopupWindow configurationEditPopupWindow = new ConfigurationEditPopupWindow(getActivity(),
                    ScriptCfgConfigurationManager.get().getDealConfigurationName(localCfgConfig.getName()));//原始名称
            configurationEditPopupWindow.showAtLocation(
                    mRlRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            configurationEditPopupWindow.setListener(new ConfigurationEditPopupWindow.OnWindowItemClickListener() {
                @Override
                public void onClickCancel() {

                }

                @Override
                public void onClickConfirm(String configurationName) {
                    // editFileName reads the selection again when it runs, so it acts on the row
                    // selected at that time.
                    editFileName(configurationName);

                }
            });
        }
    }

    @Override
    protected void showDeleteDialog() {
        SlLog.i(TAG, "showDeleteDialog --> ");
        // Same no-selection guard as editing.
        if (mHistoryItemSelectedPosition == -1) {
            ToastUtils.showToastShort(getActivity(), "请选择配置文件！");
        } else {
            //删除提示界面
            ConfigurationDeletePromptPopupWindow configurationDeletePromptPopupWindow = new ConfigurationDeletePromptPopupWindow(getActivity()
                    );
            configurationDeletePromptPopupWindow.showAtLocation(
                    mRlRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            configurationDeletePromptPopupWindow.setListener(new ConfigurationDeletePromptPopupWindow.OnWindowItemClickListener() {
                @Override
                public void onClickCancel() {

                }

                @Override
                public void onClickConfirm() {
                    // deleteFile also reads the current selection when it runs.
                    deleteFile();

                }
            });
        }
    }


    @Override
    protected void refreshList() {
        SlLog.i(TAG, "refreshList -->");
        // Reached through the base class's event handler, so any configuration fragment's refresh
        // event reloads this list.
        getLocalCfgConfigList();
    }

    @Override
    public void onDestroyView() {
        // clear disposes pending loads but keeps the container usable, so a recreated view can
        // start new loads.
        mDisposables.clear();
        super.onDestroyView();
    }

    /**
     * 初始化fragment
     * @return
     */
    public static LocalConfigurationChildFragment init(String scriptId) {
        // The script id goes into the arguments bundle, which the framework keeps when it
        // recreates the fragment, rather than into a field.
        LocalConfigurationChildFragment fragment = new LocalConfigurationChildFragment();
        // 设置参数
        Bundle bundle = new Bundle();
        bundle.putString(SCRIPT_ID, scriptId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 获取本地配置文件
     *
     * @param iLocalCfgConfigProvider
     * @param path                    配置文件所在文件夹的绝对路径
     */
    private void getLocalCfgConfig(ILocalCfgConfigProvider iLocalCfgConfigProvider, final String path) {
        SlLog.i(TAG, "getLocalCfgConfig --> path=" + path);
        // subscribeOn moves the provider's directory read onto the io scheduler, and observeOn
        // delivers the list on the main thread where views can be touched.
        mDisposables.add(Observable.just(iLocalCfgConfigProvider)
                .map(new Function<ILocalCfgConfigProvider, List<LocalCfgConfig>>() {
                    @Override
                    public List<LocalCfgConfig> apply(@NonNull ILocalCfgConfigProvider iLocalCfgConfigProvider) throws Exception {
                        return iLocalCfgConfigProvider.getLocalCfgConfigList(path);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(localCfgConfigs -> {
                    SlLog.i(TAG, "getLocalCfgConfig --> size=" + localCfgConfigs.size());
                    // The loaded list replaces the old one instead of being copied into it, so the
                    // adapter and this field share the new list.
                    mLocalCfgConfigList = localCfgConfigs;
                    // Sorted in place before display, so adapter positions follow the comparator's
                    // order.
                    Collections.sort(mLocalCfgConfigList, new CompareLocalCfgLastModifiedTime());
                    mAdapter.setNewData(mLocalCfgConfigList);
                    // Old positions referred to the previous list, so any selection is dropped.
                    mHistoryItemSelectedPosition = -1;
                    // An empty folder switches to the empty layout; otherwise the content is
                    // shown.
                    controlEmptyView(mLocalCfgConfigList.size() == 0);
                }));
    }

    /**
     * 修改文件名称
     *
     * @param configurationName 修改后的名称
     */
    private void editFileName(String configurationName) {
        SlLog.i(TAG, "editFileName --> configurationName=" + configurationName);
        VUiKit.defer().when(() -> {
            String result = null;
            try {
                // If anything in this block throws, result stays null and the UI reports failure.
                LocalCfgConfig localCfgConfig = mLocalCfgConfigList.get(mHistoryItemSelectedPosition);
                String fileAbsolutePath = localCfgConfig.getAbsolutePath();
                SlLog.i(TAG, "editFileName --> fileAbsolutePath=" + fileAbsolutePath);
                //原始名称的后缀
                String configurationNameFixedPart = ScriptCfgConfigurationManager.get().getConfigurationNameFixedPart(localCfgConfig.getName());
                // The new name is built one of two ways. If the old name has no fixed part,
                // getFinalConfigurationName builds the full name from the input. Otherwise the
                // fixed part is appended to the input, so for example input "abc" with fixed part
                // "_x" gives "abc_x".
                String finalConfigurationName;
                if (TextUtils.isEmpty(configurationNameFixedPart)) {
                    finalConfigurationName = ScriptCfgConfigurationManager.get().getFinalConfigurationName(configurationName);
                } else {
                    finalConfigurationName = configurationName + configurationNameFixedPart;
                }
                SlLog.i(TAG, "editFileName --> combineName=" + finalConfigurationName);
                // A null result means the rename did not happen.
                result = SlFileUtil.changeFileName(fileAbsolutePath, finalConfigurationName);
                SlLog.i(TAG, "editFileName --> result=" + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }).done((String result) -> {
            if (result != null) {
                // Cleared before reloading because the reload reorders rows and the old position
                // no longer points to the renamed file.
                mHistoryItemSelectedPosition = -1;
                String path = ScriptCfgConfigurationManager.get().getCurrentLocalCfgFileDirectory(getActivity(), mScriptId);
                getLocalCfgConfig(mLocalCfgConfigProviderImpl, path);
                ToastUtils.showToastShort(getActivity(), "修改配置文件名称成功！");
            } else {
                ToastUtils.showToastShort(getActivity(), "修改配置文件名称失败！");
            }

            // Posted on both success and failure with type 3; this fragment receives it too and
            // reloads once more.
            EventBus.getDefault().post(new Event.RefreshCfgConfigListEvent(3));

        });
    }

    /**
     * 删除本地配置文件
     */
    private void deleteFile() {
        SlLog.i(TAG, "editFileName -->");
        VUiKit.defer().when(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Uses the shared list and selection as they are when the callback runs.
                LocalCfgConfig localCfgConfig = mLocalCfgConfigList.get(mHistoryItemSelectedPosition);
                String fileAbsolutePath = localCfgConfig.getAbsolutePath();
                SlLog.i(TAG, "editFileName --> fileAbsolutePath=" + fileAbsolutePath);
                boolean result = SlFileUtil.deleteSingleFile(fileAbsolutePath);
                return result;
            }
        }).done((Boolean result) ->
                {
                    if (result) {
                        //通知adapter删除条目
                        mAdapter.notifyItemRemoved(mHistoryItemSelectedPosition);
                        mLocalCfgConfigList.remove(mHistoryItemSelectedPosition);
                        mHistoryItemSelectedPosition = -1;
                        // The empty layout is shown only once the last file is gone.
                        if (mLocalCfgConfigList.size() == 0) {
                            controlEmptyView(true);
                        }
                        ToastUtils.showToastShort(getActivity(), "删除配置文件成功！");
                    } else {
                        ToastUtils.showToastShort(getActivity(), "删除配置文件失败！");
                    }
                    // Posted with type 4 whether or not the delete worked, which makes every
                    // registered configuration list reload.
                    EventBus.getDefault().post(new Event.RefreshCfgConfigListEvent(4));

                }

        );
    }
}
