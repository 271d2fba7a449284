package com.zalrezo.mobileanjian.vip.model.response;

import java.io.Serializable;

/**
 * 版本更新检测的返回
 */
public class UpdateResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Type："1" 可选更新，"2" 强制更新。Source 是发起检测的页面类名。
     */
    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private String Source;
        private String Type;

        public String getSource() {
            return Source;
        }

        public void setSource(String source) {
            Source = source;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        /**
         * 新版本名称、更新说明、安装包地址
         */
        private String VersionName;
        private String Content;
        private String Url;

        public String getVersionName() {
            return VersionName;
        }

        public String getContent() {
            return Content;
        }

        public String getUrl() {
            return Url;
        }
    }
}
