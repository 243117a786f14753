// Stand-in for com.google.android.gms.cast.framework.CastOptions (play-services-cast-framework): receiver
// app id, media options and reconnection flag, built with CastOptions.Builder.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.CastMediaOptions;

public class CastOptions {
    private final String receiverApplicationId;
    private final CastMediaOptions castMediaOptions;
    private final boolean enableReconnectionService;

    private CastOptions(String receiverApplicationId, CastMediaOptions castMediaOptions, boolean enableReconnectionService) {
        this.receiverApplicationId = receiverApplicationId;
        this.castMediaOptions = castMediaOptions;
        this.enableReconnectionService = enableReconnectionService;
    }

    public String getReceiverApplicationId() {
        return receiverApplicationId;
    }

    public CastMediaOptions getCastMediaOptions() {
        return castMediaOptions;
    }

    public boolean getEnableReconnectionService() {
        return enableReconnectionService;
    }

    public static final class Builder {
        private String receiverApplicationId = "";
        private CastMediaOptions castMediaOptions = new CastMediaOptions.Builder().build();
        private boolean enableReconnectionService = false;

        public Builder setReceiverApplicationId(String receiverApplicationId) {
            this.receiverApplicationId = receiverApplicationId;
            return this;
        }

        public Builder setCastMediaOptions(CastMediaOptions castMediaOptions) {
            this.castMediaOptions = castMediaOptions;
            return this;
        }

        public Builder setEnableReconnectionService(boolean enable) {
            this.enableReconnectionService = enable;
            return this;
        }

        public CastOptions build() {
            return new CastOptions(receiverApplicationId, castMediaOptions, enableReconnectionService);
        }
    }
}
