package com.zalrezo.mobileanjian.vip.activity.find.presenter.fw;

import com.android.volley.VolleyError;
import com.syterex.core.basecontent.http.inf.IUIDataListener;
import com.syterex.gundam.fengwoscript.bean.SZScriptInfo;
import com.syterex.gundam.fengwoscript.bean.respone.VipAdResultInfo;
import com.syterex.gundam.fengwoscript.model.ScriptRunPermModel;
import com.syterex.gundam.model.ResultWrapper;
import com.zalrezo.mobileanjian.vip.activity.find.inf.fw.FwScriptRunPerInf;
import com.zalrezo.mobileanjian.vip.utils.LogUtils;

/**
 * 蜂窝脚本运行权限：向服务器请求脚本的运行权限（GetRunPerm），code 为 1 时授权成功，否则授权失败
 */
public class FwScriptRunPerPresenter {

    private FwScriptRunPerInf mRunPerInf;
    private boolean isStop;

    public FwScriptRunPerPresenter(FwScriptRunPerInf runPerInf) {
        this.mRunPerInf = runPerInf;
    }

    public void acquireScriptAuthority(String OnlyID, long ScriptID, long TopicID) {
        LogUtils.logError("FwScriptRunPerPresenter acquireScriptAuthority OnlyID=" + OnlyID + ", ScriptID=" + ScriptID + ", TopicID=" + TopicID);
        isStop = false;
        SZScriptInfo info = new SZScriptInfo();
        info.OnlyID = OnlyID;
        info.ScriptID = ScriptID;
        ScriptRunPermModel model = new ScriptRunPermModel(info);
        model.loadData(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                if (isStop) {
                    return;
                }
                ResultWrapper<VipAdResultInfo> wrapper = (ResultWrapper<VipAdResultInfo>) object;
                if (wrapper != null && wrapper.getCode() == 1 && wrapper.getData() != null && wrapper.getData().RunPerm != null) {
                    mRunPerInf.acquireSuccessAuthority(wrapper.getData());
                } else {
                    mRunPerInf.acquireFailureAuthority();
                }
            }

            @Override
            public void uiDataError(VolleyError error) {
                if (!isStop) {
                    mRunPerInf.acquireFailureAuthority();
                }
            }
        });
    }

    public void stopCancel() {
        isStop = true;
    }
}
