/*
 * Asks the server whether an entrance is enabled for a named module and reports the result to
 * FwAuxiliaryAndJumpInf. pushFwEntranceSwitch builds a GET URL with a module parameter and sends
 * it through the inherited mA. The overridden getData, uiDataSuccess and uiDataError handle the
 * reply, and both outcomes report the module name kept in source.
 */
package com.zalrezo.mobileanjian.vip.activity.find.presenter.fw;

import android.content.Context;

import com.android.volley.VolleyError;
import com.zalrezo.mobileanjian.vip.activity.find.inf.fw.FwAuxiliaryAndJumpInf;
import com.zalrezo.mobileanjian.vip.activity.find.model.response.FwAuxiliaryAndJumpInfo;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.BasicNetPresenter;
import com.zalrezo.mobileanjian.vip.constants.Constants;
import com.zalrezo.mobileanjian.vip.utils.GsonExUtil;
import com.zalrezo.mobileanjian.vip.utils.LogUtils;

public class FwAuxiliaryAndJumpPresenter extends BasicNetPresenter {
    private FwAuxiliaryAndJumpInf auxiliaryAndJumpInf;
    /**
     * Holds only the most recent module name, so a reply to an earlier overlapping call is
     * reported with the later name.
     */
    private String source;

    public FwAuxiliaryAndJumpPresenter(FwAuxiliaryAndJumpInf auxiliaryAndJumpInf) {
        this.auxiliaryAndJumpInf = auxiliaryAndJumpInf;
    }

    public void pushFwEntranceSwitch(Context mContext, String name) {
        source = name;
        String url = Constants
                .getBuilder("GetAnJianPushHoneycombEntrance")
                .appendQueryParameter("module", name)
                .build().toString();

        LogUtils.logError("FwAuxiliaryAndJumpPresenter :" + url);
        try {
            // A synchronous exception from sending is reported at once as a failure for this
            // module.
            mA.sendGetRequest(mContext, url);
        } catch (Exception e) {
            e.printStackTrace();
            auxiliaryAndJumpInf.onFailureFwAuxiliary(name);
        }
    }

    public void onCancel() {
        if (mA != null) {
            mA.stopRequest();
        }
    }

    @Override
    public Object getData(String result) {
        LogUtils.logError("FwAuxiliaryAndJumpPresenter getData:" + result);
        return GsonExUtil.parsData(result, FwAuxiliaryAndJumpInfo.class);
    }

    @Override
    public void uiDataSuccess(Object o) {
        FwAuxiliaryAndJumpInfo fwAuxiliaryAndJumpInfo = (FwAuxiliaryAndJumpInfo) o;
        // Only the string code "1" counts as success. The module name is written into Data.Source
        // before it is passed on, and a null parse result goes to the failure callback.
        if (fwAuxiliaryAndJumpInfo != null && fwAuxiliaryAndJumpInfo.Code.equals("1")) {
            fwAuxiliaryAndJumpInfo.Data.Source = source;
            auxiliaryAndJumpInf.onSuccessFwAuxiliary(fwAuxiliaryAndJumpInfo.Data);
        } else {
            auxiliaryAndJumpInf.onFailureFwAuxiliary(source);
        }
    }

    @Override
    public void uiDataError(VolleyError volleyError) {
        auxiliaryAndJumpInf.onFailureFwAuxiliary(source);
    }
}
