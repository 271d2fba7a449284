/*
 * Holds install task records, each for one app, with its name, package, icon, task id, status,
 * time, success and failure counts, and two lists of per-device logs. InstallLog gives one
 * device's id, number and error text. isOpen is a client-side flag carried alongside the data;
 * nothing here sets it from the other fields. The counts and the lists are set separately, so
 * nothing keeps SuccessCount equal to the size of InstallLogSuccess.
 */
package com.zalrezo.mobileanjian.vip.ddy.entity.response;

import java.util.ArrayList;
import java.util.List;

public class InstallListResult {
    /**
     * Null until setInstallLogList is called; the getter hands back the stored reference.
     */
    private List<InstallLogListBean> InstallLogList;

    public List<InstallLogListBean> getInstallLogList() {
        return InstallLogList;
    }

    public void setInstallLogList(List<InstallLogListBean> InstallLogList) {
        this.InstallLogList = InstallLogList;
    }

    public static class InstallLog {
        /**
         * DeviceId is a String here, while other classes in this package hold their DeviceId as
         * int or long.
         */
        private String DeviceId;
        private String DeviceNo;
        private String ErrorLog;

        public String getDeviceNo() {
            return DeviceNo;
        }

        public void setDeviceNo(String DeviceNo) {
            this.DeviceNo = DeviceNo;
        }

        public String getErrorLog() {
            return ErrorLog;
        }

        public void setErrorLog(String ErrorLog) {
            this.ErrorLog = ErrorLog;
        }

        public String getDeviceId() {
            return DeviceId;
        }

        public void setDeviceId(String DeviceId) {
            this.DeviceId = DeviceId;
        }
    }

    public static class InstallLogListBean {

        private String AppName;
        private String AppPackage;
        private String AppIco;
        private String InstallGuid; //安装任务的唯一id
        //    安装状态
        private int InstallStatus;

        public void setInstallTime(long installTime) {
            InstallTime = installTime;
        }

        //   安装时间
        private long InstallTime;

        public long getInstallTime() {
            return InstallTime;
        }

        /**
         * SuccessCount and FailCount are stored as given; neither is computed from the log lists.
         */
        private int SuccessCount;
        private int FailCount;


        public String getInstallGuid() {
            return InstallGuid;
        }

        public void setInstallGuid(String installGuid) {
            InstallGuid = installGuid;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        /**
         * Defaults to false and changes only through setOpen.
         */
        private boolean isOpen;

        /**
         * 安装成功和失败的设备记录
         */

        private List<InstallLog> InstallLogSuccess = new ArrayList<InstallLog>();
        /**
         * Both log lists start as empty ArrayLists, so their getters return a non-null list until
         * a setter replaces it. Passing null to setInstallLogSuccess or setInstallLogFail makes
         * the matching getter return null.
         */
        private List<InstallLog> InstallLogFail = new ArrayList<InstallLog>();

        public String getAppName() {
            return AppName;
        }

        public void setAppName(String AppName) {
            this.AppName = AppName;
        }

        public String getAppPackage() {
            return AppPackage;
        }

        public void setAppPackage(String AppPackage) {
            this.AppPackage = AppPackage;
        }

        public String getAppIco() {
            return AppIco;
        }

        public void setAppIco(String AppIco) {
            this.AppIco = AppIco;
        }

        public int getInstallStatus() {
            return InstallStatus;
        }

        public void setInstallStatus(int InstallStatus) {
            this.InstallStatus = InstallStatus;
        }

        public int getSuccessCount() {
            return SuccessCount;
        }

        public void setSuccessCount(int SuccessCount) {
            this.SuccessCount = SuccessCount;
        }

        public int getFailCount() {
            return FailCount;
        }

        public void setFailCount(int FailCount) {
            this.FailCount = FailCount;
        }

        public List<InstallLog> getInstallLogSuccess() {
            return InstallLogSuccess;
        }

        /**
         * Replaces the list reference; the previous list is neither cleared nor copied.
         */
        public void setInstallLogSuccess(List<InstallLog> InstallLogSuccess) {
            this.InstallLogSuccess = InstallLogSuccess;
        }

        public List<InstallLog> getInstallLogFail() {
            return InstallLogFail;
        }

        public void setInstallLogFail(List<InstallLog> InstallLogFail) {
            this.InstallLogFail = InstallLogFail;
        }

    }
}
