/*
 * Drives the play flow under Robolectric: a logged-in start reaches ResponsiveUIActivity, a detail
 * page opens, the play button is pressed, the confirmation dialogs are answered, and the launcher
 * and player activities are built from the intent the UI started. The static helpers idle the main
 * looper in rounds 50 ms apart, up to a fixed count, because server answers arrive on other
 * threads. On time-out they return null or simply stop, so every caller asserts on what they give.
 * Requests recorded by standIn's server are counted by path suffix to check which calls the app
 * made, and TrailerTest reuses the start and player helpers.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.dialog.ConfirmDialog;
import app.dialog.OpenGoodsDialog;
import app.playback2.ContentDetailLauncher;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.PlayerActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.PlayerLauncherActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.DetailFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.PlayerParam;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** Play on a title's detail page streams it in the player; the result comes back with the position. */
@RunWith(RobolectricTestRunner.class)
public class StreamTest {
    /**
     * Each test gets its own rule instance; its server's requests list is read by count and quoted
     * in failure messages.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /** The app starts with a stored login of the user (as LogoutTest) and reaches Home. */
    static ResponsiveUIActivity startLoggedIn(StandIn standIn, String userId) throws Exception {
        // Only the activity is returned; callers that must drive lifecycle steps use
        // startLoggedInController instead.
        return startLoggedInController(standIn, userId).get();
    }

    /**
     * Builds the UI from the very intent LoadingActivity started, so the UI sees the extras the
     * loading step passed on.
     */
    static ActivityController<ResponsiveUIActivity> startLoggedInController(StandIn standIn, String userId) throws Exception {
        // The login is stored before LoadingActivity is built, so its start already runs as this
        // user.
        standIn.storedLogin(userId);
        return Robolectric.buildActivity(ResponsiveUIActivity.class,
                HomeTest.idleUntilStarted(Robolectric.buildActivity(LoadingActivity.class).setup().get())).setup();
    }

    /** A tap on the item's card in a list opens its detail page, once its buttons follow the watch right. */
    static DetailFragment openDetail(ResponsiveUIActivity ui, String itemId) throws InterruptedException {
        // The bundle carries only the item id under "ContentItemId", as a list card would hand it
        // over.
        Bundle card = new Bundle();
        card.putString("ContentItemId", itemId);
        // The detail fragments already present are recorded first, so DetailTest.idleUntilDetail
        // can tell a newly opened page from one opened earlier in the same test.
        List<DetailFragment> before = DetailTest.all(ui.getSupportFragmentManager().getFragments(), DetailFragment.class);
        // The launcher's click handler is called directly with a null view, in place of a tap on a
        // card; the layout type is the one resolved for 1.
        new ContentDetailLauncher(ui, BaseFragment.resolveLayoutTypeFor(1), card).onClick(null);
        DetailFragment detail = DetailTest.idleUntilDetail(ui, before);
        assertNotNull("the detail page opens", detail);
        // The page is returned only once its buttons reflect the user's watch rights, so
        // playButton sees the right button.
        return DetailTest.idleUntilRights(detail);
    }

    /** The play button the detail page shows: free watch, rental or purchase. */
    static View playButton(DetailFragment detail) {
        // The three buttons are tried in this order and the first one shown wins; a page with no
        // view, or none of them shown, gives null.
        for (int id : new int[] {R.id.freewatch_play, R.id.rentalplaybutton, R.id.estplaybutton}) {
            View button = detail.getView() == null ? null : detail.getView().findViewById(id);
            if (button != null && button.isShown()) {
                return button;
            }
        }
        return null;
    }

