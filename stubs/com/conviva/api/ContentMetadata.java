// Stand-in for com.conviva.api.ContentMetadata (Conviva SDK): the description of a viewed asset that a
// monitoring session reports.
package com.conviva.api;

import java.util.HashMap;
import java.util.Map;

public class ContentMetadata {
    public enum StreamType {
        UNKNOWN, LIVE, VOD
    }

    public String assetName;
    public Map<String, String> custom;
    public String defaultResource;
    public String viewerId;
    public String applicationName;
    public String streamUrl;
    public StreamType streamType = StreamType.UNKNOWN;
    public int duration = -1;
    public int encodedFrameRate = -1;

    public ContentMetadata() {
    }

    /** A copy; the custom map is copied too. */
    public ContentMetadata(ContentMetadata other) {
        this.assetName = other.assetName;
        this.custom = other.custom != null ? new HashMap<>(other.custom) : null;
        this.defaultResource = other.defaultResource;
        this.viewerId = other.viewerId;
        this.applicationName = other.applicationName;
        this.streamUrl = other.streamUrl;
        this.streamType = other.streamType;
        this.duration = other.duration;
        this.encodedFrameRate = other.encodedFrameRate;
    }
}
