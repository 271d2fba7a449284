// Stand-in for the Felink ad SDK's splash ad listener.
package com.felink.adSdk.adListener;

public interface SplashAdListener {

    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String msg);

    void onAdClick();

    boolean onFelinkAdClickCallBack(String url, Object jsonObject);
}
