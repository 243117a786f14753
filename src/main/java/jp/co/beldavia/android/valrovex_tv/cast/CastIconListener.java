package jp.co.beldavia.android.valrovex_tv.cast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIController;
import com.google.android.gms.common.images.WebImage;

import jp.co.beldavia.android.valrovex_tv.view.NetworkImageView;

/**
 * Keeps the mini controller's album art in step with the item playing on the Cast device: the
 * image the picker chooses for the hints (or the first image of the metadata without a picker) is
 * loaded into the view, and the placeholder is shown when there is no session, no item or no
 * image.
 */
class CastIconListener extends UIController {
    private final NetworkImageView imageView;
    private final ImageHints imageHints;
    private final int placeholderResId;
    private final ImagePicker imagePicker;

    CastIconListener(NetworkImageView imageView, ImageHints imageHints, int placeholderResId, ImagePicker imagePicker) {
        this.imageView = imageView;
        this.imageHints = imageHints;
        this.placeholderResId = placeholderResId;
        this.imagePicker = imagePicker;
        imageView.setImageResource(placeholderResId);
    }

    @Override
    public void onMediaStatusUpdated() {
        RemoteMediaClient client = getRemoteMediaClient();
        MediaInfo mediaInfo = client != null ? client.getMediaInfo() : null;
        MediaMetadata metadata = mediaInfo != null ? mediaInfo.getMetadata() : null;
        WebImage image = null;
        if (metadata != null) {
            if (imagePicker != null) {
                image = imagePicker.onPickImage(metadata, imageHints);
            } else if (metadata.hasImages()) {
                image = metadata.getImages().get(0);
            }
        }
        if (image != null && image.getUrl() != null) {
            imageView.setImageURI(image.getUrl());
        } else {
            imageView.setImageResource(placeholderResId);
        }
    }

    @Override
    public void onSessionEnded() {
        super.onSessionEnded();
        imageView.setImageResource(placeholderResId);
    }
}
