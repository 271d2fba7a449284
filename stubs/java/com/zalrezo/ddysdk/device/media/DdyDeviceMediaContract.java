// Stand-in for the cloud-phone SDK's media callback ("failuer" is spelled so).
package com.zalrezo.ddysdk.device.media;

import com.zalrezo.ddysdk.device.base.constants.DdyDeviceErrorConstants;

public interface DdyDeviceMediaContract {

    interface Callback {
        void success(Object data);

        void failuer(DdyDeviceErrorConstants errorConstants, String message);
    }
}
