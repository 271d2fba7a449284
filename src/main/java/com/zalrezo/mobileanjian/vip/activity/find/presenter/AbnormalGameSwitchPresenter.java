/*
 * Sends a GET request for the GetGamePopularize action, with the caller's text as the title
 * parameter, and reports the result to an AbNormalSwitchInf. getData parses the reply body into
 * ResultDataInfo. uiDataSuccess and uiDataError then report success or failure. The source given
 * to abNormalGameSwitch is kept in a field so that every outcome can be tagged with it.
 */
package com.zalrezo.mobileanjian.vip.activity.find.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.zalrezo.mobileanjian.vip.activity.find.inf.AbNormalSwitchInf;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.ResultDataInfo;
import com.zalrezo.mobileanjian.vip.constants.Constants;
import com.zalrezo.mobileanjian.vip.utils.GsonExUtil;

public class AbnormalGameSwitchPresenter extends BasicNetPresenter {
    private AbNormalSwitchInf abNormalSwitchInf;
    private String source;

    public AbnormalGameSwitchPresenter(AbNormalSwitchInf abNormalSwitchInf) {
        this.abNormalSwitchInf = abNormalSwitchInf;
    }

    /**
     * source is stored before sending because the callbacks read it. A reply that arrives after a
     * later call is tagged with the later title. If sending throws, failure is reported at once.
     */
    public void abNormalGameSwitch(Context mContext, String source) {
        this.source = source;
        String paramsStr = Constants.getBuilder("GetGamePopularize")
                .appendQueryParameter("title", source).build().toString();
        try {
            mA.sendGetRequest(mContext, paramsStr);
        } catch (Exception e) {
            e.printStackTrace();
            abNormalSwitchInf.onFailureSwitch(source);
        }
    }

    public void onCancel() {
        if (mA != null) {
            mA.stopRequest();
        }
    }

    @Override
    public Object getData(String data) {
        return GsonExUtil.parsData(data, ResultDataInfo.class);
    }

    @Override
    public void uiDataSuccess(Object data) {
        final ResultDataInfo resultDataInfo = (ResultDataInfo) data;
        // Only a Code of exactly "1" counts as success. A null parse or any other code reports
        // failure with the saved source. On success, the payload is stamped with that source
        // before it is passed on.
        if (resultDataInfo != null && resultDataInfo.Code.equals("1")) {
            resultDataInfo.Data.source=source;
            abNormalSwitchInf.onSuccessSwitch(resultDataInfo.Data);
        } else {
            abNormalSwitchInf.onFailureSwitch(source);
        }
    }

    @Override
    public void uiDataError(VolleyError error) {
        abNormalSwitchInf.onFailureSwitch(source);
    }
}
