// Stand-in for the cloud-phone SDK's order callbacks.
package com.zalrezo.ddysdk.order;

import com.zalrezo.ddysdk.order.base.constants.DdyOrderErrorConstants;

public interface DdyOrderContract {

    interface TCallback<T> {
        void onSuccess(T data);

        void onFail(DdyOrderErrorConstants errorConstants, String message);
    }

    interface Callback {
        void onSuccess(Object data);

        void onFail(DdyOrderErrorConstants errorConstants, String message);
    }
}
