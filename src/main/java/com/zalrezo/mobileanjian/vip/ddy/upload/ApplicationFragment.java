/*
 * Shows the installed and uninstalled APK items found by FindApkTask in a searchable, checkable
 * list so the user can pick files to upload. onViewCreated sets up the adapter, item clicks and
 * search, then starts the scan; its completion fills mNoSystemPackages and posts an event whose
 * main-thread subscriber refreshes the adapter and ends the loading state. Checking an item goes
 * through itemCanClick, which counts checked items plus upload tasks against a limit of three, and
 * every check change posts the total byte size of the checked files. The search box feeds a
 * debounced stream that filters the same master list by display name.
 */
package com.zalrezo.mobileanjian.vip.ddy.upload;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.swiperefresh.FindSwipeRefreshLayout;
import com.zalrezo.mobileanjian.vip.ddy.adapter.UploadApplicationAdapter;
import com.zalrezo.mobileanjian.vip.ddy.entity.DDYEvent;
import com.zalrezo.mobileanjian.vip.ddy.fragment.BasicLoadStateHttpFragment;
import com.zalrezo.mobileanjian.vip.ddy.manager.file.ApkItem;
import com.zalrezo.mobileanjian.vip.ddy.manager.file.CheckableItem;
import com.zalrezo.mobileanjian.vip.ddy.manager.file.FindApkTask;
import com.zalrezo.mobileanjian.vip.ddy.manager.file.OnItemCheckedListener;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.ObsManager;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.task.RealUploadTask;
import com.zalrezo.mobileanjian.vip.ddy.util.ToastUtils;
import com.zalrezo.mobileanjian.vip.ddy.widget.LoadstatueViewFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplicationFragment extends BasicLoadStateHttpFragment implements View.OnClickListener, OnItemCheckedListener {

    private EditText mEtApplication;
    private ImageView mIvClearInput;
    private FindSwipeRefreshLayout mFindSwipeRefreshLayout;

    private UploadApplicationAdapter mUploadApplicationAdapter;

    /**
     * Master unfiltered list, with installed items first and then uninstalled ones; the search
     * filter reads from it, and an empty query hands back this same instance.
     */
    private List<ApkItem> mNoSystemPackages = new ArrayList<>();

    /**
     * Items the user has checked; its size counts toward the limit in itemCanClick, and the
     * lengths of its files make up the size that is posted. getCheckedItemSet returns this live
     * set itself.
     */
    private Set<CheckableItem> mCheckedItemSet = new HashSet<>();
    /**
     * Subscription to the search stream; it is disposed in onDestroyView so the text pipeline ends
     * together with the view.
     */
    private Disposable searchDisposable;

    public static ApplicationFragment newInstance() {
        return new ApplicationFragment();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_application, container, false);
        mEtApplication = (EditText) view.findViewById(R.id.et_application);
        mIvClearInput = (ImageView) view.findViewById(R.id.iv_clear_input);
        mFindSwipeRefreshLayout = (FindSwipeRefreshLayout) view.findViewById(R.id.comm_swipe_refresh_ly);
        mFindSwipeRefreshLayout.init();
        // Pull-to-refresh is turned off and the footer is removed, so the layout acts only as a
        // plain list host.
        mFindSwipeRefreshLayout.setEnabled(false);
        mFindSwipeRefreshLayout.getListView().removeFooterView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUploadApplicationAdapter = new UploadApplicationAdapter(getContext());
        mFindSwipeRefreshLayout.setAdapter(mUploadApplicationAdapter);
        mFindSwipeRefreshLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ApkItem item = (ApkItem) mUploadApplicationAdapter.getItem(position);
                // Unchecking always passes; a refused check leaves both the item and
                // mCheckedItemSet unchanged, and the toast explains why.
                if (itemCanClick(item)) {
                    item.setChecked(!item.isChecked());
                    // Goes through the same listener path as other checkers, so the set and the
                    // posted size stay in step with the item's flag.
                    onItemChecked(item, item.isChecked());
                    mUploadApplicationAdapter.notifyDataSetChanged();
                }
            }
        });
        initEtSearch();
        getApplicationInfos();
    }

    /**
     * 判断是否能操作
     */
    private boolean itemCanClick(ApkItem item) {
        // 选中操作不判定
        if (item.isChecked()) {
            return true;
        }
        // A task for the same absolute path that is still uploading blocks the check, and the
        // toast names that task; a matching task that is not uploading does not block it.
        List<RealUploadTask> uploadingTaskList = ObsManager.getInstance().getUploadManager().getUploadTaskList();
        Context context = getContext();
        for (RealUploadTask task : uploadingTaskList) {
            if (item.getFilePath().equals(task.getFile().getAbsolutePath())) {
                if (task.isUploading()) {
                    ToastUtils.showToastShort(context, String.format(context.getString(R.string.transfer_in_line_format), task.getDisplayName()));
                    return false;
                }
            }
        }

        // 限制上传总数
        int selectSize = mCheckedItemSet.size() + uploadingTaskList.size();
        // Counts checked items plus every task in the upload list, uploading or not, before the
        // new item is added. For example, 1 checked item and 2 tasks give 3, so the check is
        // refused; 2 checked items and no tasks give 2, so it is allowed and the set grows to 3.
        if (selectSize >= 3) {
            ToastUtils.showToastShort(context, String.format(context.getString(R.string.transfer_line_up_format), 3));
            return false;
        }

        return true;
    }

    private void getApplicationInfos() {
        // Shows the loading view and empties the list before a scan, so a repeated call does not
        // duplicate items.
        onLoadStart();
        mNoSystemPackages.clear();
        Context context = getContext();
        FindApkTask findApkTask = new FindApkTask(context);
        findApkTask.execute(new FindApkTask.FindApkListener() {
            @Override
            public void onFindCompleted(List<ApkItem> installedApkList, List<ApkItem> uninstalledApkList) {
                mNoSystemPackages.addAll(installedApkList);
                mNoSystemPackages.addAll(uninstalledApkList);
                // The listener only fills the list and posts the event; the adapter is touched
                // only in the main-thread subscriber.
                EventBus.getDefault().post(new DDYEvent.LoadApplicationUpdateUIEvent());
            }
        });

    }

    /**
     * Needs the registration made in initDataAfterView; MAIN mode makes it run on the UI thread so
     * it can update the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageMainThread(DDYEvent.LoadApplicationUpdateUIEvent event) {
        // Passes the full list even when search text is present; the filter runs again only when
        // the text changes.
        mUploadApplicationAdapter.notifyDataSetChanged(mNoSystemPackages);
        onLoadSuccess();
    }

    @Override
    public void initDataAfterView() {
        EventBus.getDefault().register(this);
    }

    private void initEtSearch() {
        // Turns EditText changes into an Observable. Each new distinct text is emitted, and
        // debounce forwards only the latest one after 350 ms without typing, so the filter does
        // not run on every keystroke.
        searchDisposable = Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        mEtApplication.addTextChangedListener(new TextWatcher() {
                            private String oldSearchText = "";

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                String searchText = s.toString();
                                // 无输入时隐藏清空按钮
                                mIvClearInput.setVisibility(TextUtils.isEmpty(searchText) ? View.INVISIBLE : View.VISIBLE);
                                // Emits only when the text differs from the last emitted value, so
                                // repeated callbacks with equal text don't restart the debounce.
                                if (!TextUtils.equals(oldSearchText, searchText)) {
                                    e.onNext(searchText);
                                    oldSearchText = searchText;
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                    }
                }).debounce(350, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<String, List<ApkItem>>() {
                    @Override
                    public List<ApkItem> apply(String value) throws Exception {
                        // Matching is a case-insensitive substring test on the display name; for
                        // example, "Cam" becomes "cam" and matches a display name "My Camera".
                        String lowerValue = value.toLowerCase();
                        // The adapter receives the search text in its original casing.
                        mUploadApplicationAdapter.setSearchText(value);
                        List<ApkItem> dstPackInfos;
                        if (TextUtils.isEmpty(lowerValue)) {
                            // An empty query returns the master list itself rather than a copy.
                            dstPackInfos = mNoSystemPackages;
                        } else {
                            dstPackInfos = new ArrayList<>();
                            for (ApkItem item : mNoSystemPackages) {
                                String appName = item.getDisplayName().toLowerCase();
                                if (appName.contains(lowerValue)) {
                                    dstPackInfos.add(item);
                                }
                            }
                        }
                        return dstPackInfos;
                    }
                })
                .subscribe(new Consumer<List<ApkItem>>() {
                    @Override
                    public void accept(List<ApkItem> list) throws Exception {
                        // Replaces the adapter's data with the filtered result on the main thread.
                        mUploadApplicationAdapter.notifyDataSetChanged(list);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Stops the load event from reaching this fragment once its view is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    /*
    取消订阅
     */
        if (searchDisposable != null) searchDisposable.dispose();
    }

    @Override
    public void initListener() {
        mIvClearInput.setOnClickListener(this);
    }

    @Override
    public View getContentView() {
        return mFindSwipeRefreshLayout;
    }

    @Override
    public View getLoadingView() {
        return LoadstatueViewFactory.getLoadingView(getActivity(), mContentView);
    }

    @Override
    public View getEmptyView() {
        return LoadstatueViewFactory.getLoadApplicationEmpty(getActivity(), mContentView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_input:
                // Clearing the text triggers onTextChanged, which hides this button and emits an
                // empty query; after the debounce that restores the full list.
                mEtApplication.setText("");
                break;
            default:
                break;
        }
    }

    public Set<CheckableItem> getCheckedItemSet() {
        return mCheckedItemSet;
    }

    /**
     * Sums the on-disk lengths of the checked files and skips paths that no longer exist. It is
     * recomputed in full on every call; an empty set gives 0.
     */
    public long getCheckedItemSize() {
        long size = 0;
        for (CheckableItem item : mCheckedItemSet) {
            File file = new File(item.getFilePath());
            if (file.exists()) {
                size += file.length();
            }
        }
        return size;
    }

    @Override
    public void onItemChecked(CheckableItem item, boolean checked) {
        if (checked) {
            mCheckedItemSet.add(item);
        } else {
            mCheckedItemSet.remove(item);
        }
        // 更新大小
        EventBus.getDefault().post(new DDYEvent.UploadSizeTextEvent(getCheckedItemSize()));
    }

}
