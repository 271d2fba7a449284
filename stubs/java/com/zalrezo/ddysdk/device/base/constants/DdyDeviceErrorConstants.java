// Stand-in for the cloud-phone SDK's device error codes.
package com.zalrezo.ddysdk.device.base.constants;

public enum DdyDeviceErrorConstants {
    /** The media helper was not initialised, or nothing is playing. */
    NOT_INIT,
    /** A required argument is missing. */
    PARAM_ERROR,
    /** The device is rebooting or resetting. */
    DEVICE_BUSY
}
