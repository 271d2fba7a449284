/*
 * Loads the counts shown on a user-center screen and pushes them to a UserCenterInf. The favourite
 * count is requested over HTTP only for logged-in users. Its JSON is parsed into
 * GetFavoriteCountResult by the helper's IAnalysisJson before reaching the listener. The local
 * download-tool count is delegated to UserCenterOpera. The recently-run script count comes from
 * MyFWConfig, whose returned IBaseModel is kept so that cancelRequest can stop it together with
 * the favourite-count request.
 */
package com.zalrezo.mobileanjian.vip.activity.find.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;
import com.zalrezo.mobileanjian.vip.activity.find.inf.UserCenterInf;
import com.zalrezo.mobileanjian.vip.activity.find.model.response.GetFavoriteCountResult;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.opera.UserCenterOpera;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.utils.GsonExUtil;
import com.zalrezo.util.ToastUtil;
import com.syterex.gundam.model.MyFavoriteInfo;
import com.syterex.gundam.sdkcallback.inf.GetDataListener;
import com.syterex.gundam.sdkcallback.model.IBaseModel;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserCenterPresenter {

    private Context mContext;

    private UserCenterInf userCenterInf;

    private IBaseModel iBaseModel;

    public UserCenterPresenter(Context context, UserCenterInf userCenterInf) {
        this.mContext = context;
        this.userCenterInf = userCenterInf;
    }

    /**
     * The listener receives the object returned by getData below, hence the cast. Code 1 means
     * success; any other code shows the server's msg as a toast. Network errors are ignored, so
     * the view keeps its previous count.
     */
    private ActivityHttpHelper getFavoriteCountAm = new ActivityHttpHelper(new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object Object) {
            final GetFavoriteCountResult result = (GetFavoriteCountResult) Object;
            if (result.code == 1) {
                userCenterInf.updateFavoriteCount(result.getData());
            } else {
                ToastUtil.showToast(mContext, result.msg);
            }
        }

        @Override
        public void uiDataError(VolleyError volleyError) {

        }
    }, new IAnalysisJson() {
        @Override
        public Object getData(String json) {
            GetFavoriteCountResult result = (GetFavoriteCountResult) GsonExUtil.parsData(json, GetFavoriteCountResult.class);
            return result;
        }
    });

    public void requestGetFavoriteCount() {
        if (UserInfoManager.getInstance().isLogin()) {
            userCenterOpera.requestGetFavoriteCount(getFavoriteCountAm, mContext);
        }
    }

    public void requestGetLocalDownloadToolCount() {
        userCenterOpera.requestGetLocalDownloadToolCount(mContext, userCenterInf);
    }

    public void requestGetScriptUseCount() {

        // Only the latest model is kept; calling this again before it completes replaces the
        // reference, so cancelRequest stops only the newest request.
        iBaseModel = MyFWConfig.get().getRecentlyRunScriptList(new GetDataListener() {

            @Override
            public void onSuccess(Object object) {
                List<MyFavoriteInfo> data = (List<MyFavoriteInfo>) object;
                // A null or empty list is reported as 0, so on success the view always receives a
                // count.
                if (data != null && data.size() > 0) {
                    userCenterInf.updateScriptUseCount(data.size());
                } else {
                    userCenterInf.updateScriptUseCount(0);
                }
            }

            @Override
            public void onFaulure(int code) {
                // On failure the view is not called; a FwScriptCountEvent built with 1 and 0 is
                // posted on the default EventBus instead.
                EventBus.getDefault().post(new Event.FwScriptCountEvent(1, 0));
            }
        });

    }

    /**
     * Although it is declared after the methods, this field is initialised at construction, before
     * any request method can run.
     */
    private UserCenterOpera userCenterOpera = new UserCenterOpera();

    /**
     * iBaseModel stays null until requestGetScriptUseCount has run, hence the check before
     * stopping it.
     */
    public void cancelRequest() {
        getFavoriteCountAm.stopRequest();
        if (iBaseModel != null) {
            iBaseModel.stopRequest();
        }
    }
}
