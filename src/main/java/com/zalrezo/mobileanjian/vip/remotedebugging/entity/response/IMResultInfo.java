package com.zalrezo.mobileanjian.vip.remotedebugging.entity.response;

/**
 * 远程调试 IM 服务器的地址、端口和登录令牌
 */
public class IMResultInfo {

    public String IMServerHost;
    public int IMServerPort;
    public String IMToken;

    @Override
    public String toString() {
        return "IMResultInfo{" +
                "IMServerHost='" + IMServerHost + '\'' +
                ", IMServerPort=" + IMServerPort +
                '}';
    }
}
