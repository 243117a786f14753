/*
 * Drives the player through an item of a series and checks the next-episode flow. Skip-next
 * becomes enabled after /getSequel/ answers. Clicking it, or reaching the end of the 24-minute
 * episode, shows the watch-period confirmation. Confirming finishes the player with a result
 * carrying item 200005, and the launcher turns that result into a new PlayerActivity start. Item
 * 200006 leaves skip-next disabled. play covers the shared steps: detail page, play button,
 * confirmation, player start and surface. skipNext reaches the button by reflection into the video
 * view's controller.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import app.databinding.player.PlayerControlsBinding;
import app.dialog.OpenGoodsDialog;
import jp.co.beldavia.android.valrovex_tv.player.ui.PlayerActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.PlayerLauncherActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.PlayerParam;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The player offers the next item of the series (/getSequel/) and skip-next plays it. */
@RunWith(RobolectricTestRunner.class)
public class NextEpisodeTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /** The player's skip-next button (the controls are bound to no view id). */
    static View skipNext(PlayerActivity player) {
        // The controls have no view id, so the button is read through the video view's
        // mediaController field and its viewBinding field; renaming either field breaks this
        // helper.
        Object controller = ReflectionHelpers.getField(player.getVideoView(), "mediaController");
        PlayerControlsBinding controls = ReflectionHelpers.getField(controller, "viewBinding");
        return controls.buttonNext;
    }

    /** Plays the item from its detail page, confirming the watch period, and shows the player's surface. */
    static ActivityController<PlayerActivity> play(StandIn standIn, ResponsiveUIActivity ui, String itemId) throws Exception {
        // This confirmation is the watch period of the item being opened; the next episode asks
        // again later.
        StreamTest.playButton(StreamTest.openDetail(ui, itemId)).performClick();
        StreamTest.idleUntilDialog(OpenGoodsDialog.class).getConfirmButton().performClick();
        // A null intent means the detail page started no player, and the assertion then lists the
        // requests the server saw.
        Intent launch = StreamTest.idleUntilStarted(ui);
        assertNotNull("the player starts; server saw " + standIn.server.requests, launch);
        ActivityController<PlayerActivity> player = StreamTest.startPlayer(launch);
        StreamTest.showSurface(player.get());
        return player;
    }

    @Test
    public void skipNextAsksThenPlaysTheNextEpisode() throws Exception {
        ResponsiveUIActivity ui = StreamTest.startLoggedIn(standIn, "U0001");
        // Item 200004 has a following item, 200005; the assertions below depend on that pair.
        ActivityController<PlayerActivity> player = play(standIn, ui, "200004");
        View next = skipNext(player.get());
        // Skip-next is enabled only after the sequel answer is applied, so the loop idles the main
        // looper and sleeps 50 ms, up to 300 rounds.
        for (int i = 0; i < 300 && !next.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("skip-next is offered; server saw " + standIn.server.requests, next.isEnabled());

        // The next episode's watch period has not started: the player asks first.
        next.performClick();
        OpenGoodsDialog confirm = StreamTest.idleUntilDialog(OpenGoodsDialog.class);
        assertNotNull("the player asks before the next episode", confirm);
        confirm.getConfirmButton().performClick();
        // Confirming finishes this player instead of switching the video in place; the loop waits
        // until isFinishing is true.
        for (int i = 0; i < 300 && !player.get().isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("the player closes for the next one", player.get().isFinishing());
        // The next item travels back in the result intent as a serializable PlayerParam under
        // "key".
        Intent result = shadowOf(player.get()).getResultIntent();
        PlayerParam second = (PlayerParam) result.getSerializableExtra("key");
        assertEquals("the next episode is episode 2", 200005, second.getItemId());
        assertTrue(second.getVideoURI().endsWith("/vod/200005/manifest.mpd"));

        // The launcher hands it to a new player.
        PlayerLauncherActivity launcher = Robolectric.buildActivity(PlayerLauncherActivity.class,
                new Intent(ui, PlayerLauncherActivity.class)).get();
        shadowOf(launcher).receiveResult(new Intent(launcher, PlayerActivity.class), 1, result);
        Intent again = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(200005, ((PlayerParam) again.getSerializableExtra("key")).getItemId());
    }

    /** An episode played to its end, the length its manifest gives, offers the next one. */
    @Test
    public void theEndOfAnEpisodeOffersTheNext() throws Exception {
        ResponsiveUIActivity ui = StreamTest.startLoggedIn(standIn, "U0001");
        ActivityController<PlayerActivity> player = play(standIn, ui, "200004");
        // The method reference passes isEnabled as the condition idleUntil polls.
        assertTrue("the next episode is known; server saw " + standIn.server.requests, DownloadTest.idleUntil(skipNext(player.get())::isEnabled));
        // The length comes from the manifest: 24 * 60 * 1000 = 1,440,000 ms.
        assertEquals("24 minutes", 24 * 60 * 1000, player.get().getVideoView().getDuration());
        // idleFor moves the main looper's clock ahead 24 minutes and runs the delayed tasks due by
        // then, so playback reaches its end without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(24));
        assertNotNull("the player asks before the next episode", StreamTest.idleUntilDialog(OpenGoodsDialog.class));
    }

    @Test
    public void theLastEpisodeOffersNoNext() throws Exception {
        ResponsiveUIActivity ui = StreamTest.startLoggedIn(standIn, "U0001");
        ActivityController<PlayerActivity> player = play(standIn, ui, "200006");
        // Waiting until /getSequel/ has been requested once ensures that a disabled button
        // reflects the answer, not a request still pending.
        StreamTest.idleUntilRequested(standIn, "/getSequel/", 1);
        // Twenty more rounds of 50 ms (about 1 s) let that answer be applied before the button is
        // checked.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse("no skip-next after the last episode", skipNext(player.get()).isEnabled());
    }
}
