// Stand-in for the cloud-phone SDK's order error codes.
package com.zalrezo.ddysdk.order.base.constants;

public enum DdyOrderErrorConstants {
    /** initKey has not been called. */
    NOT_INIT,
    /** A required argument is missing. */
    PARAM_ERROR,
    /** The device is rebooting or resetting. */
    DEVICE_BUSY
}
