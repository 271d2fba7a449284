/*
 * Hosts three tab fragments in one container and switches between them by hiding and showing, so
 * each fragment keeps its views and state while off screen. onCreate either builds the fragments
 * and adds them together, or pulls them back from the saved bundle along with the selected tab
 * index that onSaveInstanceState wrote. The fragments array and mTabs share the same 0 to 2 order,
 * and checkTab depends on that to keep the visible fragment and the selected button in step. The
 * activity also requests an SDK app key, retrying while it fails, and listens on EventBus for a
 * request to return to the first tab.
 */
package com.zalrezo.mobileanjian.vip.ddy.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.blankj.utilcode.util.Utils;
import com.zalrezo.ddysdk.order.DdyOrderHelper;
import com.zalrezo.mobileanjian.connection.utils.SlLog;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.base.BaseActivity;
import com.zalrezo.mobileanjian.vip.ddy.constant.Constants;
import com.zalrezo.mobileanjian.vip.ddy.entity.CMBaseResult;
import com.zalrezo.mobileanjian.vip.ddy.entity.DDYEvent;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.DdyAppKeyResult;
import com.zalrezo.mobileanjian.vip.ddy.fragment.CMCloudMobileFragment;
import com.zalrezo.mobileanjian.vip.ddy.fragment.CMExtendServiceFragment;
import com.zalrezo.mobileanjian.vip.ddy.fragment.CMMineFragment;
import com.zalrezo.mobileanjian.vip.ddy.inf.NetDataCallback;
import com.zalrezo.mobileanjian.vip.ddy.manager.OkHttpHelper;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.InstallManager;
import com.zalrezo.mobileanjian.vip.ddy.util.AppSPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CMMainActivity extends BaseActivity {

    protected static final String TAG = CMMainActivity.class.getSimpleName();

    /**
     * Tab buttons in fragment order: 0 cloud mobile, 1 extend service, 2 mine; the selected state
     * marks the visible tab.
     */
    private Button[] mTabs;

    private CMCloudMobileFragment mCMCloudMobileFragment;
    private CMExtendServiceFragment mCMExtendServiceFragment;
    private CMMineFragment mCMMinFragment;
    /**
     * Built only after the create or restore branch in onCreate, so it holds whichever fragment
     * instances are live.
     */
    private Fragment[] fragments;

    /**
     * Requested tab, set by a click or swapTab before checkTab compares it with currentTabIndex.
     */
    private int index;

    // 当前fragment的索引
    private int currentTabIndex;

    /**
     * Set in onDestroy so the delayed retry in getDDYAppKey stops rescheduling once the activity
     * is gone.
     */
    private boolean destroyed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zalrezo.mobileanjian.vip.R.layout.activity_cm_main);
        requestPermissions();
        // Must run before the restore branch below, which toggles selection on mTabs.
        initView();
        Utils.init(getApplication());
        // Paired with unregister in onDestroy; without it onMainThreadMessage never receives
        // events.
        EventBus.getDefault().register(this);
        if (savedInstanceState != null) {
            SlLog.d(TAG, "get fragments from saveInstanceState");
            // On a restore the FragmentManager has already re-created the fragments, so they are
            // looked up by the class-name keys written in onSaveInstanceState rather than added a
            // second time.
            mCMCloudMobileFragment = (CMCloudMobileFragment) getSupportFragmentManager().getFragment(savedInstanceState, CMCloudMobileFragment.class.getSimpleName());
            mCMExtendServiceFragment = (CMExtendServiceFragment) getSupportFragmentManager().getFragment(savedInstanceState, CMExtendServiceFragment.class.getSimpleName());
            mCMMinFragment = (CMMineFragment) getSupportFragmentManager().getFragment(savedInstanceState, CMMineFragment.class.getSimpleName());
            currentTabIndex = savedInstanceState.getInt("current_tab_index", 0);
            index = currentTabIndex;
            // initView selected tab 0; clear it first so that a restored index of 2 leaves only
            // the mine button selected.
            mTabs[0].setSelected(false);
            mTabs[currentTabIndex].setSelected(true);
        } else {
            mCMCloudMobileFragment = new CMCloudMobileFragment();
            mCMExtendServiceFragment = new CMExtendServiceFragment();
            mCMMinFragment = new CMMineFragment();
            // All three are added in one transaction with two hidden, so later tab switches only
            // hide and show.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, mCMCloudMobileFragment)
                    .add(R.id.fragment_container, mCMExtendServiceFragment).hide(mCMExtendServiceFragment)
                    .add(R.id.fragment_container, mCMMinFragment).hide(mCMMinFragment)
                    .show(mCMCloudMobileFragment)
                    .commit();
        }
        fragments = new Fragment[]{mCMCloudMobileFragment, mCMExtendServiceFragment, mCMMinFragment};
        getDDYAppKey();
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CMMainActivity.class);
        context.startActivity(intent);
    }

    @TargetApi(23)
    private void requestPermissions() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 静默安装
        InstallManager.getInstance().batchInstallInSilent();
    }

    private void getDDYAppKey() {
        // The static flag outlives this activity. After one success later launches skip the
        // request. After a failure it stays false and the request is tried again 3 s later.
        if (!Constants.DDY_SDK_APP_KEY_HAS_INIT) {
            OkHttpHelper.getInstance().getDDYAppKey(this, true, new NetDataCallback<CMBaseResult<DdyAppKeyResult>>() {
                @Override
                public void onSuccess(CMBaseResult<DdyAppKeyResult> data) {
                    SlLog.d(TAG, "getDDYAppKey onSuccess --> result=" + data.getData().getDDYCommonSdkAppKey());
                    Constants.DDY_SDK_APP_KEY_HAS_INIT = true;
                    Constants.DDY_SDK_APP_KEY = data.getData().getDDYCommonSdkAppKey();
                    AppSPUtils.getInstance().put("ddy_contact_qq_key", data.getData().getContactQQ());
                    DdyOrderHelper.getInstance().initKey(Constants.DDY_SDK_APP_KEY, "yunphone");
                    Constants.UCID = AppSPUtils.getInstance().getDdyUCID();
                }

                @Override
                public void onFail(int code, String message) {
                    SlLog.d(TAG, "getDDYAppKey onFail --> message=" + message);
                    // Each failure posts one retry on the decor view 3000 ms later, which calls
                    // getDDYAppKey again and so rechecks the static flag.
                    getWindow().getDecorView().postDelayed(() -> {
                        if (!destroyed) {
                            getDDYAppKey();
                        }
                    }, 3000);
                }
            });
        }
    }

    private void initView() {
        SlLog.d(TAG, "initView --> ");
        mTabs = new Button[3];
        mTabs[0] = (Button) findViewById(R.id.btn_cloud_mobile);
        mTabs[1] = (Button) findViewById(R.id.btn_extend_service);
        mTabs[2] = (Button) findViewById(R.id.btn_mine);
        mTabs[0].setSelected(true);
    }

    /**
     * Public and takes a View, the form a layout onClick attribute uses; an unknown id leaves
     * index unchanged, so checkTab only reselects the current tab.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cloud_mobile:
                index = 0;
                break;
            case R.id.btn_extend_service:
                index = 1;
                break;
            case R.id.btn_mine:
                index = 2;
                break;
            default:
                break;
        }
        checkTab();
    }

    /**
     * Switches tabs from code, used by the EventBus handler.
     */
    private void swapTab(int index) {
        this.index = index;
        checkTab();
    }

    /**
     * Example: current 0 and index 2 hides fragments[0], shows fragments[2], moves the selection
     * from button 0 to button 2 and sets currentTabIndex to 2. commitAllowingStateLoss lets a
     * switch run even after state has been saved, without throwing.
     */
    private void checkTab() {
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            // Adding only when not attached keeps a fragment from being added to the container
            // twice.
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index]);
            }
            trx.show(fragments[index]).commitAllowingStateLoss();
        }
        // Button state is updated even when the index is unchanged, so a repeated click still
        // leaves exactly one tab selected.
        mTabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        FragmentManager fm = getSupportFragmentManager();
        // putFragment needs the fragment to be in this manager, so only added fragments are
        // written, under the same keys onCreate reads.
        for (Fragment f : fragments) {
            if (f.isAdded()) {
                fm.putFragment(outState, f.getClass().getSimpleName(), f);
            }
        }
        // Read back in onCreate with a default of 0.
        outState.putInt("current_tab_index", currentTabIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Asks OkHttpHelper to cancel requests tagged with this endpoint whenever the activity
        // stops.
        OkHttpHelper.getInstance().cancelRequestByTag(new String[]{"http://cloudphone-api.example/App/Index"});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the fragment transaction in checkTab runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThreadMessage(DDYEvent.BackToDeviceListEvent event) {
        swapTab(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SlLog.i(TAG, "onActivityResult --> ");
        super.onActivityResult(requestCode, resultCode, data);
    }
}
