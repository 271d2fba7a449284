package com.zalrezo.mobileanjian.vip.activity.find.presenter.opera;

import android.content.Context;

import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.mobileanjian.vip.activity.find.inf.UserCenterInf;
import com.zalrezo.mobileanjian.vip.model.request.BaseRequestInfo;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.syterex.gundam.tools.login.LoginManager;

import java.io.File;

/**
 * 个人中心的计数请求：我的收藏数(服务端)、本地下载的工具数(Find/Script 目录下的工具)
 */
public class UserCenterOpera {

    /**
     * 请求当前蜂窝用户的收藏数，结果由 am 的监听处理
     */
    public void requestGetFavoriteCount(ActivityHttpHelper am, Context context) {
        try {
            FavoriteCountRequestInfo info = new FavoriteCountRequestInfo();
            info.UserID = LoginManager.getInstance().getUid();
            am.sendGetRequest(context, "http://app.sdkvendor.example/api/GetMyFavoriteCount?" + info.toPrames());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计本地下载的工具数
     */
    public void requestGetLocalDownloadToolCount(Context context, UserCenterInf userCenterInf) {
        String[] tools = new File(PathUtil.getMobileanjianFindScript()).list();
        userCenterInf.updateLoacalDownloadToolCount(tools == null ? 0 : tools.length);
    }

    private static class FavoriteCountRequestInfo extends BaseRequestInfo {
        private static final long serialVersionUID = 1L;
        long UserID;
    }
}
