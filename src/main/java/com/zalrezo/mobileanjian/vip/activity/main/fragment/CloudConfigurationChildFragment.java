/*
 * Shows the cloud-stored configuration files for one script as a selectable list and lets the user
 * rename or delete the selected file. Each remote action first fetches an access token through
 * GetALiCloudTokenPresenter, then builds an RDOSSUtils client from the returned ALiCloudInfo and
 * calls object storage. Storage callbacks never touch the UI directly; they post a message to
 * MyHandler, which calls the matching success or failure method. Those methods update
 * mOssCfgConfigList, the adapter and the local copy of the file. mHistoryItemSelectedPosition is
 * shared state: the click listener sets it, rename and delete read it, and reloads and deletes
 * reset it to -1.
 */
package com.zalrezo.mobileanjian.vip.activity.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Pair;
import android.view.Gravity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.GetALiCloudTokenPresenter;
import com.zalrezo.mobileanjian.vip.activity.main.CompareCloudCfgLastModifiedTime;
import com.zalrezo.mobileanjian.vip.adapter.CloudConfigurationAdapter;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.manager.ScriptCfgConfigurationManager;
import com.zalrezo.mobileanjian.vip.model.bean.OssCfgConfig;
import com.zalrezo.mobileanjian.vip.model.response.SLBaseResult;
import com.zalrezo.mobileanjian.vip.remotedebugging.interfaces.GetALiCloudTokenView;
import com.zalrezo.mobileanjian.vip.remotedebugging.oss.RDOSSUtils;
import com.zalrezo.mobileanjian.vip.utils.SlFileUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.utils.ToastUtils;
import com.zalrezo.mobileanjian.vip.view.popup.ConfigurationDeletePromptPopupWindow;
import com.zalrezo.mobileanjian.vip.view.popup.ConfigurationEditPopupWindow;
import com.zalrezo.remotedebugging.bean.response.ALiCloudInfo;
import com.zalrezo.share.util.CommonUtils;
import com.gallelia.moduleva.core.util.VUiKit;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 云端 配置文件 Tab Fragment
 */
public class CloudConfigurationChildFragment extends ConfigurationBaseFragment {

    public static final String TAG = CloudConfigurationChildFragment.class.getSimpleName();

    /**
     * 脚本id
     */
    public static final String SCRIPT_ID = "script_id";

    /**
     * 获取 云端 配置文件 成功
     */
    public static final int MSG_GET_OSS_DATA_SUCCESS = 1000;

    /**
     * 获取 云端 配置文件 失败
     */
    public static final int MSG_GET_OSS_DATA_FAILURE = 1001;

    /**
     * 删除 云端 配置文件 成功
     */
    public static final int MSG_DELETE_OSS_FILE_SUCCESS = 1002;

    /**
     * 删除 云端 配置文件 失败
     */
    public static final int MSG_DELETE_OSS_FILE_FAILURE = 1003;

    /**
     * 修改 云端 配置文件 名称 成功
     */
    public static final int MSG_EDIT_OSS_FILE_SUCCESS = 1004;

    /**
     * 修改 云端 配置文件 名称 失败
     */
    public static final int MSG_EDIT_OSS_FILE_FAILURE = 1005;

    /**
     * Created in initDataAfterView, so initListener and any code that notifies rows needs that
     * method to have run first.
     */
    private CloudConfigurationAdapter mAdapter;

    /**
     * Backing list for the adapter; it is handed to the adapter at construction and again in
     * setNewData, and all changes to it happen on the handler's thread.
     */
    private List<OssCfgConfig> mOssCfgConfigList = new ArrayList<>();

    private String mScriptId;

    /**
     * The Handler is built when the fragment object is constructed, so messages are handled on
     * that thread's Looper whatever thread the storage callbacks run on.
     */
    private MyHandler mHandler = new MyHandler(this);

    // -1 表示当前没有选中项
    private int mHistoryItemSelectedPosition = -1;

