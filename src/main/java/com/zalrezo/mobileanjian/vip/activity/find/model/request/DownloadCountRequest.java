package com.zalrezo.mobileanjian.vip.activity.find.model.request;

import com.zalrezo.mobileanjian.vip.model.request.BaseRequestInfo;

/**
 * 应用下载量统计
 */
public class DownloadCountRequest extends BaseRequestInfo {

    private long GameID;

    public void setGameID(long gameID) {
        GameID = gameID;
    }
}
