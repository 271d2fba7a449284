/*
 * Lets the user browse local storage through a FileManager and tick files to upload. A tap on the
 * list moves up a folder, opens a folder, or toggles a file. A toggle first passes itemCanClick,
 * then onItemChecked updates mCheckedItemSet and posts the total byte size of the checked files on
 * the EventBus. The checked set is the shared state read by getCheckedItemSet and
 * getCheckedItemSize. initView must find the views before initViewAfter wires the adapter and the
 * click listener.
 */
package com.zalrezo.mobileanjian.vip.ddy.upload;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalrezo.core.widget.load.listview.BaseListView;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.adapter.FileManagerAdapter;
import com.zalrezo.mobileanjian.vip.ddy.base.BaseFragment;
import com.zalrezo.mobileanjian.vip.ddy.entity.DDYEvent;
import com.zalrezo.mobileanjian.vip.ddy.manager.file.CheckableItem;
import com.zalrezo.mobileanjian.vip.ddy.manager.file.FileItem;
import com.zalrezo.mobileanjian.vip.ddy.manager.file.FileManager;
import com.zalrezo.mobileanjian.vip.ddy.manager.file.OnItemCheckedListener;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.ObsManager;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.task.RealUploadTask;
import com.zalrezo.mobileanjian.vip.ddy.util.ToastUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 文件夹
 */
public class FileFragment extends BaseFragment implements OnItemCheckedListener {

    private BaseListView              mLvUploadFile;//选择上传文件列表
    private FileManagerAdapter        mFileManagerAdapter;//文件列表适配器
    private TextView                  mTvPath;//路径
    private FileManager               mFileManager;
    /**
     * Files the user has ticked. It changes only through onItemChecked, and its size counts toward
     * the upload limit in itemCanClick.
     */
    private Set<CheckableItem>        mCheckedItemSet = new HashSet<>();//存放选取条目的set

    public static FileFragment newInstance() {
        return new FileFragment();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_upload_file;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initViewAfter sets the adapter and the click listener
        // on the list view that initView finds.
        initView();

        initViewAfter();
    }

    private void initViewAfter() {
        mFileManager = new FileManager(getContext());
        mFileManagerAdapter = new FileManagerAdapter(getContext());
        mLvUploadFile.setAdapter(mFileManagerAdapter);
        // When storage is not mounted the adapter gets no data, so the list shows nothing.
        if (mFileManager.isSdMounted()) {
            mFileManagerAdapter.notifyDataSetChanged(mFileManager.getCurrentFiles());
        }
        mLvUploadFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                FileItem item = (FileItem) mFileManagerAdapter.getItem(position);
                // The back entry moves up one folder, and setSelection(0) then scrolls the new
                // listing to its top.
                if (mFileManager.isBack(item)) {
                    List<FileItem> currentFiles = mFileManager.back().getCurrentFiles();
                    mFileManagerAdapter.notifyDataSetChanged(currentFiles);
                    mTvPath.setText(mFileManager.getCurrentPath());
                    mLvUploadFile.setSelection(0);
                } else {
                    if (item.getFile().isFile()) {
                        if (itemCanClick(item)) {
                            // The check mark is flipped first so onItemChecked sees the new state;
                            // the list is then redrawn to show it.
                            item.setChecked(!item.isChecked());
                            onItemChecked(item, item.isChecked());
                            mFileManagerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        List<FileItem> currentFiles = mFileManager.forward(item.getFile()).getCurrentFiles();
                        mTvPath.setText(mFileManager.getCurrentPath());
                        mFileManagerAdapter.notifyDataSetChanged(currentFiles);
                        mLvUploadFile.setSelection(0);
                    }
                }
            }
        });
    }

    private void initView() {
        View view = getView();
        mTvPath = (TextView) view.findViewById(R.id.tv_path);
        mLvUploadFile = (BaseListView) view.findViewById(R.id.lv_upload_file);
    }

    /**
     * 文件夹上一页
     */
    public boolean canFileBack() {
        boolean canBack = false;
        //判断是否是根目录
        if (!mFileManager.isRoot()) {
            List<FileItem> currentFiles = mFileManager.back().getCurrentFiles();
            mFileManagerAdapter.notifyDataSetChanged(currentFiles);
            mTvPath.setText(mFileManager.getCurrentPath());
            canBack = true;
        }
        return canBack;
    }

    /**
     * 选中条目
     *
     * @param item    条目
     * @param checked 是否选中
     */
    @Override
    public void onItemChecked(CheckableItem item, boolean checked) {
        // The set ignores an item added twice, and removing an absent item does nothing. The
        // posted size is recomputed from disk after each change.
        if (checked) {
            mCheckedItemSet.add(item);
        } else {
            mCheckedItemSet.remove(item);
        }
        //发送上传文件大小通知update
        EventBus.getDefault().post(new DDYEvent.UploadSizeTextEvent(getCheckedItemSize()));
    }

    private boolean itemCanClick(FileItem item) {
        boolean canClick = true;
        //如果item是已经选择了，就允许点击
        //只限制本地当前选中的总个数
        if (!item.isChecked()) {
            //已在上传的
            List<RealUploadTask> realUploadTaskList = ObsManager.getInstance().getUploadManager().getUploadTaskList();
            Context context = getContext();

            for (RealUploadTask task : realUploadTaskList) {
                // A file whose absolute path matches a task that is still uploading cannot be
                // picked. A toast names that task instead.
                if (item.getFilePath().equals(task.getFile().getAbsolutePath()) && task.isUploading()) {
                    ToastUtils.showToastShort(context,
                            String.format(context.getString(R.string.transfer_in_line_format), task.getDisplayName()));
                    return false;
                }
            }

            // Every task in the upload list counts, whether it is uploading or not, plus the files
            // already checked. Example: 1 task and 2 checked files give 3, which reaches the limit
            // of 3 and refuses the tap. 0 tasks and 2 checked files give 2, so a third file may be
            // checked.
            int preUploadCountSize = realUploadTaskList.size() + mCheckedItemSet.size();
            int uploadFileSize = 3;
            if (preUploadCountSize >= uploadFileSize) {
                ToastUtils.showToastShort(context,
                        String.format(context.getString(R.string.transfer_line_up_format), uploadFileSize));
                canClick = false;
            }
        }
        return canClick;
    }

    public Set<CheckableItem> getCheckedItemSet() {
        // Returns the live set, not a copy, so changes made by the caller alter this fragment's
        // selection.
        return this.mCheckedItemSet;
    }

    public long getCheckedItemSize() {
        long size = 0;
        // Sums the current on-disk length of each checked file. Files that no longer exist add
        // nothing, and an empty set gives 0.
        for (CheckableItem item : mCheckedItemSet) {
            File file = new File(item.getFilePath());
            if (file.exists()) {
                size += file.length();
            }
        }
        return size;
    }
}
