package com.zalrezo.mobileanjian.vip.manager;

import android.content.Context;

import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.model.bean.UserAjInfo;
import com.zalrezo.mobileanjian.vip.model.bean.UserInfo;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.mobileanjian.vip.utils.Util;

/**
 * 按键精灵账号：登录用户信息（share_file_name / key_user_info;）、按键会员信息、实名状态、云端脚本数量
 */
public class UserInfoManager {

    private static final String SHARE_FILE_NAME = "share_file_name";
    private static final String KEY_USER_INFO = "key_user_info;";
    private static final String KEY_REAL_NAME_VERIFIED = "key_real_name_verified_";

    private static volatile UserInfoManager sInstance;

    /**
     * 按键会员信息，登录后由服务端返回
     */
    private UserAjInfo mUserAjInfo;
    private int mUpScriptNumber;
    private int mDownScriptNumber;

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        if (sInstance == null) {
            synchronized (UserInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new UserInfoManager();
                }
            }
        }
        return sInstance;
    }

    private Context getContext() {
        return BaseApplication.getInstance();
    }

    /**
     * 当前登录用户，未登录返回 null
     */
    public UserInfo getUserInfo() {
        return Util.jsonToClass(getContext(), SHARE_FILE_NAME, KEY_USER_INFO);
    }

    public boolean isLogin() {
        return getUserInfo() != null;
    }

    /**
     * 退出登录：清除保存的用户信息及与账号相关的数据
     */
    public void clearShareUserInfo() {
        Util.saveClass(getContext(), SHARE_FILE_NAME, KEY_USER_INFO, null);
        mUserAjInfo = null;
        mUpScriptNumber = 0;
        mDownScriptNumber = 0;
    }

    public UserAjInfo getUserAjVipInfo() {
        return mUserAjInfo;
    }

    public void setUserAjVipInfo(UserAjInfo userAjInfo) {
        mUserAjInfo = userAjInfo;
    }

    /**
     * 按键会员到期时间（秒），没有会员信息时为 0
     */
    public long getAjVipTime() {
        return mUserAjInfo == null ? 0 : mUserAjInfo.getExpireTimeSecond();
    }

    /**
     * 查询当前用户是否已实名认证（实名页面认证成功后记录）
     */
    public void isRealNameVerified(RealNameAuthCheckCallBack callBack) {
        boolean verified = false;
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            verified = SharepreferenceUtil.getSharePreBoolean(getContext(), SHARE_FILE_NAME,
                    KEY_REAL_NAME_VERIFIED + userInfo.UserID, false);
        }
        if (callBack != null) {
            callBack.isRealNameAuth(verified);
        }
    }

    /**
     * 记录当前用户的实名状态
     */
    public void setRealNameVerified(boolean verified) {
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) {
            return;
        }
        SharepreferenceUtil.putSharePreBoolean(getContext(), SHARE_FILE_NAME,
                KEY_REAL_NAME_VERIFIED + userInfo.UserID, verified);
    }

    public int getmUpScriptNumber() {
        return mUpScriptNumber;
    }

    public void setmUpScriptNumber(int upScriptNumber) {
        mUpScriptNumber = upScriptNumber;
    }

    public int getmDownScriptNumber() {
        return mDownScriptNumber;
    }

    public void setmDownScriptNumber(int downScriptNumber) {
        mDownScriptNumber = downScriptNumber;
    }

    /**
     * 实名认证查询结果回调
     */
    public interface RealNameAuthCheckCallBack {
        void isRealNameAuth(boolean isRealNameAuth);
    }
}
