package com.syterex.gundam.utils.http;

import com.syterex.core.basecontent.http.inf.IAnalysisJson;
import com.syterex.core.basecontent.http.inf.IUIDataListener;

/**
 * 蜂窝 SDK 的请求帮助类，请求都带超时参数（毫秒）：
 * sendGetRequest(tag, url, timeOut)、sendPostRequest(tag, url, params, timeOut)、stopRequest(tag)。
 * 实现见 com.zalrezo.core.http.vollery.ActivityHttpHelper。
 */
public class ActivityHttpHelper extends com.zalrezo.core.http.vollery.ActivityHttpHelper {

    public ActivityHttpHelper(IUIDataListener uiDataListener, IAnalysisJson analysisJson) {
        super(uiDataListener, analysisJson);
    }
}
