package com.zalrezo.mobileanjian.vip.activity.find.event;

/**
 * 我的收藏相关事件
 */
public class FindMyCollectEventDelete {

    /**
     * 删除收藏后的收藏数
     */
    public static class MyCollectEventDelete {
        private int collectCount;

        public MyCollectEventDelete(int collectCount) {
            this.collectCount = collectCount;
        }

        public int getCollectCount() {
            return collectCount;
        }
    }
}
