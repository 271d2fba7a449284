/*
 * Renders the user's profile page: it fills the phone number and avatar from stored user info,
 * follows avatar-change events, and turns taps into navigation to account, purchase, device or
 * help pages or a contact dialog. onViewCreated finds the views, registers with the default
 * EventBus and loads user info, then wires click listeners; onDestroyView unregisters, so the
 * subscription lasts as long as the view. The purchase and device pages are opened with request
 * codes 1001 and 1002, whose results post a group-refresh event. The account page uses 4096, and
 * an OK result from it closes the host activity after a short delay.
 */
package com.zalrezo.mobileanjian.vip.ddy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.mobileanjian.connection.utils.SlLog;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.activity.AccountActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.WebViewActivity;
import com.zalrezo.mobileanjian.vip.ddy.entity.DDYEvent;
import com.zalrezo.mobileanjian.vip.ddy.entity.UserInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.request.CMBaseRequestValueInfo;
import com.zalrezo.mobileanjian.vip.ddy.manager.VariableAndConstantsManager;
import com.zalrezo.mobileanjian.vip.ddy.util.AppSPUtils;
import com.zalrezo.mobileanjian.vip.ddy.widget.SLAlertDialog;
import com.zalrezo.mobileanjian.vip.utils.GlideUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CMMineFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = CMMineFragment.class.getSimpleName();

    private ImageView mIvBack;
    private ImageView mIvAvatar;
    private TextView mTvPhoneNumber;
    private RelativeLayout mLayoutMyDevices;
    private RelativeLayout mLayoutBuyCloudPhone;
    private RelativeLayout mLayoutHelpAndFeedback;
    private RelativeLayout mLayoutCustomerService;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * fragment; onActivityResult posts the delayed finish through it.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cm_fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initViewAfter();
        initListener();
    }

    private void initView() {

        // Called from onViewCreated, where getView() already returns the inflated layout, so the
        // guard normally passes and every field below gets set.
        if (getView() != null) {
            View viewParent = getView();

            mIvBack = viewParent.findViewById(R.id.iv_back);
            mIvAvatar = viewParent.findViewById(R.id.iv_avatar);
            mTvPhoneNumber = viewParent.findViewById(R.id.tv_phone_number);
            mLayoutMyDevices = viewParent.findViewById(R.id.layout_my_devices);
            mLayoutBuyCloudPhone = viewParent.findViewById(R.id.layout_buy_cloud_phone);
            mLayoutHelpAndFeedback = viewParent.findViewById(R.id.layout_help_and_feedback);
            mLayoutCustomerService = viewParent.findViewById(R.id.layout_customer_service);
        }
    }

    private void initViewAfter() {
        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice, so each view creation must be matched by one destroy.
        EventBus.getDefault().register(this);

        UserInfo userInfo = AppSPUtils.getInstance().getUserInfo();
        if (userInfo != null) {
            // A null or empty phone number is shown as an empty string; with no stored user info,
            // both views keep their layout defaults.
            mTvPhoneNumber.setText(TextUtils.isEmpty(userInfo.getPhoneNumber()) ? "" : userInfo.getPhoneNumber());
            GlideUtils.load(getActivity(), userInfo.getHeadImg(), mIvAvatar);
        }
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        mLayoutMyDevices.setOnClickListener(this);
        mLayoutBuyCloudPhone.setOnClickListener(this);
        mLayoutHelpAndFeedback.setOnClickListener(this);
        mLayoutCustomerService.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super means no avatar event reaches onMainThread after the view,
        // and mIvAvatar with it, is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 更新用户头像
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread(DDYEvent.UpdateAvatarEvent updateAvatarEvent) {
        // Delivered on the main thread because the image is loaded into a view, and only while
        // registered between initViewAfter and onDestroyView.
        GlideUtils.load(getActivity(), updateAvatarEvent.getAvatarUrl(), mIvAvatar);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_avatar:
                toAccountPage();
                break;
            case R.id.iv_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.layout_buy_cloud_phone:
                toPurchaseDevicePage();
                break;
            case R.id.layout_customer_service:
                // 联系客服
                String content = String.format(getString(R.string.pop_contact_tip_format), AppSPUtils.getInstance().getString("ddy_contact_qq_key",""));
                SLAlertDialog.showConfirmDialog(getActivity(), getString(R.string.tip), content, null);
                break;
            case R.id.layout_help_and_feedback:
                toHelpAndFeedbackPage();
                break;
            case R.id.layout_my_devices:
                toMyDevicePage();
                break;
            default:
                break;
        }
    }

    private void toAccountPage() {

        try {
            Intent intent = new Intent(getActivity(), AccountActivity.class);
            // Request code 4096 is what onActivityResult matches to finish after an account
            // change; any exception from the launch is printed and swallowed.
            startActivityForResult(intent, 4096);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toPurchaseDevicePage() {

        try {
            String url = "https://order.vendor.example/CloudServicePack/List";
            // Takes the shared request parameters, sets UserId to the stored user id, and lets the
            // manager combine them with the address into the string passed as "web_view_url".
            CMBaseRequestValueInfo requestValueInfo = VariableAndConstantsManager.getInstance().getCMBaseRequestParams(getActivity());
            requestValueInfo.UserId = AppSPUtils.getInstance().getUserId();
            String webViewParams = VariableAndConstantsManager.getInstance().toCMWebViewPrams(url, requestValueInfo);

            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("web_view_url", webViewParams);
            intent.putExtra("web_view_title", this.getString(R.string.purchase_cloud_device));
            // 1001 routes the result to the device-group refresh branch in onActivityResult.
            startActivityForResult(intent, 1001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toMyDevicePage() {

        try {
            String url = "https://order.vendor.example/User/MyDevice";
            CMBaseRequestValueInfo requestValueInfo = VariableAndConstantsManager.getInstance().getCMBaseRequestParams(getActivity());
            requestValueInfo.UserId = AppSPUtils.getInstance().getUserId();
            String webViewParams = VariableAndConstantsManager.getInstance().toCMWebViewPrams(url, requestValueInfo);

            // 跳转到webView
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("web_view_url", webViewParams);
            intent.putExtra("web_view_title", this.getString(R.string.my_device));
            // 1002 shares the refresh branch with 1001, so both web pages trigger the same refresh
            // when they return.
            startActivityForResult(intent, 1002);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toHelpAndFeedbackPage() {
        String url = "https://order.vendor.example/help/index";
        // Opens the help page through actionStart with the plain address, without the request
        // parameters and request code the purchase and device pages use.
        WebViewActivity.actionStart(getActivity(), url, this.getString(R.string.use_help));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        SlLog.i(TAG,"onActivityResult --> requestCode="+requestCode+",resultCode="+resultCode);

        super.onActivityResult(requestCode, resultCode, data);

        // 1001 and 1002 fall through to one refresh that ignores resultCode, so leaving either
        // page by any means posts the event.
        switch (requestCode) {
            case 1001:
            case 1002:
                // 刷新设备分组数据
                EventBus.getDefault().post(new DDYEvent.CMDeviceGroupEvent());
                break;
            case 4096:
                // Only RESULT_OK from the account page closes the activity; the 300 ms delay runs
                // on mHandler, and the null check covers the fragment being detached before it
                // fires.
                if (resultCode == Activity.RESULT_OK) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }, 300);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Static nested class, so it carries no implicit reference to the enclosing fragment and
     * reaches it only through the WeakReference.
     */
    private static class MyHandler extends Handler {
        private WeakReference<CMMineFragment> mWeakReference;

        private MyHandler(CMMineFragment activity) {
            mWeakReference = new WeakReference<>(activity);
        }
    }

}
