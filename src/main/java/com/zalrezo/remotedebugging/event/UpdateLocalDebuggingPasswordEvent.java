package com.zalrezo.remotedebugging.event;

/**
 * 用户在远程调试码弹窗中修改了调试密码
 */
public class UpdateLocalDebuggingPasswordEvent {

    private String debuggingCode;

    public UpdateLocalDebuggingPasswordEvent(String debuggingCode) {
        this.debuggingCode = debuggingCode;
    }

    public String getDebuggingCode() {
        return debuggingCode;
    }
}