    /**
     * Looks through all shown dialogs, not only the latest, since other dialogs can be open.
     * isInstance matches subclasses of type too. Up to 300 rounds about 50 ms apart, then null.
     */
    static <T extends Dialog> T idleUntilDialog(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(dialog) && dialog.isShowing()) {
                    return type.cast(dialog);
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The message dialog showing this text, once it shows. */
    static AlertDialog idleUntilMessage(String text) throws InterruptedException {
        // The message text must match exactly, so callers pass the string resolved from resources,
        // as in ui.getString(...).
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof AlertDialog && dialog.isShowing()
                        && text.equals(String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText()))) {
                    return (AlertDialog) dialog;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so a second call waits
     * for a later start rather than returning the same one again.
     */
    static Intent idleUntilStarted(android.app.Activity activity) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Confirms the start of the watch period the app asks for; the player's launch the app then starts. */
    static Intent confirmAndStart(StandIn standIn, android.app.Activity ui) throws InterruptedException {
        // Waits for the watch-period confirmation; without it the launch below never comes.
        OpenGoodsDialog confirm = idleUntilDialog(OpenGoodsDialog.class);
        assertNotNull("the start of the watch period is confirmed; server saw " + standIn.server.requests, confirm);
        // The app starts the player's launch only after this confirmation.
        confirm.getConfirmButton().performClick();
        Intent launch = idleUntilStarted(ui);
        assertNotNull("the player starts; server saw " + standIn.server.requests, launch);
        return launch;
    }

    /** The launcher the app started runs, and starts the player with the PlayerParam it was given (on a device with an id). */
    static ActivityController<PlayerActivity> startPlayer(Intent launch) {
        // A device id is written to secure settings before the launcher is built, since the
        // launcher starts the player during its setup.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals(PlayerLauncherActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create through resume, so the player intent is already started when the
        // next line reads it.
        PlayerLauncherActivity launcher = Robolectric.buildActivity(PlayerLauncherActivity.class, launch).setup().get();
        Intent player = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        return Robolectric.buildActivity(PlayerActivity.class, player).setup();
    }

    /** The device's display gives the player's video view its surface, once the view is made. */
    static void showSurface(PlayerActivity player) throws InterruptedException {
        // Robolectric's SurfaceView never creates a surface by itself, so each callback registered
        // on the fake holder is told surfaceCreated by hand.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SurfaceView view = surfaceIn(player.getVideoView());
            if (view != null) {
                ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
                // The callbacks are copied first, so a callback that adds or removes callbacks
                // while called doesn't break the loop.
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                }
                // With no callback registered yet nothing was notified, so the loop goes on until
                // the player registers one; after 300 rounds it stops without failing.
                if (!holder.getCallbacks().isEmpty()) {
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
            Thread.sleep(50);
        }
    }

    /**
     * Depth-first search that returns the first SurfaceView found; a view that is not a ViewGroup
     * ends the loop at once through the instanceof check.
     */
    static SurfaceView surfaceIn(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SurfaceView found = surfaceIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Idles the main looper until the server has seen the request, while the network threads answer. */
    static void idleUntilRequested(StandIn standIn, String path, int times) throws InterruptedException {
        // Stops as soon as the count reaches times, or after 300 rounds, without failing; callers
        // assert afterwards where it matters.
        for (int i = 0; i < 300 && count(standIn, path) < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * For example, with two requests ending in "/notifyPlayStatus/" and one ending in
     * "/getContentsUrl/", count for "/notifyPlayStatus/" is 2.
     */
    static int count(StandIn standIn, String path) {
        int n = 0;
        for (String request : standIn.server.requests) {
            n += request.endsWith(path) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void playOnAFreeTitleStreamsItAndReturnsThePosition() throws Exception {
        ResponsiveUIActivity ui = startLoggedIn(standIn, "U0001");
        DetailFragment detail = openDetail(ui, "200003");
        View play = playButton(detail);
        assertNotNull("the detail page of a free title shows a play button; server saw " + standIn.server.requests, play);
        play.performClick();
        // The watch period of the item is confirmed before it starts.
        Intent launch = confirmAndStart(standIn, ui);
        // The player's parameters travel as a Serializable extra under "key".
        PlayerParam param = (PlayerParam) launch.getSerializableExtra("key");
        assertEquals(200003, param.getItemId());
        assertTrue(param.getVideoURI(), param.getVideoURI().endsWith("/vod/200003/manifest.mpd"));
        assertFalse(param.getNotifyPlayStatusId().isEmpty());
        // All three calls must have been made before the launch was started.
        for (String path : new String[] {"/getAuthorityWatch/", "/giveDeviceTerminalToken/", "/getContentsUrl/"}) {
            assertTrue(path + " was asked", count(standIn, path) > 0);
        }

        ActivityController<PlayerActivity> player = startPlayer(launch);
        showSurface(player.get());
        // Waiting for the first play-status report makes sure the player is playing before the
        // clock moves on.
        idleUntilRequested(standIn, "/notifyPlayStatus/", 1);
        // The engine stand-in plays on the clock: 90 s later the user leaves the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        player.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the player closes", player.get().isFinishing());
        Intent result = shadowOf(player.get()).getResultIntent();
        // Result code 1 on a normal close; the refused-licence test expects 2 for a failed play.
        assertEquals(1, shadowOf(player.get()).getResultCode());
        int position = result.getIntExtra("last_position", -1);
        // A window of 1000 ms either side of 90000 ms allows for time played before and after the
        // idled 90 s.
        assertTrue("the last position is about 90 s: " + position, position >= 89000 && position <= 91000);
        // Hands the result to the UI as a returned activity result would arrive, with request code
        // 0.
        ui.onActivityResult(0, 1, result);
        assertEquals(position, ui.getLastPosition());

        // The player's last report recorded the play: Play again resumes there.
        player.pause().stop().destroy();
        // Destroying the player sends one more report; the target is the current count plus one,
        // read before the wait starts.
        idleUntilRequested(standIn, "/notifyPlayStatus/", count(standIn, "/notifyPlayStatus/") + 1);
        playButton(detail).performClick();
        idleUntilDialog(OpenGoodsDialog.class).getConfirmButton().performClick();
        Intent again = idleUntilStarted(ui);
        int resume = ((PlayerParam) again.getSerializableExtra("key")).getLastPosition();
        // Compared at whole seconds: a position of 90437 ms gives 90437 / 1000 * 1000 = 90000 by
        // integer division.
        assertEquals("the second play resumes at the reported position", position / 1000 * 1000, resume);
    }

    @Test
    public void aTitleWithoutTheRightShowsTheMessageAndARentalStartsItsPeriodAtTheFirstPlay() throws Exception {
        ResponsiveUIActivity ui = startLoggedIn(standIn, "U0001");
        // A title of the plan plays while the user has the plan; once it has ended, Play only tells so.
        standIn.server.grantPlan("U0001", "P001");
        View play = playButton(openDetail(ui, "200001"));
        standIn.server.endPlan("U0001", "P001");
        play.performClick();
        AlertDialog message = idleUntilMessage(ui.getString(R.string.dl_no_canwatch_warring));
        assertNotNull("the app's message shows; server saw " + standIn.server.requests, message);
        // The app must stop before asking for a stream URL.
        assertEquals("no stream is asked for", 0, count(standIn, "/getContentsUrl/"));
        message.cancel();

        // A rented item: the first play asks to start the watch period, a later one plays at once.
        standIn.server.grantItem("U0001", "200002", "1");
        DetailFragment detail = openDetail(ui, "200002");
        playButton(detail).performClick();
        idleUntilDialog(OpenGoodsDialog.class).getConfirmButton().performClick();
        assertNotNull("the rental plays; server saw " + standIn.server.requests, idleUntilStarted(ui));
        // Clears the recorded dialogs, so the check below sees only dialogs shown after the second
        // click.
        ShadowDialog.reset();
        playButton(detail).performClick();
        // The first start was consumed by the earlier idleUntilStarted, so this waits for a new
        // one.
        Intent again = idleUntilStarted(ui);
        assertNotNull("the started rental plays again", again);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("without asking again", dialog instanceof OpenGoodsDialog);
        }
    }

    /** Rule: the engine asks the licence server for a protected stream; its refusal ends the play in the app's message. */
    @Test
    public void aRefusedLicenceEndsThePlayInTheAppsMessage() throws Exception {
        // The item right is granted before the start, so the play is allowed and reaches the
        // licence request.
        standIn.server.grantItem("U0001", "200002", "1");
        ResponsiveUIActivity ui = startLoggedIn(standIn, "U0001");
        // NextEpisodeTest.play returns the player's controller once the player is running.
        ActivityController<PlayerActivity> player = NextEpisodeTest.play(standIn, ui, "200002");
        // The player is expected to close by itself, so the loop waits for finishing rather than
        // pressing back.
        for (int i = 0; i < 300 && !player.get().isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("the player closes; server saw " + standIn.server.requests, player.get().isFinishing());
        // The licence request is recorded as host and path joined by one space.
        assertTrue(standIn.server.requests.contains("playready.drmkeyserver.com /playready/rightsmanager.asmx"));
        Intent result = shadowOf(player.get()).getResultIntent();
        assertEquals("the play failed", 2, shadowOf(player.get()).getResultCode());
        assertEquals(2, result.getIntExtra("error_code", 0));
        // The failed result goes to the UI, which is expected to show its own message.
        ui.onActivityResult(0, 2, result);
        assertNotNull("the app's message shows", idleUntilMessage(ui.getString(R.string.play_failed_msg)));
    }

    @Test
    public void onMobileDataPlayAsksFirstAndCancelPlaysNothing() throws Exception {
        ResponsiveUIActivity ui = startLoggedIn(standIn, "U0001");
        DetailFragment detail = openDetail(ui, "200003");
        // The device moves to mobile data.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is set by reflection too, as StartTest.onWifi does for Wi-Fi.
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf((ConnectivityManager) ui.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);

        playButton(detail).performClick();
        ConfirmDialog ask = idleUntilDialog(ConfirmDialog.class);
        assertNotNull("Play on mobile data asks first; server saw " + standIn.server.requests, ask);
        // The dialog must be the mobile-data question, not the later watch-period confirmation,
        // which the subclass match above could also return.
        assertFalse("before the watch period", ask instanceof OpenGoodsDialog);
        ask.getCancelButton().performClick();
        // About a second of idling, so any request or start the cancel might trigger would have
        // been recorded.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(ask.isShowing());
        assertEquals("cancel asks no stream", 0, count(standIn, "/getContentsUrl/"));
        assertNull("and plays nothing", shadowOf(ui).getNextStartedActivity());

        // Asked again and confirmed, the play goes on to the watch period's confirmation.
        playButton(detail).performClick();
        // Confirming this time must lead on to the watch-period dialog.
        idleUntilDialog(ConfirmDialog.class).getConfirmButton().performClick();
        assertNotNull("then the watch period is confirmed", idleUntilDialog(OpenGoodsDialog.class));
    }

    @Test
    public void aDeviceTokenTheServerNoLongerHoldsIsIssuedAgainBeforeThePlay() throws Exception {
        // The token this device kept was deleted with its registration (from another device).
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit() writes at once, so the token is in place before the app starts and reads it.
        prefs.edit().putString("deviceTerminalToken", "deleted0000").commit();
        ResponsiveUIActivity ui = startLoggedIn(standIn, "U0001");
        playButton(openDetail(ui, "200003")).performClick();
        idleUntilDialog(OpenGoodsDialog.class).getConfirmButton().performClick();
        assertNotNull("the play goes on; server saw " + standIn.server.requests, idleUntilStarted(ui));
        // Exactly one check and one new issue.
        assertEquals(1, count(standIn, "/checkDeviceTerminalToken/"));
        assertEquals(1, count(standIn, "/giveDeviceTerminalToken/"));
        String issued = prefs.getString("deviceTerminalToken", null);
        assertNotNull(issued);
        assertFalse("a new token is kept", "deleted0000".equals(issued));
        // The token the app holds in memory is the same one it stored.
        assertEquals(issued, TvPlayerApp.getDeviceTerminalToken());
    }
}
