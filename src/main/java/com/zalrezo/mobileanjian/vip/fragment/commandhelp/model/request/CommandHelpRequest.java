package com.zalrezo.mobileanjian.vip.fragment.commandhelp.model.request;

import com.zalrezo.mobileanjian.vip.model.request.BaseRequestInfo;

/**
 * 命令帮助列表，Time 为本地列表的更新时间，服务器只返回之后有变化的命令
 */
public class CommandHelpRequest extends BaseRequestInfo {

    private String Time;

    public void setTime(String time) {
        Time = time;
    }
}
