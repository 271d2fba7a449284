/*
 * Holds values shared across the program: UI delays in milliseconds, an SDK type tag, a preference
 * key, a request code, plus mutable statics for the SDK app key, whether that key has been
 * initialized, and UCID.
 */
package com.zalrezo.mobileanjian.vip.ddy.constant;

public class Constants {

    //退出界面的延时
    public static final int EXIT_ACTIVITY_DELAY=300;

    //已经初始化了sdk appkey
    public static boolean DDY_SDK_APP_KEY_HAS_INIT = false;

    //sdk 工具类型
    public static final String DDY_SDK_TYPE = "yunphone";

    //sdk AppKey
    public static String DDY_SDK_APP_KEY = "";

    //设备截图默认延时
    public static final int DEVICE_SCREEN_SHOT_DEFAULT_DELAY = 2000;

    //客服qq保存在sp中的key
    public static final String DDY_CONTACT_QQ_KEY = "ddy_contact_qq_key";

    public static String UCID = "";

    public static final int REQUEST_CODE_APP_INSTALL = 10000;

}
