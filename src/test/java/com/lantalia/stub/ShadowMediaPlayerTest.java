package com.lantalia.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lantalia.mediaplayer.MediaPlayer;
import com.lantalia.playready.Agent;
import com.lantalia.playready.Decoder;
import com.lantalia.playready.DrmError;
import com.lantalia.playready.DrmException;
import com.lantalia.playready.LibraryLoader;
import com.lantalia.playready.ProtectionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The engine stand-ins report the player's states and refuse licences. */
@RunWith(RobolectricTestRunner.class)
public class ShadowMediaPlayerTest {

    @Test
    public void preparesPlaysAndCompletes() {
        MediaPlayer mp = new MediaPlayer();
        final boolean[] prepared = {false};
        final boolean[] completed = {false};
        mp.setOnPreparedListener(p -> prepared[0] = true);
        mp.setOnCompletionListener(p -> completed[0] = true);
        mp.setDataSource("/sdcard/movie.mp4");
        ShadowMediaPlayer shadow = Shadow.extract(mp);
        shadow.setDuration(5000);

        mp.prepareAsync();
        ShadowLooper.idleMainLooper();
        assertTrue(prepared[0]);

        mp.start();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertTrue(mp.isPlaying());
        assertEquals(2000, mp.getCurrentPosition());

        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertTrue(completed[0]);
        assertFalse(mp.isPlaying());
        assertEquals(5000, mp.getCurrentPosition());
    }

    @Test
    public void licenceAcquisitionIsRefused() {
        LibraryLoader.loadLibrary(null);
        assertFalse(Decoder.isPlayReadyContent("/sdcard/movie.ismv"));
        try {
            Agent.generateLicenseRequestMessage(ProtectionData.fromPlayReadyProtectionHeader("AAAA"), null);
            fail("a licence request was generated");
        } catch (Throwable t) {
            assertTrue(t instanceof DrmException);
            assertEquals(DrmError.DRM_E_NOTIMPL, ((DrmException) t).getDrmError().getErrorCode());
        }
    }
}
