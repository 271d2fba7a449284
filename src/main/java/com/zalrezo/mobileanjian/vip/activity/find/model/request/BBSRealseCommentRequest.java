package com.zalrezo.mobileanjian.vip.activity.find.model.request;

import com.zalrezo.mobileanjian.vip.model.request.BaseRequestInfo;

/**
 * 发表评论（GET 方式提交）
 */
public class BBSRealseCommentRequest extends BaseRequestInfo {
}
