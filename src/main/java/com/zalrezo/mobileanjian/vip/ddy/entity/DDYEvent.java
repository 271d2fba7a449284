/*
 * Defines value classes for events, each nested in a holder that is never instantiated and each
 * carrying the data of one event: a delay, a device remark, an avatar URL, a list position, an
 * upload size or an order id. Most set their fields at construction and expose them through
 * getters, and several carry no fields at all, so their type alone is the signal. Only the
 * order-id refresh event implements Parcelable, so it alone can be written to and rebuilt from an
 * Android Parcel.
 */
package com.zalrezo.mobileanjian.vip.ddy.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DDYEvent {

    /**
     * The private constructor keeps the outer class a pure namespace, so only the nested static
     * classes are ever created.
     */
    private DDYEvent() {
    }

    public static class CMDeviceGroupEvent {

        /**
         * 3 * 1000 gives 3000 ms; the no-arg constructor does not apply this value and leaves the
         * delay at 0, so callers wanting the default must pass it.
         */
        public static final int DEFAULT_DELAY_MILLISECOND = 3 * 1000;

        /**
         * Package-private, so code in the same package can read or write it directly as well as
         * through the accessors.
         */
        int delayMillisecond;

        public CMDeviceGroupEvent(int delayMillisecond) {
            this.delayMillisecond = delayMillisecond;
        }

        public CMDeviceGroupEvent() {
        }

        public int getDelayMillisecond() {
            return delayMillisecond;
        }

        public void setDelayMillisecond(int delayMillisecond) {
            this.delayMillisecond = delayMillisecond;
        }
    }

    public static class CMDeviceRemarkEvent {
        /**
         * Exposed both as a public field and through getters and setters, so writes through either
         * route change the same value.
         */
        public long deviceId;

        public String remark;


        public CMDeviceRemarkEvent() {
        }

        public CMDeviceRemarkEvent(long deviceId, String remark) {
            this.deviceId = deviceId;
            this.remark = remark;
        }

        public long getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    /**
     * Same shape as CMDeviceRemarkEvent but a separate type, so code that tells events apart by
     * class sees the two as different events.
     */
    public static class CMDeviceRemarkInnerEvent {
        public long deviceId;

        public String remark;

        public CMDeviceRemarkInnerEvent() {
        }

        public CMDeviceRemarkInnerEvent(long deviceId, String remark) {
            this.deviceId = deviceId;
            this.remark = remark;
        }

        public long getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    public static class UpdateAvatarEvent {
        private String avatarUrl;

        public UpdateAvatarEvent(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }

    /**
     * Has no fields; receiving an instance is the whole message.
     */
    public static class LoadApplicationUpdateUIEvent {

    }

    public static class OpenTransferListEvent {
        /**
         * Four distinct status codes, -1 for no check and 0 to 2 for the successive stages; the
         * class itself stores no status, only a position and a refresh flag.
         */
        public static final int STATUS_DONT_CHECK = -1;
        public static final int STATUS_UPLOADING = 0;
        public static final int STATUS_UPLOAD_COMPLETED = 1;
        public static final int STATUS_INSTALLED = 2;

        /**
         * Position and refresh flag are set only by the constructor and have no setters, so an
         * event keeps its values once built.
         */
        private int position;
        private boolean isRefresh;

        @Retention(RetentionPolicy.SOURCE)
        public @interface Status {
        }

        public OpenTransferListEvent(int position, boolean isRefresh) {
            this.position = position;
            this.isRefresh = isRefresh;
        }

        public int getPosition() {
            return position;
        }

        public boolean isRefresh() {
            return isRefresh;
        }
    }

    public static class UpdateCapacityEvent {

    }

    public static class UpdateInstallListEvent {

    }

    public static class BackToDeviceListEvent {

    }

    public static class UploadSizeTextEvent {
        private long size;

        public UploadSizeTextEvent(long size) {
            this.size = size;
        }

        public long getSize() {
            return size;
        }
    }

    public static class RefreshCloudMobileDeviceEvent implements Parcelable {
        private long orderId;

        public RefreshCloudMobileDeviceEvent(long orderId) {
            this.orderId = orderId;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds only a long and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes exactly one long; the Parcel constructor must read fields back in this same
            // order and count, or the rebuilt object gets the wrong value.
            dest.writeLong(this.orderId);
        }

        /**
         * Protected, so outside code normally rebuilds instances through CREATOR rather than
         * calling this directly.
         */
        protected RefreshCloudMobileDeviceEvent(Parcel in) {
            this.orderId = in.readLong();
        }

        /**
         * Android looks up this static CREATOR field to rebuild instances from a Parcel; newArray
         * just allocates a typed array of the requested size.
         */
        public static final Creator<RefreshCloudMobileDeviceEvent> CREATOR = new Creator<RefreshCloudMobileDeviceEvent>() {
            @Override
            public RefreshCloudMobileDeviceEvent createFromParcel(Parcel source) {
                return new RefreshCloudMobileDeviceEvent(source);
            }

            @Override
            public RefreshCloudMobileDeviceEvent[] newArray(int size) {
                return new RefreshCloudMobileDeviceEvent[size];
            }
        };

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }
    }

}
