/*
 * Starts the app through LoginTest.start and reads what the tracking part of standIn's server
 * received, JSON bodies filed by path and screen. The one test checks the fields of Home's single
 * recommendation request, then lays out Home repeatedly until the free-watch row and a loaded
 * image of a free title appear. It then checks that Home's screen view was tracked, and that
 * opening a search result list from the Search tab is tracked under the same member value.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.SearchFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.SearchResultFragment;
import jp.co.beldavia.android.valrovex_tv.view.NetworkImageView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home asks the tracking host for its recommendations and shows them; a screen opened is tracked. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    /**
     * Each test gets its own rule instance, and so its own record of tracking requests.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Polls until at least one body is filed under path and screen, for up to 300 rounds; returns
     * whatever is there then, possibly empty.
     */
    private List<JsonObject> idleUntilTracked(String path, String screen) throws InterruptedException {
        for (int i = 0; i < 300 && standIn.server.tracking.at(path, screen).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return standIn.server.tracking.at(path, screen);
    }

    @Test
    public void homeShowsTheRecommendationsAndAScreenViewIsTracked() throws Exception {
        ResponsiveUIActivity ui = LoginTest.start();
        List<JsonObject> top = idleUntilTracked("/v4/track-recommend", "top");
        // Exactly one request, not one per refresh.
        assertEquals("Home asks once for its recommendations; received " + standIn.server.tracking.received, 1, top.size());
        JsonObject request = top.get(0);
        assertEquals("app://video-store.example/android/top", request.get("location").getAsString());
        assertEquals("ABC-0000-000000000000", request.get("accountId").getAsString());
        JsonArray elements = request.getAsJsonArray("elementIds");
        assertEquals(1, elements.size());
        assertEquals("top_aos", elements.get(0).getAsString());
        assertFalse(request.get("noTrack").getAsBoolean());
        // Kept so the search result's screen view can be checked against the same member.
        String member = request.get("member").getAsString();
        assertFalse(member.isEmpty());

        // Home shows the recommended titles it may show (the free ones) in their own row.
        List<String> free = new ArrayList<>();
        // Free titles are the catalogue titles whose free_watch_flag is "1".
        for (JsonElement t : standIn.server.catalogue().getAsJsonArray("titles")) {
            if ("1".equals(t.getAsJsonObject().get("free_watch_flag").getAsString())) {
                free.add(t.getAsJsonObject().get("content_title_id").getAsString());
            }
        }
        String rowName = ui.getString(R.string.category_freewatch);
        List<String> texts = new ArrayList<>();
        List<String> shown = new ArrayList<>();
        // Ends once the row's title text is shown and at least one free title's image is in it.
        for (int i = 0; i < 300 && (!texts.contains(rowName) || shown.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View root = ui.getWindow().getDecorView();
            // Each round measures and lays out the decor view at an exact 1080 by 20000 px, so
            // rows far below a normal screen height are laid out too and their images can load.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 20000);
            // Both lists are rebuilt each round, so they hold only what the latest layout shows.
            texts.clear();
            shown.clear();
            List<NetworkImageView> images = new ArrayList<>();
            HomeTest.collect(root, texts, images);
            for (NetworkImageView image : images) {
                String url = HomeTest.loadedUrl(image);
                for (String id : free) {
                    // An image counts only when its loaded URL contains "/id_" and it holds a
                    // BitmapDrawable, meaning the image really loaded; for id "123", "/123_"
                    // matches but "/1234_" does not.
                    if (url != null && url.contains("/" + id + "_") && image.getDrawable() instanceof BitmapDrawable) {
                        shown.add(id);
                    }
                }
            }
            Thread.sleep(50);
        }
        assertTrue("the recommendation row shows; texts " + texts, texts.contains(rowName));
        assertFalse("a recommended free title's image shows", shown.isEmpty());

        assertFalse("Home's screen view is tracked", idleUntilTracked("/v4/track", "top").isEmpty());
        // A result list opened from Search is tracked as a screen view of the same member.
        ui.selectTab(2);
        SearchFragment search = HelpPagesTest.idleUntil(ui, SearchFragment.class);
        ((AutoCompleteTextView) search.getView().findViewById(R.id.inputContent)).setText("星屑");
        search.getView().findViewById(R.id.search).performClick();
        assertNotNull(HelpPagesTest.idleUntil(ui, SearchResultFragment.class));
        // Search results of no genre are the "all" area of the result screen.
        List<JsonObject> views = idleUntilTracked("/v4/track", "search_result_all");
        // Exactly one screen view of the "all" result area.
        assertEquals("received " + standIn.server.tracking.received, 1, views.size());
        assertEquals("ABC-0000-000000000000", views.get(0).get("accountId").getAsString());
        assertEquals(member, views.get(0).get("member").getAsString());
    }
}
