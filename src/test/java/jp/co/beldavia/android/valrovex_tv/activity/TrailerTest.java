/*
 * Starts the app with no stored login, opens the trailer list from the Search tab, and checks that
 * its adapter holds one row for each catalogue item with a main trailer. A tap on the first row's
 * thumbnail must start the player launch with a trailer PlayerParam. The player is then built with
 * StreamTest's helpers, run for 30 s of looper time and closed with back, and its result must
 * carry the trailer value.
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
import android.widget.ListAdapter;

import java.time.Duration;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.PlayerActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.SearchFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.TrailerContentListFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.PlayerParam;
import com.google.gson.JsonElement;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The trailer list, and a trailer plays with no login. */
@RunWith(RobolectricTestRunner.class)
public class TrailerTest {
    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void theTrailerListPlaysATrailerWithNoLogin() throws Exception {
        // With no login stored, LoadingActivity's start leads straight to the UI.
        Intent next = HomeTest.idleUntilStarted(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        ResponsiveUIActivity ui = Robolectric.buildActivity(ResponsiveUIActivity.class, next).setup().get();
        assertFalse(TvPlayerApp.isLoggedIn());
        ui.selectTab(2);
        SearchFragment search = HelpPagesTest.idleUntil(ui, SearchFragment.class);
        search.getView().findViewById(R.id.button_status_trailer).performClick();
        TrailerContentListFragment<?> trailers = HelpPagesTest.idleUntil(ui, TrailerContentListFragment.class);
        assertNotNull("the trailer list opens", trailers);
        ListAdapter list = null;
        // The adapter is read from the private field "listAdapter" each round, since it may be
        // made or filled only after the fragment appears; the loop ends once it has rows.
        for (int i = 0; i < 300 && (list == null || list.getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list = ReflectionHelpers.getField(trailers, "listAdapter");
            Thread.sleep(50);
        }
        assertNotNull("the list shows; server saw " + standIn.server.requests, list);
        int withTrailer = 0;
        // Counts by substring on each item's JSON text, so only an item serialized with
        // "main_trailer_div":"2" counts, once.
        for (JsonElement item : standIn.server.catalogue().getAsJsonArray("items")) {
            withTrailer += item.toString().contains("\"main_trailer_div\":\"2\"") ? 1 : 0;
        }
        assertEquals("every catalogue item with a trailer", withTrailer, list.getCount());

        // The newest one first: its thumbnail plays its trailer.
        View row = list.getView(0, null, null);
        row.findViewById(R.id.trailer_Img).performClick();
        Intent launch = StreamTest.idleUntilStarted(ui);
        assertNotNull("the trailer plays; server saw " + standIn.server.requests, launch);
        PlayerParam param = (PlayerParam) launch.getSerializableExtra("key");
        assertEquals(PlayerParam.TRAILER, param.getTrailer());
        assertEquals(200010, param.getItemId());
        assertTrue(param.getVideoURI(), param.getVideoURI().endsWith("/vod/200010/trailer.mpd"));

        ActivityController<PlayerActivity> player = StreamTest.startPlayer(launch);
        StreamTest.showSurface(player.get());
        // 30 s of main-looper time pass before the playing state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue("the trailer is playing", player.get().getVideoView().isPlaying());
        player.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.get().isFinishing());
        // The result intent carries the trailer value under "trailer_dev".
        assertEquals(PlayerParam.TRAILER, shadowOf(player.get()).getResultIntent().getIntExtra("trailer_dev", 0));
    }
}
