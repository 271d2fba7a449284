package com.zalrezo.mobileanjian.vip.ddy.upload;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obs.services.exception.ObsException;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.entity.DDYEvent;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.ObsManager;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.task.RealUploadTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

/**
 * 上传管理的正在上传列表：UploadManager里的任务，显示进度和速度，可取消；
 * 上传合并完成后移入已上传列表
 */
public class UploadingFragment extends UploadBaseFragment implements BaseQuickAdapter.OnItemChildClickListener {

    private UploadingAdapter mUploadingAdapter;

    public static Fragment newInstance() {
        return new UploadingFragment();
    }

    @Override
    public void initDataAfterView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mUploadingAdapter = new UploadingAdapter();
        mUploadingAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(mUploadingAdapter);
        EventBus.getDefault().register(this);
        updateList();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        for (RealUploadTask task : mUploadingAdapter.getData()) {
            task.setUploadStateListener(new RealUploadTask.UploadStateListener() {
                @Override
                public void onUploading() {
                }

                @Override
                public void onUploadCompleted() {
                }

                @Override
                public void onUploadError(ObsException e) {
                }

                @Override
                public void onSyncCompleted() {
                }
            });
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageMainThread(DDYEvent.OpenTransferListEvent openTransferListEvent) {
        if (openTransferListEvent.getPosition() == 0 && openTransferListEvent.isRefresh()) {
            updateList();
        }
    }

    private void updateList() {
        // A snapshot: the tasks add and remove themselves on the IO thread.
        java.util.List<RealUploadTask> tasks = new java.util.ArrayList<>(ObsManager.getInstance().getUploadManager().getUploadTaskList());
        for (final RealUploadTask task : tasks) {
            task.setUploadStateListener(new RealUploadTask.UploadStateListener() {
                @Override
                public void onUploading() {
                    notifyTask(task);
                }

                @Override
                public void onUploadCompleted() {
                    notifyTask(task);
                }

                @Override
                public void onUploadError(ObsException e) {
                    updateList();
                }

                @Override
                public void onSyncCompleted() {
                    updateList();
                }
            });
        }
        mUploadingAdapter.setNewData(tasks);
        if (tasks.isEmpty()) {
            loadDataEmpty();
        } else {
            loadDataCompleted();
        }
    }

    private void notifyTask(RealUploadTask task) {
        int index = mUploadingAdapter.getData().indexOf(task);
        if (index >= 0) {
            mUploadingAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_cancel) {
            RealUploadTask task = mUploadingAdapter.getItem(position);
            if (task != null) {
                task.cancel();
                ObsManager.getInstance().getUploadManager().getUploadTaskList().remove(task);
                updateList();
            }
        }
    }

    private static class UploadingAdapter extends BaseQuickAdapter<RealUploadTask, BaseViewHolder> {

        UploadingAdapter() {
            super(R.layout.view_uploading_item, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, RealUploadTask item) {
            helper.setText(R.id.tv_name, item.getDisplayName())
                    .setText(R.id.tv_progress, item.getTransferPercentage() + "%")
                    .setText(R.id.tv_speed, String.format(Locale.getDefault(), "%.1f KB/s", item.getAverageSpeed() / 1024))
                    .addOnClickListener(R.id.tv_cancel);
            ((ProgressBar) helper.getView(R.id.pb_upload)).setProgress(item.getTransferPercentage());
        }
    }
}
