// Stand-in for com.google.android.gms.cast.MediaInfo (play-services-cast): the description of a media
// item sent to the receiver, built with MediaInfo.Builder.
package com.google.android.gms.cast;

import org.json.JSONObject;

public class MediaInfo {
    public static final int STREAM_TYPE_INVALID = -1;
    public static final int STREAM_TYPE_NONE = 0;
    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;

    private final String contentId;
    private int streamType = STREAM_TYPE_NONE;
    private String contentType;
    private MediaMetadata metadata;
    private JSONObject customData;

    MediaInfo(String contentId) {
        if (contentId == null) {
            throw new IllegalArgumentException("contentID cannot be null");
        }
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    public int getStreamType() {
        return streamType;
    }

    public String getContentType() {
        return contentType;
    }

    public MediaMetadata getMetadata() {
        return metadata;
    }

    public JSONObject getCustomData() {
        return customData;
    }

    public static class Builder {
        private final MediaInfo info;

        public Builder(String contentId) {
            this.info = new MediaInfo(contentId);
        }

        public Builder setStreamType(int streamType) {
            if (streamType < STREAM_TYPE_INVALID || streamType > STREAM_TYPE_LIVE) {
                throw new IllegalArgumentException("invalid stream type");
            }
            info.streamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            info.contentType = contentType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            info.metadata = metadata;
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            info.customData = customData;
            return this;
        }

        public MediaInfo build() {
            return info;
        }
    }
}
