package com.zalrezo.mobileanjian.vip.ddy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.entity.request.CMBaseRequestValueInfo;
import com.zalrezo.mobileanjian.vip.ddy.manager.VariableAndConstantsManager;
import com.zalrezo.mobileanjian.vip.ddy.util.AppSPUtils;

/**
 * 设备卡片翻页的第0页"添加设备"：点击打开购买云手机页面
 */
public class CMCloudMobileAddFragment extends Fragment {

    private static final String WEB_VIEW_ACTIVITY = "com.zalrezo.mobileanjian.vip.ddy.activity.WebViewActivity";

    public static Fragment init() {
        return new CMCloudMobileAddFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cm_fragment_cloud_mobile_add, container, false);
        view.findViewById(R.id.ll_add_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPurchaseDevicePage();
            }
        });
        return view;
    }

    private void toPurchaseDevicePage() {
        try {
            CMBaseRequestValueInfo baseParams = VariableAndConstantsManager.getInstance().getCMBaseRequestParams(getActivity());
            baseParams.UserId = AppSPUtils.getInstance().getUserId();
            String url = VariableAndConstantsManager.getInstance().toCMWebViewPrams("http://order.example/CloudServicePack/List", baseParams);
            // The cloud-phone H5 container (ddy.activity.WebViewActivity), named by class name.
            Intent intent = new Intent().setClassName(getActivity(), WEB_VIEW_ACTIVITY);
            intent.putExtra("web_view_url", url);
            intent.putExtra("web_view_title", getString(R.string.purchase_cloud_device));
            // The device list fragment (the parent) refreshes on 1001.
            if (getParentFragment() != null) {
                getParentFragment().startActivityForResult(intent, 1001);
            } else {
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
