package com.zalrezo.mobileanjian.vip.inf;

/**
 * 云脚本上传/下载时遇到同名脚本的处理方式
 */
public interface IScriptUpOrDown {

    /**
     * 覆盖
     */
    void overlay();

    /**
     * 跳过
     */
    void skip();

    /**
     * 取消
     */
    void cancle();
}
