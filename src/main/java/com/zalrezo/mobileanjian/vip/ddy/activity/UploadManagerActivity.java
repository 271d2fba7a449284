/*
 * Hosts two fragments in one container: the upload manager, shown first, and the transfer list,
 * added but hidden. An OpenTransferListEvent from EventBus swaps them and pushes one back-stack
 * entry. The back key or popBackStack() returns to the upload manager and clears
 * transferListOnStackTop, which mirrors whether that entry exists. The capacity label is filled at
 * start and again on each UpdateCapacityEvent, which the completed-list listing posts when it
 * finishes. Optional cloud-device extras from the launch intent are handed to the upload fragment.
 */
package com.zalrezo.mobileanjian.vip.ddy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.base.BaseActivity;
import com.zalrezo.mobileanjian.vip.ddy.entity.DDYEvent;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.CompletedListManager;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.ObsManager;
import com.zalrezo.mobileanjian.vip.ddy.upload.TransferListFragment;
import com.zalrezo.mobileanjian.vip.ddy.upload.UploadManagerFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe: obs 上传管理器
 */
public class UploadManagerActivity extends BaseActivity {

    private TextView mTvCapacity;
    private String formatCapacity;
    /**
     * True while the transfer-list back-stack entry exists. openTransferList sets it, the back key
     * and popBackStack clear it, and after recreation it is rebuilt from the back-stack count.
     */
    private boolean transferListOnStackTop;
    /**
     * Both instances are created eagerly, but initView swaps them for the restored fragments when
     * the activity is recreated.
     */
    private UploadManagerFragment mUploadManagerFragment = UploadManagerFragment.newInstance();
    private TransferListFragment mTransferListFragment = TransferListFragment.newInstance();

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, UploadManagerActivity.class);
        context.startActivity(intent);
    }

    public static final String IS_FROM_CLOUD_DEVICE = "is_from_cloud_device";
    public static final String CLOUD_DEVICE_ORDER_ID = "CLOUD_DEVICE_ORDER_ID";
    public static final String CLOUD_DEVICE_TOKEN = "CLOUD_DEVICE_TOKEN";

    /**
     * Extras read in initData and forwarded to the upload fragment.
     */
    public static void actionStart(Context context,boolean isCloud,long orderId,String token) {
        Intent intent = new Intent(context, UploadManagerActivity.class);
        intent.putExtra(IS_FROM_CLOUD_DEVICE,isCloud);
        intent.putExtra(CLOUD_DEVICE_ORDER_ID,orderId);
        intent.putExtra(CLOUD_DEVICE_TOKEN,token);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_manager);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        formatCapacity = getString(R.string.capacity_format);
        initView();
        // Registered before initData starts the listing, so the UpdateCapacityEvent posted on
        // completion reaches this screen.
        EventBus.getDefault().register(this);
        initData();
    }

    private void initData() {
        getTransferList();
        updateCapacity();
        boolean isFromCloudDeviceFragment = getIntent().getBooleanExtra(IS_FROM_CLOUD_DEVICE, false);
        // When launched by the plain actionStart, the defaults apply: false, -1 and a null token.
        long cloudDeviceOrderId = getIntent().getLongExtra(CLOUD_DEVICE_ORDER_ID, -1);
        String cloudDeviceToken = getIntent().getStringExtra(CLOUD_DEVICE_TOKEN);
        // Runs after initView so the parameters go to the restored fragment instance when there is
        // one.
        mUploadManagerFragment.setParamFromCloudDevice(isFromCloudDeviceFragment,cloudDeviceOrderId,cloudDeviceToken);
    }

    private void initView() {
        mTvCapacity = (TextView) findViewById(R.id.tv_capacity);
        FragmentManager manager = getSupportFragmentManager();
        UploadManagerFragment restoredUpload = (UploadManagerFragment) manager.findFragmentByTag(UploadManagerFragment.class.getSimpleName());
        TransferListFragment restoredTransfer = (TransferListFragment) manager.findFragmentByTag(TransferListFragment.class.getSimpleName());
        // Reuses the fragments only when both tags are found; otherwise a fresh pair is added.
        if (restoredUpload != null && restoredTransfer != null) {
            mUploadManagerFragment = restoredUpload;
            mTransferListFragment = restoredTransfer;
            // openTransferList is the only place here that adds back-stack entries, so any entry
            // means the transfer list was showing.
            transferListOnStackTop = manager.getBackStackEntryCount() > 0;
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, mUploadManagerFragment, UploadManagerFragment.class.getSimpleName())
                .add(R.id.fragment_container, mTransferListFragment, TransferListFragment.class.getSimpleName())
                .hide(mTransferListFragment)
                .show(mUploadManagerFragment)
                .commitAllowingStateLoss();
    }

    //获取传输列表
    private void getTransferList() {
        CompletedListManager completedListManager = ObsManager.getInstance().getCompletedListManager();
        completedListManager.listObjects(getPackageManager(), new CompletedListManager.ListCompletedListener() {
            @Override
            public void onListCompleted() {
                // Refreshes the uploaded tab (and the capacity) now that the listing is done.
                EventBus.getDefault().post(new DDYEvent.UpdateCapacityEvent());
            }
        });
    }

    //更新容量
    private void updateCapacity() {
        ObsManager.getInstance().getStorageInfo(new ObsManager.CapacityListener() {
            @Override
            public void onCapacityCompleted(Long storageInfo) {
                // The value is divided by 1024 twice and rounded up. For example, 3,145,729 gives
                // 3.000001, which is shown as 4.
                mTvCapacity.setText(String.format(formatCapacity, (int) Math.ceil(storageInfo.doubleValue() / 1024.0 / 1024), 4000));
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it changes fragment visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageMainThread(DDYEvent.OpenTransferListEvent openTransferListEvent) {
        openTransferList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageMainThread(DDYEvent.UpdateCapacityEvent updateCapacityEvent) {
        updateCapacity();
    }

    //显示传输列表
    private void openTransferList() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.hide(mUploadManagerFragment).show(mTransferListFragment);
        // Keeps a repeated open event from stacking a second back-stack entry; the hide/show is
        // simply reapplied.
        if (!transferListOnStackTop) {
            transferListOnStackTop = true;
            transaction.addToBackStack(TransferListFragment.class.getSimpleName());
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean superBack;
        // With the transfer list on top, the default back handling pops its back-stack entry,
        // which reverses the hide/show.
        if (keyCode == KeyEvent.KEYCODE_BACK && transferListOnStackTop) {
            transferListOnStackTop = false;
            superBack = super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && mUploadManagerFragment.canFileBack()) {
            // The key is consumed when the upload fragment reports canFileBack(), so the activity
            // stays open instead of closing.
            superBack = true;
        } else {
            superBack = super.onKeyDown(keyCode, event);
        }
        return superBack;
    }

    //退回
    public void popBackStack() {
        // Public entry point that lets the fragments leave the transfer list while keeping the
        // flag in step with the back stack.
        transferListOnStackTop = false;
        getSupportFragmentManager().popBackStack();
    }
}
