package com.zalrezo.mobileanjian.vip.ddy.inf;

/**
 * 描述：懒加载，页面首次可见时才请求数据
 */
public interface ILazyLoad {

    /**
     * 首次加载，返回是否发起了请求
     */
    boolean firstdata();

    void loadData(int page);
}
