package com.zalrezo.mobileanjian.vip.activity.find.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.zalrezo.mobileanjian.vip.activity.find.inf.UpdateBySVNVersionView;
import com.zalrezo.mobileanjian.vip.constants.Constants;
import com.zalrezo.mobileanjian.vip.model.response.UpdateResult;
import com.zalrezo.mobileanjian.vip.utils.GsonExUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;

/**
 * 按版本名与svn版本号检测更新：有可选（"1"）或强制（"2"）更新时交给页面，没有更新或出错时不回调
 */
public class UpdateBySVNVersionPresenter extends BasicNetPresenter {

    private static final String TAG = UpdateBySVNVersionPresenter.class.getSimpleName();

    private UpdateBySVNVersionView mView;

    public UpdateBySVNVersionPresenter(UpdateBySVNVersionView view) {
        mView = view;
    }

    public void loadUpdateBySvnVersion(Context context, String versionName, String svnVersion) {
        try {
            String url = Constants.getBuilder("GetAppUpdateBySvn")
                    .appendQueryParameter("versionName", versionName)
                    .appendQueryParameter("svnVersion", svnVersion)
                    .build().toString();
            SlLog.d(TAG, "loadUpdateBySvnVersion --> url=" + url);
            mA.sendGetRequest(context, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object getData(String json) {
        return GsonExUtil.parsData(json, UpdateResult.class);
    }

    @Override
    public void uiDataSuccess(Object object) {
        UpdateResult result = (UpdateResult) object;
        UpdateResult.Data data = result == null ? null : result.getData();
        SlLog.i(TAG, "uiDataSuccess --> type=" + (data == null ? null : data.getType()));
        if (data != null && ("1".equals(data.getType()) || "2".equals(data.getType())) && mView != null) {
            mView.onSuccessUpdateBySVN(result);
        }
    }

    @Override
    public void uiDataError(VolleyError error) {
        SlLog.i(TAG, "uiDataError --> error=" + error);
    }

    public void onCancel() {
        mA.stopRequest();
        mView = null;
    }
}
