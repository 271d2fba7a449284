// Stand-in for the iFlytek ad SDK's native ad listener.
package com.iflytek.voiceads;

import java.util.List;

public interface IFLYNativeListener {

    void onADLoaded(List<NativeADDataRef> adList);

    void onAdFailed(AdError adError);
}
