package com.zalrezo.mobileanjian.vip.ddy.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.ddy.entity.UserInfo;

/**
 * 云手机账号的登录状态与用户信息
 */
public class AppSPUtils {

    private static final String SP_NAME = "ddy_app_sp";
    private static final String KEY_IS_LOGIN = "key_is_login";
    private static final String KEY_USER_INFO = "key_user_info";
    private static final String KEY_DDY_UCID = "key_ddy_ucid";

    private static volatile AppSPUtils sInstance;

    private final SharedPreferences mSp;

    private AppSPUtils(Context context) {
        mSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static AppSPUtils getInstance() {
        if (sInstance == null) {
            synchronized (AppSPUtils.class) {
                if (sInstance == null) {
                    sInstance = new AppSPUtils(BaseApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    public boolean isLogin() {
        return mSp.getBoolean(KEY_IS_LOGIN, false);
    }

    /**
     * 记录登录成功
     */
    public void loginSuccess() {
        mSp.edit().putBoolean(KEY_IS_LOGIN, true).apply();
    }

    /**
     * 退出登录，清除登录状态与用户信息
     */
    public void logout() {
        mSp.edit().putBoolean(KEY_IS_LOGIN, false)
                .remove(KEY_USER_INFO)
                .remove(KEY_DDY_UCID)
                .apply();
    }

    public void putUserInfo(UserInfo userInfo) {
        mSp.edit().putString(KEY_USER_INFO, userInfo == null ? null : userInfo.toString()).apply();
    }

    /**
     * @return 没有保存时返回 null
     */
    public UserInfo getUserInfo() {
        String json = mSp.getString(KEY_USER_INFO, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return UserInfo.toObject(json);
    }

    /**
     * @return 未登录或 id 不是数字时返回 0
     */
    public long getUserId() {
        UserInfo userInfo = getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
            return 0;
        }
        try {
            return Long.parseLong(userInfo.getUserId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 用户在 OBS 上的目录名
     */
    public String getUserFolderName() {
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? null : userInfo.getUserFolderName();
    }

    public void setDdyUCID(String ucid) {
        mSp.edit().putString(KEY_DDY_UCID, ucid).apply();
    }

    public String getDdyUCID() {
        return mSp.getString(KEY_DDY_UCID, null);
    }

    public void put(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }
}
