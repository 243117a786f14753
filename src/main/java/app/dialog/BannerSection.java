package app.dialog;

import android.app.Activity;

import app.playback2.PlaybackLauncher;

/**
 * Starts the purchased item once the order has given a watch right. It is the playback launcher
 * for the item, created by VideoQualityDialog.handleAuthorityResult and clicked at once.
 */
class BannerSection extends PlaybackLauncher {

    BannerSection(VideoQualityDialog dialog, Activity activity, String contentItemId, String contentName,
                  boolean showMessageOnly, String mainTrailerDiv, boolean offlineEnabled, boolean downloadOnly) {
        super(activity, contentItemId, contentName, showMessageOnly, mainTrailerDiv, offlineEnabled, downloadOnly);
    }
}
