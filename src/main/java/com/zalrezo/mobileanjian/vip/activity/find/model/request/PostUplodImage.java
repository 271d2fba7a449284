package com.zalrezo.mobileanjian.vip.activity.find.model.request;

import com.zalrezo.mobileanjian.vip.model.request.BaseRequestInfo;

/**
 * 发帖时上传图片的请求
 */
public class PostUplodImage extends BaseRequestInfo {
}
