// Stand-in for com.google.android.gms.cast.MediaMetadata (play-services-cast): typed key/value metadata
// and images of a media item.
package com.google.android.gms.cast;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaMetadata {
    public static final int MEDIA_TYPE_GENERIC = 0;
    public static final int MEDIA_TYPE_MOVIE = 1;
    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    public static final String KEY_RELEASE_DATE = "com.google.android.gms.cast.metadata.RELEASE_DATE";

    private final int mediaType;
    private final Map<String, Object> values = new HashMap<>();
    private final List<WebImage> images = new ArrayList<>();

    public MediaMetadata(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    /**
     * A value of another type gives null here. The real class throws IllegalArgumentException when
     * a predefined key such as KEY_RELEASE_DATE is read with the getter of another type.
     */
    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    public void putDate(String key, Calendar value) {
        values.put(key, value.clone());
    }

    public Calendar getDate(String key) {
        Object value = values.get(key);
        return value instanceof Calendar ? (Calendar) ((Calendar) value).clone() : null;
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public void addImage(WebImage image) {
        images.add(image);
    }

    public List<WebImage> getImages() {
        return images;
    }

    public boolean hasImages() {
        return !images.isEmpty();
    }
}
