/*
 * Fetches one H5 game record from a fixed HTTP endpoint through ActivityHttpHelper and keeps it in
 * h5GameInfo for other code to read. requestH5GameInfo sends the GET request. The success listener
 * stores data.H5GameInfo and posts H5GameGetDataInfoEvent only when code is 1; any other code, a
 * thrown exception or a network error sets the field to null. requestH5GameCount uses the stored
 * record's ID to report a loading count and does nothing while the field is null, so it has effect
 * only after a successful fetch. stopH5GameInfo cancels the info request and clears the record.
 */
package com.zalrezo.mobileanjian.vip.manager;

import android.util.Log;

import com.android.volley.VolleyError;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.event.MainActivityEvent;
import com.zalrezo.mobileanjian.vip.model.bean.H5GameInfo;
import com.zalrezo.mobileanjian.vip.model.request.H5GameInfoRequestInfo;
import com.zalrezo.mobileanjian.vip.model.request.H5GameLoadingCountRequestInfo;
import com.zalrezo.mobileanjian.vip.model.response.H5GameInfoResultInfo;
import com.zalrezo.mobileanjian.vip.model.response.ResultWrapper;
import com.zalrezo.mobileanjian.vip.utils.GsonExUtil;

import de.greenrobot.event.EventBus;

public class H5GameInfoManager {

    /**
     * Null before the first success, after any failed or non-1 response, and after stopH5GameInfo.
     */
    private H5GameInfo h5GameInfo;

    private H5GameInfoManager() {
    }

    /**
     * getData parses the raw body into H5GameInfoResultInfo with GsonExUtil, and uiDataSuccess
     * receives that parsed object.
     */
    private ActivityHttpHelper h5GameInfoHttpHelper = new ActivityHttpHelper(new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            try {
                H5GameInfoResultInfo h5GameInfoResultInfo = (H5GameInfoResultInfo) object;
                if (h5GameInfoResultInfo.code != 1) {//异常返回
                    h5GameInfo = null;
                } else {
                    h5GameInfo = h5GameInfoResultInfo.data.H5GameInfo;
                    EventBus.getDefault().post(new MainActivityEvent.H5GameGetDataInfoEvent());
                    Log.i(H5GameInfoManager.class.getSimpleName(), "h5GameInfo:" + h5GameInfo);
                }
            } catch (Exception e) {
                Log.i(H5GameInfoManager.class.getSimpleName(), "Exception:" + e.getMessage());
                h5GameInfo = null;
            }
        }

        @Override
        public void uiDataError(VolleyError error) {
            Log.i(H5GameInfoManager.class.getSimpleName(), "error:" + error.getMessage());
            h5GameInfo = null;
        }
    }, new IAnalysisJson() {
        @Override
        public Object getData(String data) {
            return GsonExUtil.parsData(data, H5GameInfoResultInfo.class);
        }
    });

    /**
     * 请求H5游戏数据
     */
    public void requestH5GameInfo() {
        try {
            Log.i(H5GameInfoManager.class.getSimpleName(), "requestH5GameInfo");
            H5GameInfoRequestInfo requestInfo = new H5GameInfoRequestInfo();
            String url = "http://api.example/api/GetH5GameInfo?" + requestInfo.toPrames();
            h5GameInfoHttpHelper.sendGetRequest(BaseApplication.getInstance(), url);
        } catch (Exception e) {
            Log.i(H5GameInfoManager.class.getSimpleName(), "requestH5GameInfo--e:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 请求H5游戏统计,需要确保h5GameInfo不为empty
     */
    public void requestH5GameCount() {
        if (h5GameInfo != null) {
            try {
                H5GameLoadingCountRequestInfo requestInfo = new H5GameLoadingCountRequestInfo();
                requestInfo.ID = h5GameInfo.ID;
                String url = "http://api.example/api/H5GameLoadingCount?" + requestInfo.toPrames();
                g5GameLoadingCountHelper.sendGetRequest(BaseApplication.getInstance(), url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Instance field initializers run at construction wherever they sit in the file, so this
     * helper is ready before requestH5GameCount can be called. Its parsed ResultWrapper and any
     * error are both ignored.
     */
    private ActivityHttpHelper g5GameLoadingCountHelper = new ActivityHttpHelper(new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            ResultWrapper wrapp = (ResultWrapper) object;
            //不用管次返回
        }

        @Override
        public void uiDataError(VolleyError error) {

        }
    }, new IAnalysisJson() {
        @Override
        public Object getData(String data) {
            return GsonExUtil.parsData(data, ResultWrapper.class);
        }
    });

    /**
     * 停止掉H5InfoManager
     */
    public void stopH5GameInfo() {
        Log.i(H5GameInfoManager.class.getSimpleName(), "我被停止了");
        // Cancels only the info request; a loading-count request already sent is left to finish.
        h5GameInfoHttpHelper.stopRequest();
        h5GameInfo = null;
    }

    public H5GameInfo getH5GameInfo() {
        return h5GameInfo;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily and once, as the JVM guarantees for class initialization.
     */
    private static class H5GameInfoHolder {
        private static final H5GameInfoManager INSTANCE = new H5GameInfoManager();
    }

    public static H5GameInfoManager getInstance() {
        return H5GameInfoHolder.INSTANCE;
    }
}
