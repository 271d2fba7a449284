package com.zalrezo.mobileanjian.vip.model.request;

/**
 * 穿山甲广告状态上报：广告配置 id 和动作类型
 */
public class PangolinAdStatusRequestInfo extends SLBaseRequestInfo {

    private long CfgID;
    private int ActionType;

    public PangolinAdStatusRequestInfo(SLBaseRequestInfo baseRequestInfo) {
        super(baseRequestInfo);
    }

    public void setCfgID(long cfgID) {
        CfgID = cfgID;
    }

    public void setActionType(int actionType) {
        ActionType = actionType;
    }
}
