/*
 * Prepares DRM-protected playback for the goods detail fragment once the presenter supplies a
 * stream address, start time, ticket and asset kind. It marks playback as pending, creates a new
 * media player, configures each item player, sets up the DRM agent and license acquisition, then
 * sets the data source and prepares the player asynchronously, starting from a resume position
 * when there is one. An exception during this setup resets and releases the player.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import app.network.ServerSetting;

import android.net.Uri;

import com.lantalia.mediaplayer.Configuration;
import com.lantalia.mediaplayer.MediaPlayer;
import com.lantalia.playready.Agent;
import com.lantalia.playready.DrmException;

import java.util.Objects;

import app.playback2.PlaybackLauncher;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ContentPlayPresenter;

/**
 * Media player callback.
 */
class MediaPlayerCallback implements ContentPlayPresenter.PlaybackListener {
    final GoodsDetailsFragmentPack fragment;
    /**
     * Start playback.
     */
    @Override
    public void onPlaybackReady(String uri, String correctionTime, String ticket, String assetKind) {
        this.fragment.playbackPending = true;
        Configuration configuration = Configuration.getInstance();
        // The startup bandwidth is written to the shared configuration before the player is
        // created.
        configuration.setInt("player.streaming.bandwidth.startup", 450000);
        this.fragment.mediaPlayer = new MediaPlayer();
        // With no item players the playback controller is closed and no data source is set.
        if (this.fragment.itemPlayers == null || this.fragment.itemPlayers.size() <= 0) {
            GoodsDetailsFragmentPack.closePlaybackController(this.fragment);
            return;
        }
        for (PlaybackLauncher launcher : this.fragment.itemPlayers) {
            GoodsDetailsFragmentPack.configureItemPlayer(this.fragment, launcher, assetKind, true);
        }
        try {
            // A failed agent setup is only printed, and the steps below still run.
            Agent.setup(this.fragment.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            final int startPosition;
            configuration.set("player.showPlaybackStatistics", "no");
            GoodsDetailsFragmentPack goodsDetailsFragmentPack = this.fragment;
            MediaPlayer vplayer = this.fragment.mediaPlayer;
            Objects.requireNonNull(goodsDetailsFragmentPack);
            boolean licensesCleaned = true;
            // A DrmException while cleaning expired licenses clears licensesCleaned instead of
            // stopping playback.
            try {
                Agent.cleanupExpiredLicenses();
            } catch (DrmException e2) {
                e2.getDrmError().getHexErrorCode();
                e2.getDrmError().getErrorName();
                licensesCleaned = false;
            }
            // The license acquisition settings are applied only when the expired licenses were cleaned up
            if (licensesCleaned) {
                vplayer.setDrmConfig("LICACQ_HTTP_HEADER", "Content-Type: text/xml; charset=utf-8\r\nSOAPAction: \"http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense\"\r\n");
                // The ticket, when present, is sent as the custom data of the license request.
                if (ticket != null) {
                    vplayer.setDrmConfig("LICACQ_CUSTOM_DATA", ticket);
                }
                vplayer.setDrmConfig("LICACQ_SERVER_URL", ServerSetting.resolve("https://playready.drmkeyserver.com/playready/rightsmanager.asmx"));
            }
            this.fragment.mediaPlayer.setDataSource(this.fragment.getContext(), Uri.parse(uri), null);
            // When the activity's current content item matches this fragment's, its last position
            // in milliseconds is turned into whole seconds and replaces correctionTime, so 95500
            // becomes "95"; a non-numeric contentItemIdText throws NumberFormatException, which
            // the catch below handles.
            long contentItemId = ((ResponsiveUIActivity) this.fragment.getActivity()).getContentItemId();
            if (contentItemId == Long.parseLong(this.fragment.contentItemIdText)) {
                correctionTime = "" + (((ResponsiveUIActivity) this.fragment.getActivity()).getLastPosition() / 1000);
            }
            // Seconds become milliseconds, so "95" gives a start of 95000.
            startPosition = Integer.parseInt(correctionTime) * 1000;
            // A positive start prepares from that position; the prepared listener then removes
            // itself and seeks to 0 when the start falls within the last second, for example a
            // start of 119500 with a duration of 120000.
            if (startPosition > 0) {
                this.fragment.mediaPlayer.prepareAsync(startPosition);
                this.fragment.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setOnPreparedListener(null);
                        int duration = mp.getDuration();
                        boolean resume = duration > 0 && startPosition >= duration - 1000;
                        if (resume) {
                            mp.seekTo(0);
                        }
                    }
                });
                return;
            }
            // With no saved position the player prepares from the beginning.
            this.fragment.mediaPlayer.prepareAsync();
        } catch (Exception e3) {
            e3.getMessage();
            // The player is reset and released so a failed setup does not keep holding it.
            if (this.fragment.mediaPlayer != null) {
                this.fragment.mediaPlayer.reset();
                this.fragment.mediaPlayer.release();
            }
        }
    }

    MediaPlayerCallback(GoodsDetailsFragmentPack fragment) {
        this.fragment = fragment;
    }
}
