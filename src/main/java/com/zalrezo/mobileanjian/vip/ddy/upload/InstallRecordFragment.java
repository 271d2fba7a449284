/*
 * Shows the user's install records in a list. Each record can expand to list the devices it was
 * installed on, split into successes and failures. updateList fetches the records over the network
 * and either fills the adapter or shows the empty state. It runs when the page becomes visible
 * after its first resume, and when an OpenTransferListEvent for page 2 or an
 * UpdateInstallListEvent arrives. Device numbers in the expanded view are tappable spans that open
 * a device dialog; its renew option starts a web page for result, and that result is relayed as a
 * CMDeviceGroupEvent.
 */
package com.zalrezo.mobileanjian.vip.ddy.upload;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.mobileanjian.connection.utils.SlLog;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.activity.WebViewActivity;
import com.zalrezo.mobileanjian.vip.ddy.dialog.CMDeviceMoreDialog;
import com.zalrezo.mobileanjian.vip.ddy.entity.DDYEvent;
import com.zalrezo.mobileanjian.vip.ddy.entity.request.CMBaseRequestValueInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.request.CMWeViewPayInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CloudDeviceInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.InstallListResult;
import com.zalrezo.mobileanjian.vip.ddy.inf.NetDataCallback;
import com.zalrezo.mobileanjian.vip.ddy.manager.OkHttpHelper;
import com.zalrezo.mobileanjian.vip.ddy.manager.VariableAndConstantsManager;
import com.zalrezo.mobileanjian.vip.ddy.util.AppSPUtils;
import com.zalrezo.mobileanjian.vip.utils.GlideUtils;
import com.zalrezo.util.DateUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 安装记录
 */
