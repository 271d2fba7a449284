package com.zalrezo.mobileanjian.vip.activity.find.presenter.statistics;

import com.android.volley.VolleyError;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.BasicNetPresenter;

/**
 * 统计上报的基类：只发请求，不关心返回结果。
 */
public abstract class StatisticsPresenter extends BasicNetPresenter {

    /**
     * 与mA是同一个请求助手，部分子类用这个名字
     */
    protected ActivityHttpHelper mHttpClient = mA;

    @Override
    public Object getData(String json) {
        return json;
    }

    @Override
    public void uiDataSuccess(Object object) {
    }

    @Override
    public void uiDataError(VolleyError error) {
    }

    /**
     * 取消未完成的上报
     */
    public void onCancel() {
        mA.stopRequest();
    }
}
