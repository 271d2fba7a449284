/*
 * Dialog for a scanned shared script. It shows the script name and, depending on whether the user
 * has VIP time, either the download view for the script's URL or a membership purchase prompt.
 * onCreate inflates the layout, binds the views and fills them from the detail; setScriptDetail
 * refills them for another detail. The confirm button sends non-VIP users to payment or login and
 * closes the dialog in every case.
 */
package com.zalrezo.mobileanjian.vip.activity.find.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.ddy.base.BaseDialog;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.model.bean.ShareScriptDetail;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.download.ScanResultDownloadView;

public class ScanResultDialog extends BaseDialog implements View.OnClickListener {

    private ScanResultDownloadView scanResultView;
    private ShareScriptDetail mDetail;
    private TextView tvCancel;
    private TextView tvSure;
    private TextView tvTitle, tvDetail;

    /**
     * detail may be null; initData then leaves all views as the layout defines them.
     */
    public ScanResultDialog(Context context, ShareScriptDetail detail) {
        super(context, R.style.Theme_Dialog);
        mDetail = detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan_result);
        // initView has to run first, since initData writes to the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        tvSure = findViewById(R.id.tv_sure);
        scanResultView = findViewById(R.id.btn_scan_result);
        tvCancel = findViewById(R.id.tv_cancel);
        tvTitle = findViewById(R.id.tv_scan_title);
        tvDetail = findViewById(R.id.tv_scan_detail);
        tvSure.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    private void initData() {
        if (mDetail != null) {
            scanResultView.setScanDialogDialog(mDetail);
            scanResultView.setInfo(mDetail.getDownloadURL());
            tvTitle.setText(mDetail.getScriptName());
            // Any nonzero AjVipTime counts as VIP: the download view is shown and the confirm
            // button hidden. Zero shows the detail text and a "buy membership" button instead.
            if (UserInfoManager.getInstance().getAjVipTime() != 0) {
                tvDetail.setVisibility(View.INVISIBLE);
                scanResultView.setVisibility(View.VISIBLE);
                tvSure.setVisibility(View.GONE);
            } else {
                tvDetail.setVisibility(View.VISIBLE);
                tvSure.setText("购买会员");
                tvSure.setVisibility(View.VISIBLE);
                scanResultView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_sure:
                if (UserInfoManager.getInstance().getAjVipTime() == 0) {
                    // The payment page needs both login checks to pass; if either fails, the user
                    // is sent to log in.
                    if (UserInfoManager.getInstance().isLogin() && MyFWConfig.get().isLogin()) {
                        IntentUtil.toAjVipPayPage(getContext(), "会员特权");
                    } else {
                        IntentUtil.toLoginActivity(getContext());
                    }
                }
                // Closes whether or not a page was opened, including for users who already have
                // VIP time.
                dismiss();
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }


    /**
     * Replaces the detail and rebinds it at once, toggling the same VIP-dependent views as
     * onCreate.
     */
    public void setScriptDetail(ShareScriptDetail scriptToolDetail) {
        mDetail = scriptToolDetail;
        initData();
    }

}
