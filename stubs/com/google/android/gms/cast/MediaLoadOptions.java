// Stand-in for com.google.android.gms.cast.MediaLoadOptions (play-services-cast): autoplay flag and
// start position of a load request.
package com.google.android.gms.cast;

public class MediaLoadOptions {
    private final boolean autoplay;
    private final long playPosition;

    private MediaLoadOptions(boolean autoplay, long playPosition) {
        this.autoplay = autoplay;
        this.playPosition = playPosition;
    }

    public boolean getAutoplay() {
        return autoplay;
    }

    public long getPlayPosition() {
        return playPosition;
    }

    public static class Builder {
        private boolean autoplay = true;
        private long playPosition = 0;

        public Builder setAutoplay(boolean autoplay) {
            this.autoplay = autoplay;
            return this;
        }

        public Builder setPlayPosition(long playPosition) {
            this.playPosition = playPosition;
            return this;
        }

        public MediaLoadOptions build() {
            return new MediaLoadOptions(autoplay, playPosition);
        }
    }
}
