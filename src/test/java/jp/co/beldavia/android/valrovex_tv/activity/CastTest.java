/*
 * Tests that with a Google Cast session started, playback goes to the receiver, and the mini and
 * expanded controllers show it. sessions() reaches the SessionManager of the shared CastContext,
 * and endSession ends any session after every test. Without that, the shared instance would carry
 * a session into the next test. idleUntilLoaded polls the current session's RemoteMediaClient
 * until it reports loaded media. One test starts the session before pressing Play. The other
 * starts it during a local play, which must finish the player activity and resume on the receiver
 * near the local position.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import org.json.JSONObject;

import java.time.Duration;

import app.dialog.OpenGoodsDialog;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.cast.ExpandedControlsActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.PlayerActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** With a Cast device chosen, Play loads the stream onto it; the mini and expanded controllers show it. */
@RunWith(RobolectricTestRunner.class)
public class CastTest {
    /**
     * StreamTest and NextEpisodeTest helpers take this rule to log in and to count requests.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    static SessionManager sessions() {
        return CastContext.getSharedInstance(RuntimeEnvironment.getApplication()).getSessionManager();
    }

    @After
    public void endSession() {
        // The true argument also stops casting on the receiver, not just the sender's session.
        sessions().endCurrentSession(true);
    }

    /** The media the receiver has loaded, once it has. */
    static RemoteMediaClient idleUntilLoaded() throws InterruptedException {
        // Needs a current Cast session, so call it only after startSession. It returns null when
        // nothing loads in the roughly 15 s of polling.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RemoteMediaClient client = sessions().getCurrentCastSession().getRemoteMediaClient();
            if (client.getMediaInfo() != null) {
                return client;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void playWithACastDeviceChosenLoadsTheStreamOntoIt() throws Exception {
        ResponsiveUIActivity ui = StreamTest.startLoggedIn(standIn, "U0001");
        // The user picks the Cast device in the Cast dialog.
        sessions().startSession(CastContext.getSharedInstance(ui).getStandInDevice());
        StreamTest.playButton(StreamTest.openDetail(ui, "200003")).performClick();
        // Play first raises an OpenGoodsDialog, and only its confirm button starts playback.
        StreamTest.idleUntilDialog(OpenGoodsDialog.class).getConfirmButton().performClick();

        RemoteMediaClient client = idleUntilLoaded();
        assertNotNull("the stream is loaded onto the device; server saw " + standIn.server.requests, client);
        // A device token request for the Cast device must have been made.
        assertTrue(StreamTest.count(standIn, "/giveDeviceTerminalTokenChromecast/") > 0);
        MediaInfo media = client.getMediaInfo();
        assertTrue(media.getContentId(), media.getContentId().contains("/vod/200003/manifest.mpd(format=mpd-time-csf)"));
        JSONObject custom = media.getCustomData();
        assertTrue(custom.getString("licenseUrl").contains("playready."));
        assertTrue(custom.getString("licenseCustomData").startsWith("lt-"));
        assertEquals(16, custom.getInt("xClient"));
        String playId = custom.getJSONObject("notifyPlayStatusInfo").getString("notifyPlayStatusId");
        assertTrue(custom.getString("licenseCustomData").endsWith(playId));
        assertTrue(client.isPlaying());

        // The mini controller shows the title; the expanded controls open.
        View mini = ui.findViewById(R.id.cast_mini_controller);
        // The idle lets the mini controller react to the loaded media before its visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, mini.getVisibility());
        assertEquals("Harbor Run", ((TextView) mini.findViewById(R.id.title_view)).getText().toString());
        Intent expanded = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Drains the started-activity queue, skipping other activities, until
        // ExpandedControlsActivity turns up or the queue is empty.
        while (expanded != null && !ExpandedControlsActivity.class.getName().equals(expanded.getComponent().getClassName())) {
            expanded = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the expanded controls open", expanded);
    }

    @Test
    public void castingDuringALocalPlayHandsOverAtItsPosition() throws Exception {
        ActivityController<ResponsiveUIActivity> home = StreamTest.startLoggedInController(standIn, "U0001");
        ResponsiveUIActivity ui = home.get();
        ActivityController<PlayerActivity> player = NextEpisodeTest.play(standIn, ui, "200003");
        // The main screen is paused and stopped, as it would be behind the player activity.
        home.pause().stop();
        // Advances the looper clock 75 s, so the local play stands near 75,000 ms when casting
        // begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(75));

        // The user picks the Cast device while the local player plays.
        sessions().startSession(CastContext.getSharedInstance(ui).getStandInDevice());
        for (int i = 0; i < 300 && !player.get().isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("the local player hands over and closes", player.get().isFinishing());
        Intent result = shadowOf(player.get()).getResultIntent();
        assertEquals(1000, result.getIntExtra("error_code", 0));
        // The player's result is fed to the main screen by hand, and the screen is restarted. From
        // there the stream is expected to load onto the receiver.
        ui.onActivityResult(0, shadowOf(player.get()).getResultCode(), result);
        home.restart().resume();

        RemoteMediaClient client = idleUntilLoaded();
        assertNotNull("the stream is loaded onto the device; server saw " + standIn.server.requests, client);
        assertTrue(client.getMediaInfo().getContentId().contains("/vod/200003/manifest.mpd"));
        long position = client.getApproximateStreamPosition();
        // 74,000 to 76,000 ms allows one second either side of the 75 s idled above.
        assertTrue("the receiver starts where the local play stopped: " + position, position >= 74000 && position <= 76000);
    }
}
