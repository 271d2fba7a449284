/*
 * Reports an install result: the related log id, an install status code and the error log text.
 */
package com.zalrezo.mobileanjian.vip.ddy.entity.request;

public class FeedbackInstallRequest extends CMBaseRequestValueInfo {
    public FeedbackInstallRequest(CMBaseRequestValueInfo baseParams){
        super(baseParams);
    }

    //关联的日志Id
    public long LogId;
    //安装状态
    public int InstallStatus;
    //失败日志
    public String ErrorLog;
}