public class InstallRecordFragment extends UploadBaseFragment
        implements BaseQuickAdapter.OnItemChildClickListener {

    public static final String TAG = InstallRecordFragment.class.getSimpleName();

    private InstallAdapter mInstallAdapter;//安装记录适配器
    /**
     * Becomes true on the first onResume and stays true. Until then a visibility change neither
     * loads nor cancels anything.
     */
    private boolean        isResume;

    public static Fragment newInstance() {
        return new InstallRecordFragment();
    }

    @Override
    public void initDataAfterView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mInstallAdapter = new InstallAdapter();
        // Child clicks come back to onItemChildClick, which handles only the detail toggle.
        mInstallAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(mInstallAdapter);

        //注册EventBus
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters the EventBus subscription made in initDataAfterView.
     */
    @Override
    public void onDestroy() {
        //销毁EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isResume) {
            isResume = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isResume) return;
        // Becoming visible reloads the records. Becoming hidden cancels any pending install-list
        // request by its endpoint tag.
        if (isVisibleToUser) {
            //刷新安装记录列表
            updateList();
        } else {
            OkHttpHelper.getInstance().cancelRequestByTag(
                    new String[]{"http://api.vendor.example/App/InstallLogList"});
        }
    }

    private void updateList() {
        OkHttpHelper.getInstance().getInstallList(AppSPUtils.getInstance().getUserId(),
                getContext(), new NetDataCallback<InstallListResult>() {

                    @Override
                    public void onSuccess(InstallListResult data) {
                        List<InstallListResult.InstallLogListBean> installLogList = data.getInstallLogList();
                        // The adapter data is replaced only when the list has entries. A null or
                        // empty list and a failed request both end in loadDataEmpty.
                        if (installLogList != null && !installLogList.isEmpty()) {
                            mInstallAdapter.setNewData(installLogList);
                            loadDataCompleted();
                        } else {
                            loadDataEmpty();
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        loadDataEmpty();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThreadEvent(DDYEvent.OpenTransferListEvent event) {
        // Position 2 is the install record page in TransferListFragment's pager. Any other
        // position, or an event that does not ask for a refresh, is ignored.
        if (event.getPosition() == 2 && event.isRefresh()) {
            //更新安装记录
            updateList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThreadEvent(DDYEvent.UpdateInstallListEvent event) {
        //更新安装记录
        updateList();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_show_detail:
                InstallListResult.InstallLogListBean item = mInstallAdapter.getItem(position);
                // Toggles whether this record is expanded and redraws only that row; convert reads
                // isOpen to show or hide the details.
                item.setOpen(!item.isOpen());
                //刷新该条条目
                mInstallAdapter.notifyItemChanged(position);
                break;
        }
    }

    private class InstallAdapter extends BaseQuickAdapter<InstallListResult.InstallLogListBean, BaseViewHolder> {

        InstallAdapter() {
            // Starts with no data; rows arrive through setNewData in updateList.
            super(R.layout.view_insatll_item, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, InstallListResult.InstallLogListBean item) {
            // Install time is multiplied by 1000 because Date takes milliseconds, so the value is
            // read as seconds; for example 60 becomes 60,000 ms. Status 0 shows the status label.
            // Any other status shows the detail toggle instead, whose text follows isOpen and
            // whose clicks go to onItemChildClick.
            helper.setText(R.id.tv_name, item.getAppName())
                    .setText(R.id.tv_date, DateUtil.dateToStrLong(new Date(item.getInstallTime() * 1000L)))
                    .setVisible(R.id.tv_install_status, item.getInstallStatus() == 0)
                    .setVisible(R.id.tv_show_detail, item.getInstallStatus() != 0)
                    .setText(R.id.tv_show_detail, item.isOpen() ? R.string.pack_up : R.string.show_detail)
                    .addOnClickListener(R.id.tv_show_detail);
            //加载服务器的ico


            Logger.e(item.getAppName() + ",加载安装图标服务器地址：" + item.getAppIco());
            GlideUtils.load(mContext, item.getAppIco(),
                    (ImageView) helper.getView(R.id.manage_item_iv));

            List<InstallListResult.InstallLog> installLogSuccess = item.getInstallLogSuccess();
            List<InstallListResult.InstallLog> installLogFail = item.getInstallLogFail();

            // 4台安装成功，2台安装失败
            String installStatusFormat = mContext.getString(R.string.install_status_format);

            // The summary fills the format with the success and failure counts. The device block
            // shows only while the record is open, and its success part and failure part are each
            // hidden when their list is empty.
            helper.setText(R.id.tv_install_summary, String.format(installStatusFormat,
                    item.getInstallLogSuccess().size(), item.getInstallLogFail().size()))
                    .setVisible(R.id.layout_install_status, item.isOpen())
                    .setVisible(R.id.tv_block_install_success, !installLogSuccess.isEmpty())
                    .setText(R.id.tv_install_success, generateDeviceList(installLogSuccess))
                    .setVisible(R.id.tv_install_success, !installLogSuccess.isEmpty())
                    .setVisible(R.id.tv_block_install_failed, !installLogFail.isEmpty())
                    .setText(R.id.tv_install_failed, generateDeviceList(installLogFail))
                    .setVisible(R.id.tv_install_failed, !installLogFail.isEmpty());
            ((TextView) helper.getView(R.id.tv_install_success)).setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView) helper.getView(R.id.tv_install_failed)).setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Span that holds one device id and opens that device's dialog when tapped.
     */
    private class OnSpanClickListener extends ClickableSpan {
        private String deviceId;

        OnSpanClickListener(String deviceId) {
            this.deviceId = deviceId;
        }

        @Override
        public void onClick(@NonNull View view) {
            //处理点击
            showCMDeviceMoreDialog(deviceId);
        }
    }

    /**
     * 处理到指定设备的点击
     *
     * @param list 云机列表
     */
    private CharSequence generateDeviceList(List<InstallListResult.InstallLog> list) {
        // Joins device numbers with the separator and records the text length just after each
        // separator, so each recorded index minus one is where that separator sits.
        List<Integer> indexList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            InstallListResult.InstallLog installLog = list.get(i);
            sb.append(installLog.getDeviceNo());
            if (i != list.size() - 1) {
                sb.append("、");
                indexList.add(sb.length());
            }
        }

        SpannableString spannableString = new SpannableString(sb.toString());

        int lastIndex = 0;
        // Each span runs from lastIndex up to, but not including, the separator, which ties the
        // i-th device number to list.get(i). Example: numbers A1, B2, C3 give the text A1、B2、C3
        // and indexes 3 and 6. The spans then cover 0–2 and 3–5, and the tail step covers 6–8.
        for (int i = 0; i < indexList.size(); i++) {
            int index = indexList.get(i);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#206EFF")),
                    lastIndex, index - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new OnSpanClickListener(list.get(i).getDeviceId()),
                    lastIndex, index - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            lastIndex = index;
        }

        // The last device has no separator after it, so it is covered here from lastIndex to the
        // end, using the last entry's id. An empty list gives an empty string: lastIndex 0 is not
        // less than 0, so no span is set and no list lookup happens. A single entry gets only this
        // tail span.
        if (lastIndex < spannableString.length()) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#206EFF")),
                    lastIndex, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new OnSpanClickListener(list.get(list.size() - 1).getDeviceId()),
                    lastIndex, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return spannableString;
    }

    /**
     * 显示云机更多操作对话框
     */
    private void showCMDeviceMoreDialog(String deviceId) {
        try {
            // The device id must parse as a long. If it does not, or the dialog throws, the
            // exception is printed and no dialog appears.
            CMDeviceMoreDialog moreDialog = new CMDeviceMoreDialog(getActivity(), Long.parseLong(deviceId));
            moreDialog.setListener(new CMDeviceMoreDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int type, CloudDeviceInfo cloudDeviceInfo) {
                    // Only option type 1 is handled; other types do nothing here.
                    if (type == 1) {
                        //续费升级
                        toRenewUpgradePage(cloudDeviceInfo);
                    }
                }
            });
            moreDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转续费升级
     *
     * @param cloudDeviceInfo
     */
    private void toRenewUpgradePage(CloudDeviceInfo cloudDeviceInfo) {
        // A null device does nothing. Otherwise the base request parameters get the user id and
        // the device id, and are turned into the web view address.
        if (cloudDeviceInfo != null) {
            try {
                //跳转续费、升级
                CMBaseRequestValueInfo baseRequestValueInfo = VariableAndConstantsManager.getInstance().getCMBaseRequestParams(getContext());
                baseRequestValueInfo.UserId = AppSPUtils.getInstance().getUserId();
                CMWeViewPayInfo cmWeViewPayInfo = new CMWeViewPayInfo(baseRequestValueInfo);
                cmWeViewPayInfo.DeviceId = cloudDeviceInfo.getDeviceId();
                String webViewUrl = VariableAndConstantsManager.getInstance().toCMWebViewPrams("http://order.vendor.example/CloudServicePack/RenewList", cmWeViewPayInfo);
                Intent renewUpgradeIntent = new Intent(getActivity(), WebViewActivity.class);
                renewUpgradeIntent.putExtra("web_view_url", webViewUrl);
                renewUpgradeIntent.putExtra("web_view_title", getString(R.string.renew_upgrade));
                // Request code 1000 is the code onActivityResult matches.
                startActivityForResult(renewUpgradeIntent, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Any result for 1000, whatever its resultCode, posts a CMDeviceGroupEvent carrying
            // 1000.
            case 1000://续费升级来的
                SlLog.i(TAG, "onActivityResult --> ");
                EventBus.getDefault().post(new DDYEvent.CMDeviceGroupEvent(1000));
                break;
        }
    }
}