    /**
     * 列表项子条目 点击 事件
     */
    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = (adapter, view, position) -> {
        // Clears the old highlight first, so at most one entry has selected set to true at a time.
        if (mHistoryItemSelectedPosition != -1) {
            mOssCfgConfigList.get(mHistoryItemSelectedPosition).setSelected(false);
            mAdapter.notifyItemChanged(mHistoryItemSelectedPosition);
        }
        // Clicking the row that is already selected clears it and sets it again, so it stays
        // selected.
        mHistoryItemSelectedPosition = position;
        mOssCfgConfigList.get(position).setSelected(true);
        mAdapter.notifyItemChanged(position);

    };

    /**
     * Reads the script id, wires the adapter to the list and starts the first remote load.
     */
    @Override
    public void initDataAfterView() {
        super.initDataAfterView();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives an empty id; if there are no arguments at all, mScriptId stays
            // null and that null is passed on to the object-key builder.
            mScriptId = bundle.getString(SCRIPT_ID, "");
            SlLog.i(TAG, "initDataAfterView --> scriptId=" + mScriptId);
        }

        // 隐藏空页面和加载页面
        controlEmptyView(false);
        // Both views start hidden; the empty view is only shown again once a load or delete result
        // arrives.
        controlLoadingView(false);

        mAdapter = new CloudConfigurationAdapter(mOssCfgConfigList);
        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvList.setAdapter(mAdapter);

