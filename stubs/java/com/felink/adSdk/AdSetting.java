// Stand-in for the Felink ad SDK's AdSetting: ad id, container and context of a request.
package com.felink.adSdk;

import android.content.Context;
import android.view.ViewGroup;

public class AdSetting {

    private final String adId;
    private final ViewGroup adContainer;
    private final Context context;

    private AdSetting(Builder builder) {
        adId = builder.adId;
        adContainer = builder.adContainer;
        context = builder.context;
    }

    public String getAdId() {
        return adId;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {
        private final String adId;
        private ViewGroup adContainer;
        private Context context;

        public Builder(String adId) {
            this.adId = adId;
        }

        public Builder setAdContainer(ViewGroup adContainer) {
            this.adContainer = adContainer;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public AdSetting build() {
            return new AdSetting(this);
        }
    }
}
