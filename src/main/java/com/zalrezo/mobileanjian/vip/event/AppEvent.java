package com.zalrezo.mobileanjian.vip.event;

import com.zalrezo.mobileanjian.vip.model.bean.MyApp;

import java.util.List;

/**
 * 我的应用(脚本分类)相关事件
 */
public class AppEvent {

    /**
     * 我的应用列表已重新读取
     */
    public static class UserAppListAdapterUpdateEvent {
        private List<MyApp> myApps;

        public UserAppListAdapterUpdateEvent(List<MyApp> myApps) {
            this.myApps = myApps;
        }

        public List<MyApp> getMyApps() {
            return myApps;
        }
    }
}
