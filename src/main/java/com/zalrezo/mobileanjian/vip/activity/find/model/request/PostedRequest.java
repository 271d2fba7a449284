package com.zalrezo.mobileanjian.vip.activity.find.model.request;

import com.zalrezo.mobileanjian.vip.model.request.BaseRequestInfo;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 发帖。ImgList 是图片编码串的 JSON 数组，调用方 addFilter("ImgList") 把它排除在签名之外，
 * 但它仍随表单一起提交。
 */
public class PostedRequest extends BaseRequestInfo {

    private String UserID;
    private String Title;
    private String Content;
    private String ImgList;

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setImgList(String imgList) {
        ImgList = imgList;
    }

    /**
     * The signed parameters (same keys and values as toPrames) plus "sign", and the filtered
     * image list under its lowercased name, as a POST form.
     */
    public Map<String, String> toPostMapPrames() throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : initDefaultData().split("&")) {
            int i = pair.indexOf('=');
            map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        map.put("sign", getSign());
        map.put("imglist", ImgList == null ? "" : ImgList);
        return map;
    }
}
