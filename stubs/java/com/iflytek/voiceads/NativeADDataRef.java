// Stand-in for the iFlytek ad SDK's NativeADDataRef (one native ad). The stand-in delivers no
// ad, so no instance is ever handed to the app.
package com.iflytek.voiceads;

import android.view.View;

public interface NativeADDataRef {

    String getImage();

    String getAdSourceMark();

    boolean onExposured(View view);

    boolean onClicked(View view);
}
