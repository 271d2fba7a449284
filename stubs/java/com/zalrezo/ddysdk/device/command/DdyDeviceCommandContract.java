// Stand-in for the cloud-phone SDK's device command callbacks ("failuer" is spelled so).
package com.zalrezo.ddysdk.device.command;

import com.zalrezo.ddysdk.device.base.constants.DdyDeviceErrorConstants;

public interface DdyDeviceCommandContract {

    interface Callback<T> {
        void success(T data);

        void failuer(DdyDeviceErrorConstants errorConstants, String message);
    }

    interface ScreenCap {
        interface IView {
            void updateScreenCap(long deviceOrderId, byte[] bytes);

            void updateScreenCapFailure(long deviceOrderId, DdyDeviceErrorConstants errorConstants, String message);
        }
    }
}
