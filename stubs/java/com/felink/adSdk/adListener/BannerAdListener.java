// Stand-in for the Felink ad SDK's banner ad listener.
package com.felink.adSdk.adListener;

public interface BannerAdListener {

    void onAdPresent();

    void onAdFailed(String msg);

    void onAdClick();

    boolean onFelinkAdClickCallBack(String url, Object jsonObject);
}
