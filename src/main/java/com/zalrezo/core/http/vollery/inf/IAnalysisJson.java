package com.zalrezo.core.http.vollery.inf;

/**
 * 把服务器返回的字符串解析成界面要用的对象（在网络线程中调用）
 */
public interface IAnalysisJson {

    Object getData(String json);
}
