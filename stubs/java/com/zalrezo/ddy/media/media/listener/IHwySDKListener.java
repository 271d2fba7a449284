// Stand-in for the cloud-phone media SDK's stream listener.
package com.zalrezo.ddy.media.media.listener;

import com.zalrezo.ddysdk.order.base.bean.NoticeSyncInfo;

public interface IHwySDKListener {

    void actionCodeCallback(int code, String message);

    void upFps(String fps);

    /** Round-trip times "min/avg/max/mdev" in ms. */
    void upPing(String pingRtt);

    void autoRotateScreen(int orientation);

    void upNoticeSyncInfo(NoticeSyncInfo noticeSyncInfo);

    void upClipboard(String clipContent);

    void upFrameTime(long frameTime);

    void upTraffic(long up, long down);
}
