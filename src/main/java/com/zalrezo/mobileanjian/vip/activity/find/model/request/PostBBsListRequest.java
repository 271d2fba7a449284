package com.zalrezo.mobileanjian.vip.activity.find.model.request;

import com.zalrezo.mobileanjian.vip.model.request.BaseRequestInfo;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 发表评论（POST 方式提交）
 */
public class PostBBsListRequest extends BaseRequestInfo {

    private long BBSID;
    private String UserID;
    private String Content;

    public void setBBSID(long BBSID) {
        this.BBSID = BBSID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * The signed parameters (same keys and values as toPrames) plus "sign", as a POST form.
     */
    public Map<String, String> toPostMapPrames() throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : initDefaultData().split("&")) {
            int i = pair.indexOf('=');
            map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        map.put("sign", getSign());
        return map;
    }
}
