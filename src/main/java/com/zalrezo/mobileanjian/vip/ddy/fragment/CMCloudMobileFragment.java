/*
 * Shows the user's cloud phone devices, either as a swipeable pager of per-device pages or as a
 * vertical list, switched by a button. On activity creation it builds empty adapters, then polls
 * every 500 ms through the handler until the SDK flag is set, and only then fetches the device
 * list. A successful fetch rebuilds the pager pages and the list from the stored full device list,
 * filtered by the selected group id; picking a group reruns that filter without a new request.
 * Refreshes come from the refresh button, from EventBus group events and from returning from the
 * purchase and renewal web pages, and remark edits update the list in place.
 */
package com.zalrezo.mobileanjian.vip.ddy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.mobileanjian.connection.utils.SlLog;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.analytics.AppBuriedClickAgent;
import com.zalrezo.mobileanjian.vip.ddy.activity.WebViewActivity;
import com.zalrezo.mobileanjian.vip.ddy.adapter.CmCloudMobileFragmentVerticalAdapter;
import com.zalrezo.mobileanjian.vip.ddy.adapter.CommonFragmentPagerAdapter;
import com.zalrezo.mobileanjian.vip.ddy.constant.Constants;
import com.zalrezo.mobileanjian.vip.ddy.dialog.CMDeviceGroupDialog;
import com.zalrezo.mobileanjian.vip.ddy.dialog.CMDeviceMoreDialog;
import com.zalrezo.mobileanjian.vip.ddy.entity.DDYEvent;
import com.zalrezo.mobileanjian.vip.ddy.entity.request.CMBaseRequestValueInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.request.CMWeViewPayInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CMDeviceGroup;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CloudDeviceInfo;
import com.zalrezo.mobileanjian.vip.ddy.inf.NetDataCallback;
import com.zalrezo.mobileanjian.vip.ddy.manager.OkHttpHelper;
import com.zalrezo.mobileanjian.vip.ddy.manager.VariableAndConstantsManager;
import com.zalrezo.mobileanjian.vip.ddy.util.AppSPUtils;
import com.zalrezo.mobileanjian.vip.ddy.util.ToastUtils;
import com.zalrezo.mobileanjian.vip.ddy.widget.SLAlertDialog;
import com.zalrezo.mobileanjian.vip.ddy.widget.ScalePagerTransformer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CMCloudMobileFragment extends Fragment implements View.OnClickListener {

    public final static String TAG = CMCloudMobileFragment.class.getSimpleName();

    /**
     * Display modes for setPageDisplayMode: 1 shows the pager container and 2 shows the vertical
     * RecyclerView.
     */
    public final static int HORIZONTAL_LIST_MODE = 1;
    public final static int VERTICAL_LIST_MODE = 2;

    /**
     * 其他事件的刷新
     */
    public final static int MSG_REFRESH_OPERATE = 300;
    /**
     * Handler message that re-runs the SDK-ready check; it is posted with the delay below until
     * the flag is set.
     */
    public final static int MSG_GET_SERVER_DATA_JUDGE_OPERATE = 301;
    /**
     * Delay in milliseconds between those SDK-ready checks.
     */
    public final static int MSG_GET_SERVER_DATA_DELAY = 500;


    private ViewPager mVpContent;
    private ImageView mIvHeadBack;
    private LinearLayout mLlHorizontalListContainer;
    private RecyclerView mRvDeviceList;
    private ImageButton mIbRefresh;
    private ImageButton mIbSwitchMode;
    private TextView mTvDeviceGroup;

    /**
     * 竖向列表适配器
     */
    private CmCloudMobileFragmentVerticalAdapter mVerticalAdapter;

    /**
     * fragment适配器
     */
    private CommonFragmentPagerAdapter mFragmentPagerAdapter;
    /**
     * Pages of the pager and their titles, kept index-aligned. After each load, index 0 is the
     * add-device page and each later entry is one device page titled with its device id.
     */
    private List<Fragment> mFragmentList;
    private List<String> mChannelNames;

    /**
     * 当前页面的模式
     */
    private int mCurrentMode = HORIZONTAL_LIST_MODE;
    /**
     * 是否可以点击刷新
     */
    private boolean mCanSubmit = true;
    /**
     * 总的云手机设备列表
     */
    private List<CloudDeviceInfo> mAllCloudDeviceInfoList;
    /**
     * 云手机设备列表
     */
    private List<CloudDeviceInfo> mCloudDeviceInfoList;
    /**
     * Compared against CloudDeviceInfo.getGroupId() when pages are built; the value -1 lets every
     * device through.
     */
    private long mCurrentGroupId = -1L;//-1总分组
    /**
     * List index of the last child click, without the header offset; it stays -1 until the first
     * click and guards the remark dialog.
     */
    private int mClickItemPosition = -1;
    /**
     * Pager page to open when adapters are rebuilt; the page listener updates it and each load
     * resets it to 1, the first device page.
     */
    private int mCurrentPageIndex = 0;


    /**
     * Delivers the delayed refresh and SDK-check messages; all pending messages are dropped in
     * onDestroyView.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // view exists.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.cm_fragment_cloud_mobile, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData creates the lists and adapters that the server callbacks later fill, so the
        // request is started last, after it.
        initData();
        setPageDisplayMode(HORIZONTAL_LIST_MODE);
        setPageChangeListener();
        getServerDataJudgeOperate();

    }

    private void initView(View view) {
        mVpContent = view.findViewById(R.id.vp_content);
        mIvHeadBack = view.findViewById(R.id.iv_head_back);
        mLlHorizontalListContainer = view.findViewById(R.id.ll_horizontal_list_container);
        mRvDeviceList = view.findViewById(R.id.rl_device_list);
        mIbRefresh = view.findViewById(R.id.ib_refresh);
        mIbSwitchMode = view.findViewById(R.id.ib_switch_mode);
        mTvDeviceGroup = view.findViewById(R.id.tv_device_group);
    }

    private void initData() {
        mFragmentList = new ArrayList<>();
        mChannelNames = new ArrayList<>();
        mCloudDeviceInfoList = new ArrayList<>();
        setAdapterOperate();
        initListener();
    }


    private void setAdapterOperate() {
        // Each call builds a fresh pager adapter and vertical adapter over the current lists, so
        // whenever the lists are replaced this must run again for the views to use them.
        mFragmentPagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), mChannelNames, mFragmentList);
        mVpContent.setAdapter(mFragmentPagerAdapter);
        mVpContent.setPageTransformer(true, new ScalePagerTransformer());
        // Keeps up to three pages on each side of the current one alive.
        mVpContent.setOffscreenPageLimit(3);
        // Jumps to the remembered page without animation; after a load this is 1, the first
        // device.
        mVpContent.setCurrentItem(mCurrentPageIndex, false);


        // Every new vertical adapter gets a new header, whose add-device row opens the purchase
        // page.
        View headerView = initHeaderView();
        mVerticalAdapter = new CmCloudMobileFragmentVerticalAdapter(mCloudDeviceInfoList);
        mVerticalAdapter.addHeaderView(headerView);
        mRvDeviceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvDeviceList.setAdapter(mVerticalAdapter);
    }

    private View initHeaderView() {
        // The RecyclerView's parent is passed only for layout params; attachToRoot false leaves
        // attaching to the adapter.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.cm_cloud_mobile_fragment_vertical_adapter_header, (ViewGroup) mRvDeviceList.getParent(), false);
        headerView.findViewById(R.id.ll_header_view_add_device).setOnClickListener(v -> {
            //购买设备
            toPurchaseDevicePage();
        });
        return headerView;
    }

    private void initListener() {
        mIbSwitchMode.setOnClickListener(this);
        mIbRefresh.setOnClickListener(this);
        mTvDeviceGroup.setOnClickListener(this);
        // The item listener is bound to the current vertical adapter, so initListener must be
        // called again each time setAdapterOperate replaces that adapter.
        mVerticalAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The position is stored in the field because the remark dialog and the later save
            // callback both read it from there.
            mClickItemPosition = position;
            switch (view.getId()) {
                case R.id.fl_container:
                    // position indexes mCloudDeviceInfoList, the same list the current adapter was
                    // built with.
                    CloudDeviceInfo cloudDeviceInfo = mCloudDeviceInfoList.get(position);
                    showMoreDialog(cloudDeviceInfo);
                    break;
                case R.id.iv_remark_edit:
                    showEditDeviceRemarkDialog();
                    break;
                default:
                    break;
            }
        });

        mIvHeadBack.setOnClickListener(this);
    }


    /**
     * 获取服务器数据前, 判断SDK初始化完成没有等操作
     */
    private void getServerDataJudgeOperate() {
        // While the SDK flag is false, a message is scheduled that calls this method again after
        // 500 ms, so the first fetch waits for initialization. The loop ends when the flag turns
        // true or when the view is destroyed.
        if (Constants.DDY_SDK_APP_KEY_HAS_INIT) {
            getServerData();
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_GET_SERVER_DATA_JUDGE_OPERATE, MSG_GET_SERVER_DATA_DELAY);
        }
    }

    /**
     * 获取服务器数据
     */
    private void getServerData() {
        SlLog.i(TAG, "getServerData --> ");
        // Fetches the device list for the stored user id. Both callbacks below set mCanSubmit back
        // to true, so refresh can send the next request whether this one succeeded or failed.
        OkHttpHelper.getInstance().getDeviceList(getActivity(), AppSPUtils.getInstance().getUserId(), true, new NetDataCallback<List<CloudDeviceInfo>>() {

            @Override
            public void onSuccess(List<CloudDeviceInfo> data) {
                SlLog.i(TAG, "onSuccess --> ");
                mCanSubmit = true;
                afterGetServerDataSuccess(data);

            }

            @Override
            public void onFail(int code, String message) {
                SlLog.i(TAG, "onFail --> ");
                mCanSubmit = true;
                afterGetServerDataFailure();
            }
        });
    }


    /**
     * 处理服务器成功后的数据
     */
    private void afterGetServerDataSuccess(List<CloudDeviceInfo> data) {
        SlLog.i(TAG, "afterGetServerDataSuccess --> ");
        // Old child fragments are removed first so the pager rebuilt below starts without the
        // previous load's fragments.
        removeFragmentOperate();
        // The full list is kept unfiltered so matchGroupOperate can refilter it later without
        // another request; a null or empty result leaves only the add-device page.
        mAllCloudDeviceInfoList = data;
        mFragmentList.clear();
        mChannelNames.clear();
        mCloudDeviceInfoList.clear();
        mFragmentList.add(CMCloudMobileAddFragment.init());
        mChannelNames.add("添加设备");
        // deviceCount is the unfiltered total sent with the analytics event at the end, or 0 when
        // the list is null or empty.
        int deviceCount = 0;
        if (mAllCloudDeviceInfoList != null && mAllCloudDeviceInfoList.size() > 0) {
            deviceCount = mAllCloudDeviceInfoList.size();
            int currentPageIndex = 1;
            mCurrentPageIndex = 1;
            for (CloudDeviceInfo info : data) {
                // With group -1 every device passes; otherwise only matching group ids do. For
                // example, devices in groups 5, 7, 5 with group 5 selected give the pages add,
                // first device at index 1 and third device at index 2, each told the full-list
                // total of 3.
                if (info.getGroupId() == mCurrentGroupId || -1L == mCurrentGroupId) {
                    mFragmentList.add(CMCloudMobileDeviceFragment.init(info, currentPageIndex, mAllCloudDeviceInfoList.size()));
                    mChannelNames.add(String.valueOf(info.getDeviceId()));
                    mCloudDeviceInfoList.add(info);
                    currentPageIndex++;
                }
            }
        }
        // The lists were refilled in place, but new adapters and listeners are still built so the
        // views show the new pages, starting at mCurrentPageIndex.
        setAdapterOperate();
        initListener();
        AppBuriedClickAgent.get().onEvent(getActivity(), 1018, "多多云手机设备管理", String.valueOf(deviceCount));

    }


    /**
     * On failure only the add-device page remains, and the existing adapters are notified instead
     * of rebuilt. mAllCloudDeviceInfoList keeps its previous value, so a later group selection
     * still filters the earlier result.
     */
    private void afterGetServerDataFailure() {
        removeFragmentOperate();
        mFragmentList.clear();
        mChannelNames.clear();
        mCloudDeviceInfoList.clear();
        mFragmentList.add(CMCloudMobileAddFragment.init());
        mChannelNames.add("添加设备");
        mFragmentPagerAdapter.notifyDataSetChanged();
        mVerticalAdapter.notifyDataSetChanged();
    }


    /**
     * Horizontal mode shows the pager container and hides the list; any other mode does the
     * opposite.
     */
    private void setPageDisplayMode(int mode) {
        mCurrentMode = mode;
        if (mode == HORIZONTAL_LIST_MODE) {
            mLlHorizontalListContainer.setVisibility(View.VISIBLE);
            mRvDeviceList.setVisibility(View.GONE);
        } else {
            mLlHorizontalListContainer.setVisibility(View.GONE);
            mRvDeviceList.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 监听当前页面
     */
    private void setPageChangeListener() {
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // setAdapterOperate reads this value as its starting page.
                mCurrentPageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_refresh:
                //刷新
                refresh();
                break;
            case R.id.ib_switch_mode:
                //切换模式
                switchMode();
                break;
            case R.id.tv_device_group:
                //分组
                deviceGroup();
                break;
            // Back closes the hosting activity if the fragment is still attached.
            case R.id.iv_head_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切换模式
     */
    private void switchMode() {
        // Toggles the mode: vertical goes to horizontal, and horizontal goes to vertical.
        int mode = mCurrentMode == VERTICAL_LIST_MODE ? HORIZONTAL_LIST_MODE : VERTICAL_LIST_MODE;
        setPageDisplayMode(mode);
    }

    /**
     * 刷新
     */
    private void refresh() {
        SlLog.i(TAG, "refresh --> mCanSubmit=" + mCanSubmit);
        // mCanSubmit blocks repeated taps and repeated delayed refreshes while a request is in
        // flight; the first fetch from onActivityCreated bypasses this gate.
        if (mCanSubmit) {
            mCanSubmit = false;
            getServerData();
        }
    }

    /**
     * 去购买设备页面
     */
    private void toPurchaseDevicePage() {
        try {
            // The base request parameters plus the user id form the purchase page URL. The page
            // opens with request code 1001, which onActivityResult answers with a refresh event.
            // Any exception is printed, and the page is then not opened.
            CMBaseRequestValueInfo baseParams = VariableAndConstantsManager.getInstance().getCMBaseRequestParams(getActivity());
            baseParams.UserId = AppSPUtils.getInstance().getUserId();
            String url = VariableAndConstantsManager.getInstance().toCMWebViewPrams("http://order.example/CloudServicePack/List", baseParams);
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("web_view_url", url);
            intent.putExtra("web_view_title", getString(R.string.purchase_cloud_device));
            startActivityForResult(intent, 1001);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设备分组
     */
    private void deviceGroup() {
        // A new dialog is created on each call. Its listener updates the group label and refilters
        // the already loaded devices without a server request.
        final CMDeviceGroupDialog mCMDeviceGroupDialog = new CMDeviceGroupDialog(getActivity());
        mCMDeviceGroupDialog.setListener(deviceGroup -> {
            mTvDeviceGroup.setText(deviceGroup.getGroupName());
            matchGroupOperate(deviceGroup);
        });
        if (!mCMDeviceGroupDialog.isShowing()) {
            mCMDeviceGroupDialog.show();
        }
    }

    /**
     * 匹配分组进行操作
     */
    private void matchGroupOperate(CMDeviceGroup deviceGroup) {
        // With no loaded devices, only the group id is stored. The pages, lists and adapters are
        // left unchanged.
        mCurrentGroupId = deviceGroup.getGroupId();
        if (mAllCloudDeviceInfoList != null && mAllCloudDeviceInfoList.size() > 0) {
            removeFragmentOperate();
            // New list objects are assigned here instead of clearing the old ones, so
            // setAdapterOperate below must build new adapters over them.
            mFragmentList = new ArrayList<>();
            mChannelNames = new ArrayList<>();
            mCloudDeviceInfoList = new ArrayList<>();
            mFragmentList.add(CMCloudMobileAddFragment.init());
            mChannelNames.add("添加设备");
            int currentPageIndex = 1;
            // Each device page is told a total: the full loaded count for group -1, otherwise the
            // count the selected group reports.
            int totalDeviceCount = mAllCloudDeviceInfoList.size();
            if (-1L != mCurrentGroupId) {
                totalDeviceCount = deviceGroup.getDeviceCount();
            }
            for (CloudDeviceInfo info : mAllCloudDeviceInfoList) {
                if (info.getGroupId() == mCurrentGroupId || -1L == mCurrentGroupId) {
                    mFragmentList.add(CMCloudMobileDeviceFragment.init(info, currentPageIndex, totalDeviceCount));
                    currentPageIndex++;
                    mChannelNames.add(String.valueOf(info.getDeviceId()));
                    mCloudDeviceInfoList.add(info);
                }
            }
            // Starts the rebuilt pager on the first device page.
            mCurrentPageIndex = 1;
            setAdapterOperate();
            initListener();
        }
    }


    /**
     * 更多的选择事件
     */
    private void showMoreDialog(CloudDeviceInfo cloudDeviceInfo) {
        CMDeviceMoreDialog dialog = new CMDeviceMoreDialog(getActivity(), cloudDeviceInfo);
        // Only action type 1 is handled, opening the renew or upgrade page for the chosen device;
        // other types are ignored here.
        dialog.setListener((type, device) -> {
            if (type == 1) {
                //续费升级
                toRenewUpgradePage(device);
            }
        });
        dialog.show();
    }


    /**
     * 跳转到续费升级页面
     */
    private void toRenewUpgradePage(CloudDeviceInfo cloudDeviceInfo) {
        // A null device does nothing. Otherwise the base parameters, user id and device id form
        // the renewal URL, opened with request code 1000 so the list refreshes on return.
        // Exceptions are printed and swallowed.
        if (cloudDeviceInfo != null) {
            try {
                CMBaseRequestValueInfo baseParams = VariableAndConstantsManager.getInstance().getCMBaseRequestParams(getContext());
                baseParams.UserId = AppSPUtils.getInstance().getUserId();
                CMWeViewPayInfo cmWeViewPayInfo = new CMWeViewPayInfo(baseParams);
                cmWeViewPayInfo.DeviceId = cloudDeviceInfo.getDeviceId();
                String url = VariableAndConstantsManager.getInstance().toCMWebViewPrams("http://order.example/CloudServicePack/RenewList", cmWeViewPayInfo);
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("web_view_url", url);
                intent.putExtra("web_view_title", getString(R.string.renew_upgrade));
                startActivityForResult(intent, 1000);


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 显示编辑设备备注的弹窗
     */
    private void showEditDeviceRemarkDialog() {
        // Requires a prior child click. The chosen device is captured here, so the save uses its
        // id.
        if (mClickItemPosition != -1) {
            CloudDeviceInfo cloudDeviceInfo = mCloudDeviceInfoList.get(mClickItemPosition);
            String title = getString(R.string.index_phone_btm_more_edit_name);
            String msg = cloudDeviceInfo.getRemark();
            SLAlertDialog.showEditDeviceRemarkDialog(getActivity(), title, msg, (confirmed, bundle) -> {
                if (confirmed) {
                    // The dialog returns the entered text under the key remark; nothing is saved
                    // unless it is confirmed.
                    String remark = bundle.getString("remark");
                    saveDeviceRemark(cloudDeviceInfo.getDeviceId(), remark);
                }
            });
        }
    }


    /**
     * 保存设备备注
     */
    private void saveDeviceRemark(long deviceId, String remark) {
        OkHttpHelper.getInstance().saveDeviceRemark(getActivity(), AppSPUtils.getInstance().getUserId(), deviceId, remark, false, new NetDataCallback() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showToastShort(getActivity(), getString(R.string.edit_device_remark_success));
                // On success the row at mClickItemPosition is updated, read again at callback
                // time. The adapter position adds the header count: with one header, list index 2
                // becomes adapter row 3.
                CloudDeviceInfo cloudDeviceInfo = mCloudDeviceInfoList.get(mClickItemPosition);
                cloudDeviceInfo.setRemark(remark);
                int realPos = mVerticalAdapter.getHeaderLayoutCount() + mClickItemPosition;
                mVerticalAdapter.notifyItemChanged(realPos);
                // Posts an inner remark event with the id and text for other subscribers; this
                // fragment itself listens for CMDeviceRemarkEvent, a different type.
                EventBus.getDefault().post(new DDYEvent.CMDeviceRemarkInnerEvent(deviceId, remark));
            }

            @Override
            public void onFail(int code, String message) {
                ToastUtils.showToastShort(getActivity(), message);
            }
        });

    }


    /**
     * 接收设备分组改变事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCMDeviceGroupEvent(DDYEvent.CMDeviceGroupEvent event) {
        // Acts as a debounce: while a refresh message is pending, further group events are
        // dropped, so a burst of them causes one refresh after the first event's delay. refresh
        // then still checks mCanSubmit.
        if (!mHandler.hasMessages(MSG_REFRESH_OPERATE)) {
            SlLog.i(TAG, "onReceiveCMDeviceGroupEvent --＞");
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_OPERATE, event.getDelayMillisecond());
        }
    }

    /**
     * 接收设备备注改变事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCMDeviceRemarkEvent(DDYEvent.CMDeviceRemarkEvent event) {
        // Applies a remark change made elsewhere to the local list.
        updateDeviceRemark(event.deviceId, event.remark);
    }


    /**
     * 更新设备备注
     */
    private void updateDeviceRemark(long deviceId, String remark) {
        // Searches the shown, filtered list by device id and stops at the first match;
        // refreshPosition stays -1 when the device is not shown.
        int refreshPosition = -1;
        for (int i = 0; i < mCloudDeviceInfoList.size(); i++) {
            CloudDeviceInfo cloudDeviceInfo = mCloudDeviceInfoList.get(i);
            if (cloudDeviceInfo.getDeviceId() == deviceId) {
                cloudDeviceInfo.setRemark(remark);
                refreshPosition = i;
                break;
            }
        }
        // Converts the list index to an adapter row by adding the header count, as
        // saveDeviceRemark does.
        int realPosition = mVerticalAdapter.getHeaderLayoutCount() + refreshPosition;
        mVerticalAdapter.notifyItemChanged(realPosition);
    }


    /**
     * 删除多余的fragment,
     * 减少存在的数目
     */
    private void removeFragmentOperate() {
        // Removes every child fragment in one transaction. commitAllowingStateLoss lets the commit
        // go through even after state was saved, and executePendingTransactions runs it at once,
        // before the caller builds the new page list.
        List<Fragment> oldFragmentList = getChildFragmentManager().getFragments();
        if (oldFragmentList != null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            for (Fragment f : oldFragmentList) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        }
    }


    @Override
    public void onDestroyView() {
        // Teardown mirrors setup: it unregisters from EventBus, cancels any device list request by
        // its tag and drops pending handler messages, so neither the SDK poll nor a delayed
        // refresh runs after the view is gone.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        OkHttpHelper.getInstance().cancelRequestByTag(new String[]{"http://api.example/UserDevice/GetDeviceList"});
        mHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the renewal (1000) or purchase (1001) page posts a group event. This
        // fragment receives that event in onReceiveCMDeviceGroupEvent, so the list reloads.
        switch (requestCode) {
            case 1000:
            case 1001:
                //请求刷新
                SlLog.i(TAG, "onActivityResult --> ");
                EventBus.getDefault().post(new DDYEvent.CMDeviceGroupEvent(1000));
                break;
            default:
                break;
        }
    }


    /**
     * Maps the two message codes to the fragment's refresh and SDK check; other codes are ignored.
     */
    private class MyHandler extends Handler {

        private WeakReference<CMCloudMobileFragment> weakReference;

        public MyHandler(CMCloudMobileFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_OPERATE:
                    CMCloudMobileFragment.this.refresh();
                    break;

                case MSG_GET_SERVER_DATA_JUDGE_OPERATE:
                    CMCloudMobileFragment.this.getServerDataJudgeOperate();
                    break;
                default:
                    break;

            }

        }
    }
}
