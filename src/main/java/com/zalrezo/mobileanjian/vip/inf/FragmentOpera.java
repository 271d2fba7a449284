package com.zalrezo.mobileanjian.vip.inf;

/**
 * 由宿主Activity实现，Fragment通过它操作Activity的标题栏和当前页签
 */
public interface FragmentOpera {

    /**
     * 记录当前显示的Fragment
     */
    void setCurrentTag(String tag);

    /**
     * 初始化标题栏，参数形式：(title)、(type, title)、(type, title, opera)、(type, title, opera, count)
     */
    void iToolBarOpera(Object... objects);
}
