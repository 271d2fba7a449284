/*
 * Shows finished and failed uploads from the completed-list manager, and lets the user re-upload a
 * failed one, delete a record, or send an uploaded APK to device selection. The list is rebuilt
 * from the manager when the view is set up and on refresh or capacity events from the event bus.
 * Deletes and restarts instead edit the adapter in place and then call checkPage to switch between
 * the list and the empty panel. A restart hands the file back to the upload manager and posts an
 * event asking for position 0 with refresh. Deletes go to the object-storage manager and finish in
 * listener callbacks.
 */
package com.zalrezo.mobileanjian.vip.ddy.upload;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.EncodeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.activity.CMSelectDeviceActivity;
import com.zalrezo.mobileanjian.vip.ddy.dialog.DDYTipsDialog;
import com.zalrezo.mobileanjian.vip.ddy.entity.DDYEvent;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.CompletedListManager;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.ObsKeyUtils;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.ObsManager;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.UploadManager;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.task.RealUploadTask;
import com.zalrezo.mobileanjian.vip.ddy.util.ToastUtils;
import com.zalrezo.mobileanjian.vip.utils.GlideUtils;
import com.obs.services.exception.ObsException;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 上传管理的上传完成的列表
 */
public class UploadCompletedFragment extends UploadBaseFragment implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Holds the rows shown; checkPage and removeItem consult its data, not the manager's list.
     */
    private UploadCompletedAdapter mUploadCompletedAdapter;

    public static Fragment newInstance() {
        return new UploadCompletedFragment();
    }

    @Override
    public void initDataAfterView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mUploadCompletedAdapter = new UploadCompletedAdapter();
        mUploadCompletedAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(mUploadCompletedAdapter);
        // Registration comes after the adapter is set up because updateList, reached here and from
        // events, writes into the adapter; it is undone in onDestroyView.
        EventBus.getDefault().register(this);
        updateList();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageMainThread(DDYEvent.OpenTransferListEvent openTransferListEvent) {
        //切换到该页面且刷新
        if (openTransferListEvent.getPosition() == 1 && openTransferListEvent.isRefresh()) {
            // Only events aimed at position 1 with the refresh flag reload. This fragment's own
            // restart posts position 0, which does not reload it.
            updateList();
        }
    }

    /**
     * Posted when the listing completes and when an upload finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageMainThread(DDYEvent.UpdateCapacityEvent updateCapacityEvent) {
        // Also fires after this fragment's own deleteObject succeeds, so that delete ends with a
        // full reload from the manager.
        updateList();
    }

    /**
     * Reads the manager's completed list fresh each time. On an empty list the adapter keeps its
     * old rows and only the empty panel is shown.
     */
    private void updateList() {
        CompletedListManager completedListManager = ObsManager.getInstance().getCompletedListManager();
        List<RealUploadTask> realUploadTaskList = completedListManager.uploadCompletedObjList();
        //为空状态
        if (realUploadTaskList.isEmpty()) {
            loadDataEmpty();
        } else {
            mUploadCompletedAdapter.setNewData(realUploadTaskList);
            loadDataCompleted();
        }
    }

    /**
     * Unlike updateList, this looks only at the adapter's current rows, so it reflects local
     * removals without asking the manager.
     */
    private void checkPage() {
        if (mUploadCompletedAdapter.getData().isEmpty()) {
            loadDataEmpty();
        } else {
            loadDataCompleted();
        }
    }

    /**
     * Looks the row up by the item itself rather than a saved position, because rows may shift
     * before an asynchronous delete returns. An item already gone gives -1, and nothing is
     * removed.
     */
    private void removeItem(RealUploadTask item) {
        int index = mUploadCompletedAdapter.getData().indexOf(item);
        if (index >= 0) {
            mUploadCompletedAdapter.remove(index);
        }
    }


    /**
     * Each failing check only shows a toast. The task needs a local record and an existing file,
     * must not already be queued under the same absolute path, and must pass the capacity check,
     * whose true result stops the restart.
     */
    private void restartUpload(int position) {
        RealUploadTask item = mUploadCompletedAdapter.getItem(position);
        UploadManager uploadManager = ObsManager.getInstance().getUploadManager();
        File file = item.getFile();
        if (!item.isHasLocalRecord() || !file.exists()) {
            ToastUtils.showToastShort(getContext(), R.string.file_is_not_exist);
            return;
        }
        //已存在上传列表
        if (uploadManager.containsTask(file.getAbsolutePath())) {
            ToastUtils.showToastShort(getContext(), String.format(getString(R.string.file_uploading_format), item.getDisplayName()));
            return;
        }
        boolean capacityInsufficient = ObsManager.getInstance().checkCapacity(file);
        if (capacityInsufficient) {
            ToastUtils.showToastShort(getContext(), R.string.insufficient_capacity);
            return;
        }
        //移除已上传
        mUploadCompletedAdapter.remove(position);
        checkPage();
        // Clears the manager's multipart record before restarting with the same object key and
        // request id. It then posts position 0 with refresh so the transfer list can show the
        // running task.
        ObsManager.getInstance().getCompletedListManager().removeMultiPart();
        String key = item.getObjectKey();
        String requestId = item.getRequestId();
        ObsManager.getInstance().getUploadManager().restartUpload(getContext(), key, requestId, file.getAbsolutePath());
        EventBus.getDefault().post(new DDYEvent.OpenTransferListEvent(0, true));
    }

    /**
     * Negative positions are ignored. The item is read now, but the delete starts only once the
     * dialog's positive button is pressed.
     */
    private void deleteItem(int position) {
        if (position < 0) {
            return;
        }
        // The item and the position are captured when clicked, and the confirmed delete later acts
        // on that item's current index.
        final RealUploadTask item = mUploadCompletedAdapter.getItem(position);
        new DDYTipsDialog.Builder(getContext())
                .setTitle(getString(R.string.tip))
                .setMessage(getString(R.string.confirm_delete_file))
                .setExtraMessage(getString(R.string.confirm_delete_file_extra))
                .setPositiveClickListener(new DDYTipsDialog.PositiveClickListener() {
                    @Override
                    public void onPositiveClick() {
                        // Records with status 18 are removed as whole objects; every other status
                        // goes through the multipart delete.
                        if (item.getUploadStatus() == 18) {
                            deleteObject(item, position);
                        } else {
                            deleteMultiPart(item, position);
                        }
                    }
                })
                .setNegativeClickListener(new DDYTipsDialog.NegativeClickListener() {
                    @Override
                    public void onNegativeClickListener() {

                    }
                })
                .build()
                .show();
    }


    /**
     * The third argument is true only when the file type string equals apk.
     */
    private void deleteMultiPart(final RealUploadTask item, final int position) {
        ObsManager.getInstance().deletePartObj(item.getObjectKey(), item.getRequestId(),
                TextUtils.equals("apk", item.getFileType()), new ObsManager.DeleteListener() {
                    @Override
                    public void onDeleteSuccess() {
                        ToastUtils.showToastShort(getContext(), String.format(getString(R.string.delete_success_format), item.getDisplayName()));
                        CompletedListManager completedListManager = ObsManager.getInstance().getCompletedListManager();
                        completedListManager.removeMultiPart();
                        removeItem(item);
                        checkPage();
                    }

                    @Override
                    public void onDeleteError(ObsException e) {
                        //分段已删除
                        if (TextUtils.equals("NoSuchUpload", e.getErrorCode())) {
                            // A NoSuchUpload error code means the storage side no longer has the
                            // upload, so the record is cleared and the row removed as on success,
                            // only without a toast. Any other error leaves the row in place.
                            ObsManager.getInstance().getCompletedListManager().removeMultiPart();
                            removeItem(item);
                            checkPage();
                        } else {
                            ToastUtils.showToastShort(getContext(), String.format(getString(R.string.delete_failed_format), item.getDisplayName()));
                        }
                    }
                });
    }

    /**
     * Unlike the multipart path, a successful object delete posts a capacity event, which also
     * makes this fragment reload its list through updateList.
     */
    private void deleteObject(final RealUploadTask item, final int position) {
        ObsManager.getInstance().deleteObj(item.getObjectKey(), new ObsManager.DeleteListener() {
            @Override
            public void onDeleteSuccess() {
                ToastUtils.showToastShort(getContext(), String.format(getString(R.string.delete_success_format), item.getDisplayName()));
                removeItem(item);
                EventBus.getDefault().post(new DDYEvent.UpdateCapacityEvent());
                checkPage();
            }

            @Override
            public void onDeleteError(ObsException e) {
                ToastUtils.showToastShort(getContext(), String.format(getString(R.string.delete_failed_format), item.getDisplayName()));
            }
        });
    }

    /**
     * The three child views are registered for clicks in the adapter's convert, and the position
     * comes from the clicked row.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_restart_upload:
                //重新上传
                UploadManager uploadManager = ObsManager.getInstance().getUploadManager();
                // Restart is refused while the upload manager reports isLineUp; the toast fills
                // its format with the number 3.
                if (uploadManager.isLineUp()) {
                    ToastUtils.showToastShort(getContext(), String.format(getString(R.string.lineup_at_same_time_format), 3));
                    return;
                }
                restartUpload(position);
                break;
            case R.id.tv_delete:
                //删除按钮
                deleteItem(position);
                break;
            case R.id.tv_go_to_install:
                // Builds both remote paths from the storage host prefix. The APK path appends the
                // URL-encoded object key, while the icon path first URL-decodes the key and
                // converts it with swapKeyFileToIcon.
                RealUploadTask realUploadTask = (RealUploadTask) mUploadCompletedAdapter.getData().get(position);
                String displayName = realUploadTask.getAppName();
                String apkRemotePath = ObsKeyUtils.getHostAndPath() + EncodeUtils.urlEncode(realUploadTask.getObjectKey());
                String iconRemotePath = ObsKeyUtils.getHostAndPath()
                        + ObsKeyUtils.swapKeyFileToIcon(EncodeUtils.urlDecode(realUploadTask.getObjectKey()));
                String packageName = realUploadTask.getPackageName();
                CMSelectDeviceActivity.actionStart(getActivity(), displayName, apkRemotePath, iconRemotePath, packageName);
                break;
        }
    }

    /**
     * Renders one row per task with the view_upload_over_item layout. It starts with no data, and
     * the fragment fills it later.
     */
    private static class UploadCompletedAdapter extends BaseQuickAdapter<RealUploadTask, BaseViewHolder> {

        UploadCompletedAdapter() {
            super(R.layout.view_upload_over_item, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, RealUploadTask item) {
            // Status 19 marks a failed row, which shows the failure label and restart button. The
            // install button needs an apk file type and no failure.
            boolean isError = item.getUploadStatus() == 19;
            boolean isApk = TextUtils.equals(item.getFileType(), "apk");
            helper.setText(R.id.tv_name, item.getDisplayName())
                    .setVisible(R.id.tv_upload_success, !isError)
                    .setVisible(R.id.tv_go_to_install, isApk && !isError)
                    .setVisible(R.id.tv_upload_failed, isError)
                    .setVisible(R.id.tv_restart_upload, isError)
                    .addOnClickListener(R.id.tv_restart_upload)
                    .addOnClickListener(R.id.tv_delete)
                    .addOnClickListener(R.id.tv_go_to_install);

            // Keys ending in .apk show a remote icon loaded with Glide; any other key shows a text
            // tile with its upper-cased extension instead.
            if (item.getObjectKey().endsWith(".apk")) {
                helper.setVisible(R.id.tv_manage_item, false).setVisible(R.id.manage_item_iv,
                        true);
                Logger.e(item.getDisplayName() + "," + "加载已完成图标地址：" + ObsKeyUtils.getIconUrl(item.getObjectKey())
                        + "\n,key:" + item.getObjectKey());
                GlideUtils.load(mContext, ObsKeyUtils.getIconUrl(item.getObjectKey()), (ImageView) helper.getView(R.id.manage_item_iv));
            } else {
                helper.setVisible(R.id.tv_manage_item, true).setVisible(R.id.manage_item_iv, false)
                        .setText(R.id.tv_manage_item, ObsKeyUtils.getExtension(item.getObjectKey()).toUpperCase());
            }
        }
    }
}
