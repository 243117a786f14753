// Stand-in for com.google.android.gms.cast.framework.media.ImagePicker (play-services-cast-framework): picks
// the image of a MediaMetadata to show; by default the first one.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

public class ImagePicker {
    public WebImage onPickImage(MediaMetadata mediaMetadata, ImageHints imageHints) {
        if (mediaMetadata == null || !mediaMetadata.hasImages()) {
            return null;
        }
        return mediaMetadata.getImages().get(0);
    }
}
