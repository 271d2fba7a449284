package com.syterex.core.basecontent.http.inf;

/**
 * 与 com.zalrezo.core.http.vollery.inf.IUIDataListener 相同，供蜂窝 SDK 使用
 */
public interface IUIDataListener extends com.zalrezo.core.http.vollery.inf.IUIDataListener {
}
