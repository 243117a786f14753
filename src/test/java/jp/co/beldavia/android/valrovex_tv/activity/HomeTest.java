/*
 * Takes the app from LoadingActivity to ResponsiveUIActivity under Robolectric. It then checks
 * Home (StoreTopFragment) against the catalogue the StandIn rule's server returns: row headers,
 * title images, see-all lists, banners, posters and a row kept in a cache. Most waits follow one
 * pattern: run the main looper, lay the window out at 1080×1920, look for the expected state, and
 * sleep 50 ms so the network and image threads can deliver, for up to 300 rounds. Where Home draws
 * the state, it is read from views. Where it does not, it is read from private fields by
 * reflection: view tags, contentTitles, contentList and adapter items. The other test classes
 * reuse idleUntilStarted, firstOf and titleIds.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.Request;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.brand.GenreContentFragment;
import app.brand.RankingListFragment;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.DetailFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.DetailPageFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.FeatureContentListFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.StoreTopFragment;
import jp.co.beldavia.android.valrovex_tv.view.NetworkImageView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** With the stand-in backend, the start goes on to Home, and Home shows the catalogue. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * JUnit makes a new rule instance for each test. The banner test edits this rule's server
     * catalogue before starting the app.
     */
    @Rule
    public final StandIn standIn = new StandIn();


    /** Runs the main looper until the loading screen starts the next one, while the network threads answer. */
    static Intent idleUntilStarted(LoadingActivity loading) throws InterruptedException {
        // The loading screen's start-up requests run on other threads, and sleeping between idles
        // lets their answers be posted. Returns the first recorded started activity, or null after
        // 300 rounds.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(loading).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The URL of the image Glide has finished loading into the view (its request is kept in a view tag). */
    static String loadedUrl(View view) {
        // mKeyedTags is the View field that holds tags set with setTag(key, value). Glide's
        // request is picked out of it by type.
        SparseArray<Object> tags = ReflectionHelpers.getField(view, "mKeyedTags");
        for (int i = 0; tags != null && i < tags.size(); i++) {
            // Only a completed request counts, so an image that is still loading or has failed
            // gives null.
            if (tags.valueAt(i) instanceof Request && ((Request) tags.valueAt(i)).isComplete()) {
                // model is the request's private field holding what load() was given. The caller
                // searches its string form for title ids.
                return String.valueOf((Object) ReflectionHelpers.getField(tags.valueAt(i), "model"));
            }
        }
        return null;
    }

    /** The texts and network images of the views shown (visible, and laid out with a size). */
    static void collect(View view, List<String> texts, List<NetworkImageView> images) {
        // A view that is not VISIBLE or has no laid-out size is skipped along with its whole
        // subtree. Before the first layout, everything is skipped.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof NetworkImageView) {
            images.add((NetworkImageView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, images);
            }
        }
    }

    /**
     * Searches depth first. A visible StoreTopFragment at this level wins; otherwise each added
     * fragment's children are searched, and unadded fragments are passed over because
     * getChildFragmentManager throws on them.
     */
    static StoreTopFragment find(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof StoreTopFragment && fragment.isVisible()) {
                return (StoreTopFragment) fragment;
            }
            StoreTopFragment child = fragment.isAdded() ? find(fragment.getChildFragmentManager().getFragments()) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void theStartReachesHomeAndHomeShowsTheCatalogue() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = idleUntilStarted(loading);
        // The message lists the requests the server saw, to show where start-up stopped.
        assertNotNull("the start goes on to the next screen; server saw " + standIn.server.requests, next);
        assertEquals(ResponsiveUIActivity.class.getName(), next.getComponent().getClassName());

        ResponsiveUIActivity home = Robolectric.buildActivity(ResponsiveUIActivity.class, next).setup().get();
        // Home draws titles as their images (posters, jackets) under the program list's row names.
        List<String> titleIds = new ArrayList<>();
        // The expected values come from the catalogue itself: every title id and every
        // program_list category name.
        for (JsonElement title : standIn.server.catalogue().getAsJsonArray("titles")) {
            titleIds.add(title.getAsJsonObject().get("content_title_id").getAsString());
        }
        List<String> rowNames = new ArrayList<>();
        for (JsonElement row : standIn.server.catalogue().getAsJsonArray("program_list")) {
            rowNames.add(row.getAsJsonObject().get("category").getAsString());
        }
        List<String> texts = new ArrayList<>();
        List<NetworkImageView> images = new ArrayList<>();
        List<String> shownTitles = new ArrayList<>();
        boolean rowShown = false;
        // Loops until at least one row name shows as text and at least one title image has loaded.
        // Each pass rebuilds all three lists from the current layout.
        for (int i = 0; i < 300 && (shownTitles.isEmpty() || !rowShown); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View root = home.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            texts.clear();
            images.clear();
            shownTitles.clear();
            collect(root, texts, images);
            rowShown = false;
            for (String text : texts) {
                rowShown |= rowNames.contains(text);
            }
            for (NetworkImageView image : images) {
                String url = loadedUrl(image);
                for (String id : titleIds) {
                    // An image counts for a title when its loaded URL contains "/" + id + "_" and
                    // the view holds a BitmapDrawable. The trailing underscore keeps an id that is
                    // a prefix of another, such as 10000 against 100008, from matching.
                    if (url != null && url.contains("/" + id + "_") && image.getDrawable() instanceof BitmapDrawable) {
                        shownTitles.add(id);
                    }
                }
            }
            // There is no sleep once both conditions hold, so the loop ends at its next check.
            if (shownTitles.isEmpty() || !rowShown) {
                Thread.sleep(50);
            }
        }
        assertTrue("a row of the program list shows on Home; visible texts " + texts + "; server saw " + standIn.server.requests, rowShown);
        // Used only for the failure message: each image's loaded URL and its drawable.
        List<String> shownImages = new ArrayList<>();
        for (NetworkImageView image : images) {
            shownImages.add(loadedUrl(image) + " as " + image.getDrawable());
        }
        assertFalse("a catalogue title's image shows on Home; images " + shownImages, shownTitles.isEmpty());
        assertNotNull("Home (StoreTopFragment) is shown", find(home.getSupportFragmentManager().getFragments()));
        // Start-up must have authenticated the terminal. Requests are recorded as host and path
        // separated by a space.
        assertTrue(standIn.server.requests.contains("ssl-api.vendor.example /demofront/authenticateTerminal/"));
    }

    /** The Home row's title view with this text, scrolling the rows down until it is laid out. */
    static View homeRow(ResponsiveUIActivity ui, String name) throws InterruptedException {
        // Tries up to 200 rounds. On every fourth round (i % 4 == 3, so rounds 3, 7, 11, and so
        // on) it scrolls Home's first RecyclerView down 600 px, so rows further down get bound and
        // laid out. Returns null if the text never shows.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            FreeTabTest.layOut(ui);
            StoreTopFragment home = find(ui.getSupportFragmentManager().getFragments());
            View row = home == null ? null : FreeTabTest.withText(home.getView(), name);
            if (row != null) {
                return row;
            }
            if (home != null && i % 4 == 3) {
                // The first RecyclerView found depth first is taken as Home's vertical list of
                // rows.
                androidx.recyclerview.widget.RecyclerView rows = firstOf(home.getView(), androidx.recyclerview.widget.RecyclerView.class);
                rows.scrollBy(0, 600);
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The first view of this type under root (depth first), or null. */
    static <T extends View> T firstOf(View root, Class<T> type) {
        // The root itself counts, so a root of the wanted type is returned without searching its
        // children.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = firstOf(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The ids of the titles a list fragment holds in the field of this name. */
    static List<String> titleIds(Object fragment, String field) {
        List<String> ids = new ArrayList<>();
        // getField returns the fragment's list as it is, which must already be non-null for the
        // loop.
        for (ContentTitleList t : ReflectionHelpers.<List<ContentTitleList>>getField(fragment, field)) {
            ids.add(t.getContent_title_id());
        }
        return ids;
    }

    /** Polls until the list fragment holds this many titles. */
    static List<String> idleUntilTitles(Object fragment, String field, int count) throws InterruptedException {
        // Stops once at least count titles are held, not when a given set is held; the caller
        // checks the contents.
        for (int i = 0; i < 300 && titleIds(fragment, field).size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return titleIds(fragment, field);
    }

    /** The catalogue's title ids whose field has this value (all titles for a null field). */
    static List<String> catalogueIds(JsonObject catalogue, String field, String value) {
        List<String> ids = new ArrayList<>();
        for (JsonElement t : catalogue.getAsJsonArray("titles")) {
            JsonObject title = t.getAsJsonObject();
            // With a null field, every title is kept and value is never read, so catalogueIds(c,
            // null, null) lists all ids. A title lacking the field makes get return null and the
            // call throw.
            if (field == null || value.equals(title.get(field).getAsString())) {
                ids.add(title.get("content_title_id").getAsString());
            }
        }
        return ids;
    }

    @Test
    public void seeAllOnARowOpensItsListAndACardOpensTheDetail() throws Exception {
        Intent next = idleUntilStarted(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        ResponsiveUIActivity ui = Robolectric.buildActivity(ResponsiveUIActivity.class, next).setup().get();
        // The ranking row's header opens the ranking, most viewed first.
        View ranking = homeRow(ui, ui.getString(R.string.ranking_list));
        assertNotNull("Home shows the ranking row", ranking);
        ((View) ranking.getParent()).performClick();
        RankingListFragment list = HelpPagesTest.idleUntil(ui, RankingListFragment.class);
        assertNotNull("see all opens the ranking list", list);
        List<String> all = catalogueIds(standIn.server.catalogue(), null, null);
        // Waits until the ranking holds as many titles as the catalogue; the first and last ids
        // then check the order.
        List<String> shown = idleUntilTitles(list, "contentTitles", all.size());
        assertEquals(all.size(), shown.size());
        assertEquals("100004", shown.get(0));
        assertEquals("100007", shown.get(shown.size() - 1));

        // A genre row's header opens that genre's titles.
        ui.onBackPressed();
        // Back returns from the list to Home before the next row is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        View anime = homeRow(ui, "アニメ");
        assertNotNull("Home shows the anime row", anime);
        ((View) anime.getParent()).performClick();
        GenreContentFragment genre = HelpPagesTest.idleUntil(ui, GenreContentFragment.class);
        assertNotNull("see all opens the genre list", genre);
        List<String> animeIds = catalogueIds(standIn.server.catalogue(), "big_genre_id", "00004");
        List<String> genreShown = idleUntilTitles(genre, "contentTitles", animeIds.size());
        // Only the shown ids are sorted, so the equals holds only when the catalogue already lists
        // the genre's ids in ascending order.
        genreShown.sort(null);
        assertEquals(animeIds, genreShown);

        // The coming-soon row lists the items not delivered yet, soonest first.
        ui.onBackPressed();
        List<String> coming = Arrays.asList("100004", "100007");
        // idleUntilRow finds the coming-soon row again each round and compares its adapter items
        // in order.
        assertEquals(coming, idleUntilRow(ui, ui.getString(R.string.release_category_release_soon), coming));

        // A card of the new-release row opens its detail (logged out: at once, no watch-right check).
        View newest = homeRow(ui, ui.getString(R.string.release_newest));
        assertNotNull("Home shows the new-release row", newest);
        // The header's grandparent holds the row's horizontal RecyclerView. Its first child is the
        // first card, and the tap goes to that card's image.
        View card = firstOf((View) newest.getParent().getParent(), androidx.recyclerview.widget.RecyclerView.class)
                .getChildAt(0).findViewById(R.id.top_category_image);
        card.performClick();
        DetailPageFragment detail = HelpPagesTest.idleUntil(ui, DetailPageFragment.class);
        assertNotNull("the card opens the title's detail page", detail);
        // The detail page is keyed by its ContentTitleId argument, and the newest title is the
        // row's first card.
        assertEquals("the newest title", "100007", detail.getArguments().getString("ContentTitleId"));
    }

    @Test
    public void aBannerOpensTheFeatureItNamesAndAPosterItsTitle() throws Exception {
        // A poster row in place of the ranking row: a top template of four titles and no banners.
        JsonObject template = new JsonObject();
        template.addProperty("template_no", "2");
        template.add("titles", new com.google.gson.Gson().toJsonTree(Arrays.asList("100003", "100006", "100007", "100008")));
        // The catalogue is edited before LoadingActivity is built, so the app's first requests
        // already see the extra template and the poster row.
        standIn.server.catalogue().getAsJsonArray("top_templates").add(template);
        // Copies program_list row 0, gives it category_id poster and rank 2, and puts it in slot 1
        // in place of the row that was there.
        JsonObject posters = standIn.server.catalogue().getAsJsonArray("program_list").get(0).getAsJsonObject().deepCopy();
        posters.addProperty("category_id", "poster");
        posters.addProperty("rank", "2");
        standIn.server.catalogue().getAsJsonArray("program_list").set(1, posters);
        Intent next = idleUntilStarted(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        ResponsiveUIActivity ui = Robolectric.buildActivity(ResponsiveUIActivity.class, next).setup().get();
        androidx.viewpager.widget.ViewPager banners = null;
        // Waits until Home's banner ViewPager has at least one page view.
        for (int i = 0; i < 300 && (banners == null || banners.getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            FreeTabTest.layOut(ui);
            StoreTopFragment home = find(ui.getSupportFragmentManager().getFragments());
            banners = home == null ? null : home.getView().findViewById(R.id.view_pager);
            Thread.sleep(50);
        }
        assertTrue("Home shows the banners", banners != null && banners.getChildCount() > 0);
        // The first banner is the template's first feature; a tap opens that feature's titles.
        banners.getChildAt(0).findViewById(R.id.imageView).performClick();
        FeatureContentListFragment<?> feature = HelpPagesTest.idleUntil(ui, FeatureContentListFragment.class);
        assertNotNull("the banner opens the feature list", feature);
        // The feature list is keyed by its FeatureId argument.
        assertEquals("2002", feature.getArguments().getString("FeatureId"));
        List<String> titles = Arrays.asList("100004", "100008");
        // ListsTest.idleUntil polls the supplier until it returns the expected list. This fragment
        // keeps its titles in contentList, not contentTitles.
        assertEquals(titles, ListsTest.idleUntil(() -> titleIds(feature, "contentList"), titles));

        // The poster row shows all four titles, starting on the middle one; its detail button opens that title's item.
        ui.onBackPressed();
        View row = null;
        // After going back, polls until the poster layout is bound again.
        for (int i = 0; i < 300 && row == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            FreeTabTest.layOut(ui);
            StoreTopFragment home = find(ui.getSupportFragmentManager().getFragments());
            row = home == null ? null : home.getView().findViewById(R.id.top_feature_poster_layout_layout);
            Thread.sleep(50);
        }
        assertNotNull("Home shows the poster row", row);
        // The poster pager has four pages, one per title of the added template.
        assertEquals(4, ((androidx.viewpager.widget.ViewPager) row.findViewById(R.id.top_feature_poster_view_pager)).getAdapter().getCount());
        row.findViewById(R.id.top_feature_poster_detail_button).performClick();
        DetailFragment detail = HelpPagesTest.idleUntil(ui, DetailFragment.class);
        assertNotNull("the poster's detail button opens its title's item", detail);
        // The detail button opens a DetailFragment keyed by ContentItemId, not a detail page keyed
        // by title id.
        assertEquals("200010", detail.getArguments().getString("ContentItemId"));
    }

    /** Polls the titles of Home's row of this name, found again each time (Home rebinds its rows as answers arrive). */
    static List<String> idleUntilRow(ResponsiveUIActivity ui, String name, List<String> expected) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        // Each round calls homeRow, which itself runs up to 200 rounds of 50 ms (10 s). A row that
        // never appears can therefore hold the test far longer than 300 × 50 ms.
        for (int i = 0; i < 300 && !expected.equals(shown); i++) {
            View row = homeRow(ui, name);
            // A round where the row is missing keeps the last titles seen instead of clearing
            // them.
            shown = row == null ? shown : rowTitles(row);
            Thread.sleep(50);
        }
        return shown;
    }

    /** The titles of the horizontal row under a Home row title. */
    static List<String> rowTitles(View rowTitle) {
        // The row's horizontal RecyclerView sits under the header's grandparent, as in the
        // card-tap step.
        androidx.recyclerview.widget.RecyclerView row = firstOf((View) rowTitle.getParent().getParent(),
                androidx.recyclerview.widget.RecyclerView.class);
        List<String> ids = new ArrayList<>();
        if (row == null || row.getAdapter() == null) {
            return ids; // not drawn yet
        }
        for (jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.TtvTopList item
                : ReflectionHelpers.<List<jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.TtvTopList>>getField(row.getAdapter(), "items")) {
            ids.add(item.getContent_title_id());
        }
        return ids;
    }

    @Test
    public void aRowCachedOnTheDeviceShowsWhenItsRequestFails() throws Exception {
        Intent next = idleUntilStarted(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        ResponsiveUIActivity first = Robolectric.buildActivity(ResponsiveUIActivity.class, next).setup().get();
        // The full ranking, in the order the server answers on the first start.
        List<String> ranking = Arrays.asList("100004", "100008", "100002", "100005", "100001", "100003", "100020", "100006", "100101", "100102", "100030", "100007");
        assertEquals(ranking, idleUntilRow(first, first.getString(R.string.ranking_list), ranking));

        // The ranking now fails; Home shown again takes the row from the top_info cache.
        standIn.server.answerStatus("/smt-searchRankingList/", 500);
        // Counts the ranking requests made so far, now that answerStatus makes that path answer
        // 500, so a later request can be told apart.
        int asked = java.util.Collections.frequency(standIn.server.requests, "ssl-api.vendor.example /demofront/smt-searchRankingList/");
        // A new ResponsiveUIActivity built from the same intent builds Home again, so the ranking
        // row is rebuilt while its request fails.
        ResponsiveUIActivity again = Robolectric.buildActivity(ResponsiveUIActivity.class, next).setup().get();
        assertEquals("the cached ranking row shows", ranking, idleUntilRow(again, again.getString(R.string.ranking_list), ranking));
        // The count must have grown, which shows the row was shown even though the request was
        // made again and failed.
        assertTrue("the ranking was asked for again",
                java.util.Collections.frequency(standIn.server.requests, "ssl-api.vendor.example /demofront/smt-searchRankingList/") > asked);
    }
}