        // The list stays empty until the handler delivers MSG_GET_OSS_DATA_SUCCESS or
        // MSG_GET_OSS_DATA_FAILURE.
        getCloudCfgConfigList();

    }

    /**
     * Single entry point for loading, used by both the first load and refreshList, so both always
     * use the id read from the arguments.
     */
    private void getCloudCfgConfigList() {
        getCfgConfigurationListFromRemote(mScriptId);
    }

    @Override
    public void initListener() {
        super.initListener();
        // mAdapter is dereferenced here, so this relies on initDataAfterView having already
        // created it.
        mAdapter.setOnItemChildClickListener(onItemChildClickListener);
    }

    @Override
    protected void showEditPopupWindow() {
        SlLog.i(TAG, "showEditPopupWindow --> ");
        // -1 means nothing is selected, either because nothing was clicked yet or because a reload
        // or delete reset it.
        if (mHistoryItemSelectedPosition == -1) {
            // 未选中时显示 请选择提示信息
            ToastUtils.showToastShort(getActivity(), "请选择配置文件！");
            return;
        }
        OssCfgConfig ossCfgConfig = mOssCfgConfigList.get(mHistoryItemSelectedPosition);
        // The popup is pre-filled with the selected entry's name as returned by
        // getDealConfigurationName, not with the raw stored name.
        ConfigurationEditPopupWindow popupWindow = new ConfigurationEditPopupWindow(getActivity(), ScriptCfgConfigurationManager.get().getDealConfigurationName(ossCfgConfig.getName()));
        popupWindow.showAtLocation(mRlRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Only confirm does anything; cancel just closes without touching the selection or the
        // list.
        popupWindow.setListener(new ConfigurationEditPopupWindow.OnWindowItemClickListener() {
            @Override
            public void onClickConfirm(String configurationName) {
                // 开始 修改配置文件 名称 异步任务
                editFileName(configurationName);
            }

            @Override
            public void onClickCancel() {

            }
        });

    }

    @Override
    protected void showDeleteDialog() {
        SlLog.i(TAG, "showDeleteDialog --> ");
        // Same guard as the edit popup, so deleteFile can index the list by the current selection
        // without a range check.
        if (mHistoryItemSelectedPosition == -1) {
            // 未选中时显示 请选择提示信息
            ToastUtils.showToastShort(getActivity(), "请选择配置文件！");
            return;
        }

        ConfigurationDeletePromptPopupWindow popupWindow = new ConfigurationDeletePromptPopupWindow(getActivity());
        popupWindow.showAtLocation(mRlRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setListener(new ConfigurationDeletePromptPopupWindow.OnWindowItemClickListener() {
            @Override
            public void onClickConfirm() {
                // Confirming starts the token fetch and then the remote delete; the list changes
                // only when MSG_DELETE_OSS_FILE_SUCCESS is handled.
                deleteFile();
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    @Override
    protected void refreshList() {
        SlLog.i(TAG, "refreshList -->");
        // A refresh replaces the whole list and clears the selection once the new data arrives.
        getCloudCfgConfigList();
    }

    /**
     * 初始化 CloudConfigurationChildFragment
     *
     * @param id 脚本id
     * @return CloudConfigurationChildFragment
     */
    public static CloudConfigurationChildFragment init(String id) {
        // The id is stored in the arguments Bundle rather than a field, so initDataAfterView can
        // read it from getArguments.
        CloudConfigurationChildFragment fragment = new CloudConfigurationChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SCRIPT_ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 从服务器获取 配置文件 列表
     *
     * @param id 脚本id
     */
    private void getCfgConfigurationListFromRemote(String id) {
        SlLog.i(TAG, "getCfgConfigurationListFromRemote --> id=" + id);
        // Token success leads to the object listing; token failure is only logged, so the empty
        // and loading views keep their current state.
        GetALiCloudTokenView requestView = new GetALiCloudTokenView() {
            @Override
            public void getALiCloudTokenSuccess(SLBaseResult<ALiCloudInfo> iTokenResponse) {
                SlLog.i(TAG, "getCfgConfigurationListFromRemote --> getALiCloudTokenSuccess");
                ALiCloudInfo aLiCloudInfo = iTokenResponse.getData();
                if (aLiCloudInfo != null) {
                    // The folder key is built from the storage path in the token reply, the
                    // Activity and the script id; a null token payload skips the listing
                    // altogether.
                    String objectKey = ScriptCfgConfigurationManager.get().combineObjectKey(getActivity(), aLiCloudInfo.getOssStoragePath(), id);
                    SlLog.i(TAG, "getCfgConfigurationListFromRemote --> getALiCloudTokenSuccess objectKey=" + objectKey);
                    RDOSSUtils rdossUtils = new RDOSSUtils.Builder(BaseApplication.getInstance(), aLiCloudInfo)
                            .build();
                    // The trailing separator keeps the listing to keys inside that folder; without
                    // it, a prefix ending in script id 12 would also match keys under a folder
                    // named 123.
                    String prefix = objectKey + File.separator;
                    rdossUtils.listObjectsWithoutDownload(prefix, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
                        @Override
                        public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {
                            SlLog.i(TAG, "getCfgConfigurationListFromRemote --> getALiCloudTokenSuccess --> listObjects onSuccess");

                            List<OSSObjectSummary> objectSummaryList = result.getObjectSummaries();
                            // A null listing is reported as a failure, which shows the
                            // empty view. In that case mOssCfgConfigList is not cleared, so it
                            // keeps whatever the previous load put there.
                            if (objectSummaryList != null) {
                                List<OssCfgConfig> loaded = new ArrayList<>();
                                // Each listed key becomes one entry holding its script id, file
                                // name, full key and formatted modified time.
                                for (OSSObjectSummary o : objectSummaryList) {
                                    OssCfgConfig ossCfgConfig = new OssCfgConfig();
                                    String key = o.getKey();
                                    SlLog.i(TAG, "getCfgConfigurationListFromRemote listObjects --> key=" + key);
                                    // Splits on the last two slashes. For example, key
                                    // a/b/123/cfg.txt gives index 7 and index2 3, so the script id
                                    // is 123 and the name is cfg.txt. The key must contain at
                                    // least one slash.
                                    int index = key.lastIndexOf("/");
                                    int index2 = key.substring(0, index).lastIndexOf("/");
                                    String otherScriptId = key.substring(index2 + 1, index);
                                    String configurationName = key.substring(index + 1);
                                    SlLog.i(TAG, "getCfgConfigurationListFromRemote listObjects --> configurationName=" + configurationName
                                            + ", scriptId=" + otherScriptId);

                                    ossCfgConfig.setScriptId(otherScriptId);
                                    ossCfgConfig.setName(configurationName);
                                    ossCfgConfig.setObjectKey(key);

                                    // The time is kept as a formatted string produced by
                                    // CommonUtils, and the sort below uses the comparator
                                    // CompareCloudCfgLastModifiedTime on these entries.
                                    Date date = o.getLastModified();
                                    String fileLastModifiedTime = CommonUtils.getFileLastModifiedTime(date);
                                    SlLog.i(TAG, "getCfgConfigurationListFromRemote listObjects --> fileLastModifiedTime=" + fileLastModifiedTime);

                                    ossCfgConfig.setTime(fileLastModifiedTime);

                                    loaded.add(ossCfgConfig);
                                }

                                // Sorting happens on the callback thread before handoff, so the
                                // handler receives a ready-to-show list.
                                Collections.sort(loaded, new CompareCloudCfgLastModifiedTime());

                                // A new list is built and sent, instead of filling
                                // mOssCfgConfigList here, so the shared list is only changed on
                                // the handler's thread.
                                mHandler.obtainMessage(MSG_GET_OSS_DATA_SUCCESS, loaded).sendToTarget();
                            } else {
                                mHandler.sendEmptyMessage(MSG_GET_OSS_DATA_FAILURE);
                            }
                        }

                        @Override
                        public void onFailure(ListObjectsRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            SlLog.i(TAG, "getCfgConfigurationListFromRemote --> getALiCloudTokenSuccess --> listObjects onFailure");

                            // A listing error is treated the same way as a null listing: the empty
                            // view is shown and the old entries stay.
                            mHandler.sendEmptyMessage(MSG_GET_OSS_DATA_FAILURE);
                        }
                    });
                }
            }

            // No toast here, unlike rename and delete; a failed token during a load only leaves a
            // log line.
            @Override
            public void getALiCloudTokenFailure(int errorCode, String desc) {
                SlLog.i(TAG, "getCfgConfigurationListFromRemote --> getALiCloudTokenFailure message=" + desc);
            }
        };

        // 开始异步任务，获取Token信息
        new GetALiCloudTokenPresenter(requestView).getALiCloudToken(BaseApplication.getInstance());

    }

    /**
     * 修改 配置文件 名称
     *
     * @param configurationName 要修改成的文件名称
     */
    private void editFileName(String configurationName) {
        SlLog.i(TAG, "editFileName --> configurationName=" + configurationName);
        // Uses the row that was selected when the rename was confirmed. Callers only start this
        // after checking that a row is selected.
        OssCfgConfig ossCfgConfig = mOssCfgConfigList.get(mHistoryItemSelectedPosition);
        // Rename is done as a copy to the new key followed by a delete of the old key, and each
        // step runs only after the one before it succeeds.
        GetALiCloudTokenView requestView = new GetALiCloudTokenView() {
            @Override
            public void getALiCloudTokenSuccess(SLBaseResult<ALiCloudInfo> iTokenResponse) {
                SlLog.i(TAG, "editFileName uploadToCloud --> getALiCloudTokenSuccess");
                ALiCloudInfo aLiCloudInfo = iTokenResponse.getData();
                if (aLiCloudInfo != null) {
                    String srcObjectKey = ossCfgConfig.getObjectKey();
                    // The old name is saved before any change because the local file is still
                    // stored under it; it is sent along with the success message.
                    String name = ossCfgConfig.getName();

                    SlLog.i(TAG, "editFileName uploadToCloud --> getALiCloudTokenSuccess name=" + name);

                    // The user's input goes through getFinalConfigurationName, and only its result
                    // is used for the new key and the local file name.
                    String finalName = ScriptCfgConfigurationManager.get().getFinalConfigurationName(configurationName);

                    int index = srcObjectKey.lastIndexOf("/");
                    // The folder part of the old key is kept. For example, a/b/123/old.txt with
                    // final name new.txt becomes a/b/123/new.txt, since File.separator is a slash
                    // on Android.
                    String destObjectKey = srcObjectKey.substring(0, index) + File.separator + finalName;

                    SlLog.i(TAG, "editFileName uploadToCloud --> getALiCloudTokenSuccess srcObjectKey=" + srcObjectKey
                            + ",destObjectKey=" + destObjectKey);

                    // A new storage client is built for each operation from the token just
                    // received, so the rename never reuses credentials from an earlier call.
                    RDOSSUtils rdossUtils = new RDOSSUtils.Builder(getActivity(), aLiCloudInfo)
                            .build();
                    rdossUtils.copyFile(srcObjectKey, destObjectKey, new OSSCompletedCallback<OSSRequest, OSSResult>() {
                        @Override
                        public void onSuccess(OSSRequest request, OSSResult result) {
                            boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
                            SlLog.i(TAG, "editFileName --> getALiCloudTokenSuccess -->  copyFile onSuccess isMainThread=" + isMainThread);

                            // The old object is deleted only after the copy succeeds. If this
                            // delete fails, failure is reported and the copy under the new key is
                            // left as it is.
                            rdossUtils.deleteFile(srcObjectKey, new RDOSSUtils.DeleteFileCallBack() {
                                @Override
                                public void deleteSuc(int statusCode) {
                                    SlLog.i(TAG, "editFileName --> getALiCloudTokenSuccess -->  copyFile onSuccess --> deleteFile deleteSuc statusCode=" + statusCode);
                                    // The entry is changed in place before the message is sent, so
                                    // the row rebound in editOssDataSuccess already shows the new
                                    // name.
                                    ossCfgConfig.setName(finalName);
                                    ossCfgConfig.setObjectKey(destObjectKey);

                                    Message msg = Message.obtain();
                                    // The old name travels with the edited entry so the local copy,
                                    // still stored under that name, can be found and renamed.
                                    msg.obj = Pair.create(name, ossCfgConfig);
                                    msg.what = MSG_EDIT_OSS_FILE_SUCCESS;
                                    mHandler.sendMessage(msg);
                                }

                                @Override
                                public void deleteFail(String msg) {
                                    SlLog.i(TAG, "editFileName --> getALiCloudTokenSuccess -->  copyFile onSuccess --> deleteFile deleteFail msg=" + msg);
                                    // A failed delete sends only the failure code; the entry keeps
                                    // its old name and key.
                                    mHandler.sendEmptyMessage(MSG_EDIT_OSS_FILE_FAILURE);
                                }
                            });
                        }

                        @Override
                        public void onFailure(OSSRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            SlLog.i(TAG, "editFileName --> getALiCloudTokenSuccess -->  copyFile onFailure");
                            // If the copy fails, nothing was written, so the entry and both keys
                            // are unchanged.
                            mHandler.sendEmptyMessage(MSG_EDIT_OSS_FILE_FAILURE);
                        }
                    });

                }
            }

            @Override
            public void getALiCloudTokenFailure(int errorCode, String desc) {
                SlLog.i(TAG, "deleteFile --> getALiCloudTokenFailure message=" + desc);
                // Token failure for rename or delete gives direct feedback, and no message is sent
                // to the handler.
                ToastUtils.showToastShort(getActivity(), "获取token失败！");
            }
        };

        // 开始异步任务，获取Token信息
        new GetALiCloudTokenPresenter(requestView).getALiCloudToken(BaseApplication.getInstance());
    }

    /**
     * 删除 选中的 云端 配置文件
     */
    private void deleteFile() {
        SlLog.i(TAG, "deleteFile -->");
        // Uses the row selected when the delete was confirmed. showDeleteDialog only reaches here
        // with a selection.
        OssCfgConfig ossCfgConfig = mOssCfgConfigList.get(mHistoryItemSelectedPosition);
        // The token reply leads to a single delete of the entry's stored object key; a null token
        // payload does nothing.
        GetALiCloudTokenView requestView = new GetALiCloudTokenView() {
            @Override
            public void getALiCloudTokenSuccess(SLBaseResult<ALiCloudInfo> iTokenResponse) {
                SlLog.i(TAG, "uploadToCloud --> getALiCloudTokenSuccess");
                ALiCloudInfo aLiCloudInfo = iTokenResponse.getData();
                if (aLiCloudInfo != null) {
                    String objectKey = ossCfgConfig.getObjectKey();
                    SlLog.i(TAG, "uploadToCloud --> getALiCloudTokenSuccess objectKey=" + objectKey);
                    RDOSSUtils rdossUtils = new RDOSSUtils.Builder(getActivity(), aLiCloudInfo)
                            .build();
                    rdossUtils.deleteFile(objectKey, new RDOSSUtils.DeleteFileCallBack() {
                        @Override
                        public void deleteSuc(int statusCode) {
                            boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
                            SlLog.i(TAG, "deleteFile --> getALiCloudTokenSuccess -->  deleteSuc isMainThread=" + isMainThread);
                            SlLog.i(TAG, "deleteFile --> getALiCloudTokenSuccess -->  deleteSuc statusCode =" + statusCode);
                            // The entry object itself is sent, not a position, so the handler can
                            // find it even if rows moved after the delete was confirmed.
                            mHandler.obtainMessage(MSG_DELETE_OSS_FILE_SUCCESS, ossCfgConfig).sendToTarget();
                        }

                        @Override
                        public void deleteFail(String msg) {
                            SlLog.i(TAG, "deleteFile --> getALiCloudTokenSuccess -->  deleteFail=" + msg);
                            // On failure the list and the selection stay as they were.
                            mHandler.sendEmptyMessage(MSG_DELETE_OSS_FILE_FAILURE);
                        }
                    });
                }
            }

            @Override
            public void getALiCloudTokenFailure(int errorCode, String desc) {
                SlLog.i(TAG, "deleteFile --> getALiCloudTokenFailure message=" + desc);
                ToastUtils.showToastShort(getActivity(), "获取token失败！");
            }
        };
        // 开始异步任务，获取Token信息
        new GetALiCloudTokenPresenter(requestView).getALiCloudToken(BaseApplication.getInstance());
    }

    /**
     * 获取 云对象存储 配置文件 成功
     */
    private void getOssDataSuccess(List<OssCfgConfig> loaded) {
        SlLog.i(TAG, "getOssDataSuccess --> ");
        // The empty view follows the size of the new data, so an empty folder shows the empty
        // page.
        controlEmptyView(loaded.isEmpty());
        // The contents are replaced in place rather than the list being reassigned, so the adapter
        // keeps working on the same list object.
        mOssCfgConfigList.clear();
        mOssCfgConfigList.addAll(loaded);
        // The old selected index would point into different data after a reload, so it is reset.
        mHistoryItemSelectedPosition = -1;
        mAdapter.setNewData(mOssCfgConfigList);
    }

    /**
     * 获取 云对象存储 配置文件 失败
     */
    private void getOssDataFailure() {
        SlLog.i(TAG, "getOssDataFailure --> ");
        // Only the empty view changes; the previous list, the adapter rows and the selection are
        // all kept.
        controlEmptyView(true);
    }

    /**
     * 删除 云对象存储 配置文件 成功
     */
    private void deleteOssDataSuccess(OssCfgConfig ossCfgConfig) {
        SlLog.i(TAG, "deleteOssDataSuccess --> ");
        // Name and script id come from the deleted entry, which the selection may no longer point
        // at; the local file lookup below needs them.
        String configurationName = ossCfgConfig.getName();

        // Looks up the entry by the object from the message. If indexOf returns -1, no row is
        // removed, but the local delete and the refresh event below still run.
        int position = mOssCfgConfigList.indexOf(ossCfgConfig);
        if (position != -1) {
            mAdapter.notifyItemRemoved(position);
            mOssCfgConfigList.remove(position);
        }

        // After the last row is removed the empty view is shown again; otherwise it is left as it
        // was.
        if (mOssCfgConfigList.size() == 0) {
            controlEmptyView(true);
        }

        // The local copy is looked up without creating it, using the deleted entry's script id and
        // name.
        File cloudCfgFile = ScriptCfgConfigurationManager.get().getCloudCfgFileWithoutAutoCreate(getActivity(), ossCfgConfig.getScriptId(), configurationName);
        // The local file is removed inside the deferred task, and the refresh event is posted only
        // from done, after the deletion finishes.
        VUiKit.defer().when(() -> {
            SlFileUtil.deleteSingleFile(cloudCfgFile);
            return null;
        }).done(result -> {
            Event.RefreshCfgConfigListEvent refreshCfgConfigListEvent = new Event.RefreshCfgConfigListEvent(2);
            EventBus.getDefault().post(refreshCfgConfigListEvent);
        });

        // Cleared after a removal because the old index could now point at another row or past the
        // end of the list.
        mHistoryItemSelectedPosition = -1;

        // Success is shown as soon as the remote delete succeeds, whether or not the local file
        // existed.
        ToastUtils.showToastShort(getActivity(), "删除配置文件成功！");

    }

    /**
     * 删除 云对象存储 配置文件 失败
     */
    private void deleteOssDataFailure() {
        SlLog.i(TAG, "deleteOssDataFailure --> ");
        ToastUtils.showToastShort(getActivity(), "删除配置文件失败！");
    }

    /**
     * 修改 云对象存储 配置文件 名称 成功
     */
    private void editOssDataSuccess(String configurationName, OssCfgConfig ossCfgConfig) {
        SlLog.i(TAG, "editOssDataSuccess --> srcConfigurationName=" + configurationName);
        // The entry was already renamed in place, so notifying its position makes the row redraw
        // with the new name.
        int position = mOssCfgConfigList.indexOf(ossCfgConfig);
        if (position != -1) {
            mAdapter.notifyItemChanged(position);
        }

        // The local file is found by the old name, because it has not been renamed yet.
        File cloudCfgFile = ScriptCfgConfigurationManager.get().getCloudCfgFileWithoutAutoCreate(getActivity(), ossCfgConfig.getScriptId(), configurationName);
        // When no local copy exists there is nothing to rename and no refresh event is posted.
        if (cloudCfgFile.exists()) {
            String destConfigurationName = ossCfgConfig.getName();
            String cloudCfgFileAbsolutePath = cloudCfgFile.getAbsolutePath();
            SlLog.i(TAG, "editOssDataSuccess --> destConfigurationName=" + destConfigurationName
                    + ", cloudCfgFileAbsolutePath=" + cloudCfgFileAbsolutePath);

            // changeFileName runs inside the deferred task, and the refresh event is posted from
            // done whatever result it returns.
            VUiKit.defer().when(() -> SlFileUtil.changeFileName(cloudCfgFileAbsolutePath, destConfigurationName)).done(result -> {
                SlLog.i(TAG, "editOssDataSuccess --> result=" + result);
                Event.RefreshCfgConfigListEvent refreshCfgConfigListEvent = new Event.RefreshCfgConfigListEvent(1);
                EventBus.getDefault().post(refreshCfgConfigListEvent);

            });
        }

        // The toast reflects the remote rename; it does not wait for the local rename to finish.
        ToastUtils.showToastShort(getActivity(), "修改配置文件名称成功！");
    }

    /**
     * 修改 云对象存储 配置文件 名称 失败
     */
    private void editOssDataFailure() {
        SlLog.i(TAG, "editOssDataFailure --> ");
        ToastUtils.showToastShort(getActivity(), "修改配置文件名称失败！");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops pending result messages so no handler method runs on a destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Static with a weak reference, so queued messages do not hold the fragment in memory.
     */
    private static class MyHandler extends Handler {

        private WeakReference<CloudConfigurationChildFragment> mWeakReference;

        private MyHandler(CloudConfigurationChildFragment reference) {
            mWeakReference = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns null once the fragment has been collected, and then the message is dropped
            // without any action.
            CloudConfigurationChildFragment fragment = mWeakReference.get();
            if (fragment != null) {
                // Maps each message code to one fragment method; codes not listed here are
                // ignored.
                switch (msg.what) {
                    case MSG_GET_OSS_DATA_SUCCESS:
                        // 获取 云对象存储 配置文件 成功

                        fragment.getOssDataSuccess((List<OssCfgConfig>) msg.obj);
                        break;
                    case MSG_GET_OSS_DATA_FAILURE:
                        // 获取 云对象存储 配置文件 失败

                        fragment.getOssDataFailure();
                        break;
                    case MSG_DELETE_OSS_FILE_SUCCESS:
                        // 删除 云对象存储 配置文件 成功

                        fragment.deleteOssDataSuccess((OssCfgConfig) msg.obj);
                        break;
                    case MSG_DELETE_OSS_FILE_FAILURE:
                        // 删除 云对象存储 配置文件 失败

                        fragment.deleteOssDataFailure();
                        break;
                    case MSG_EDIT_OSS_FILE_SUCCESS:
                        // 修改 云对象存储 配置文件 名称 成功

                        // 配置文件原名称 与 修改的配置文件
                        Pair<String, OssCfgConfig> edited = (Pair<String, OssCfgConfig>) msg.obj;

                        // first is the old name, used to find the local file, and second is the
                        // entry already updated with the new name and key.
                        fragment.editOssDataSuccess(edited.first, edited.second);
                        break;
                    case MSG_EDIT_OSS_FILE_FAILURE:
                        // 修改 云对象存储 配置文件 名称 失败

                        fragment.editOssDataFailure();
                        break;
                }
            }
        }
    }
}
