/*
 * Robolectric tests open each list of the Search tab, wait for the test server's answers to fill
 * it, and compare the listed ids with the expected order. Lists are read through helpers of the
 * other tests or through private fragment fields via ReflectionHelpers, so renaming such a field
 * breaks these tests. scrollToEnd drives paging by calling the list's scroll callbacks directly,
 * and row builds a row view from the adapter so that taps on it can be simulated. idleUntil waits
 * for an exact expected value and returns the last value seen, so a timeout shows up as an
 * assertEquals mismatch that prints the differing list.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import adapter.BrandGridAdapter;
import app.brand.BrandListFragment;
import app.brand.BrandListFragment2;
import app.brand.RankingListFragment;
import app.search.SearchChooseFragment;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.DetailPageFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.FeatureContentListFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.FeatureSearchFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.ReleaseSoonFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.SearchFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.TrailerContentListFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.FeatureList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import standin.StandInServer;

/** The Search tab's ranking, feature, brand, coming-soon and trailer lists. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * Supplies the test server whose catalogue some tests change before the app starts and whose
     * request list the trailer test checks.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /** Polls until the supplier gives the expected value; returns the last value. */
    static <T> T idleUntil(Supplier<T> value, T expected) throws InterruptedException {
        // Up to 300 rounds of idling the main looper and sleeping 50 ms; equals is called on
        // expected, so expected must not be null, while a null from the supplier just counts as
        // not equal.
        for (int i = 0; i < 300 && !expected.equals(value.get()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Reads once more instead of keeping the last compared value, so an answer that lands
        // during the final sleep still counts.
        return value.get();
    }

    /** Scrolls the shown list of a list fragment to its end and stops, which asks for the next page. */
    static void scrollToEnd(Object fragment) {
        // The pull-to-refresh wrapper is the list's scroll listener, so its callbacks are called
        // directly instead of scrolling the view.
        PullToRefreshAdapterViewBase<?> shown = FreeTabTest.shownList(fragment);
        AbsListView view = (AbsListView) shown.getRefreshableView();
        int count = view.getCount();
        // Reports the last four rows as visible: a count of 24 gives first 20, visible 4, total
        // 24, and a list of fewer than four rows gives first 0 with every row visible.
        shown.onScroll(view, Math.max(0, count - 4), Math.min(4, count), count);
        // Going idle while the last item is visible fires the library's last-item-visible
        // callback, which the fragment answers with the next page.
        shown.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The row view the shown list's adapter makes for this position (headers left out). */
    static View row(Object fragment, int position) {
        AbsListView view = (AbsListView) FreeTabTest.shownList(fragment).getRefreshableView();
        Adapter adapter = view.getAdapter();
        // A list with header views wraps its adapter, and unwrapping keeps position 0 on the first
        // data row rather than on a header.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // A fresh row view with no view to recycle; clicks on it go to the listeners the adapter
        // set.
        return adapter.getView(position, null, view);
    }

    static List<String> itemIds(List<ContentItemList> items) {
        List<String> ids = new ArrayList<>();
        for (ContentItemList item : items) {
            ids.add(item.getContent_item_id());
        }
        return ids;
    }

    /** The Search tab's ranking button opens the ranking. */
    static RankingListFragment<?> openRanking(ResponsiveUIActivity ui) throws InterruptedException {
        // The ranking button is in the Search tab's layout, so the activity must already show that
        // tab.
        ui.findViewById(R.id.button_ranking).performClick();
        RankingListFragment<?> ranking = HelpPagesTest.idleUntil(ui, RankingListFragment.class);
        assertNotNull("the ranking opens", ranking);
        return ranking;
    }

    @Test
    public void theRankingListsTitlesByViewsAndAGenreNarrowsIt() throws Exception {
        ResponsiveUIActivity ui = GenreBrowseTest.searchTab();
        RankingListFragment<?> ranking = openRanking(ui);
        // The expected order of the full ranking; idleUntil waits for exactly this list, not just
        // for twelve ids.
        List<String> all = Arrays.asList("100004", "100008", "100002", "100005", "100001", "100003", "100020", "100006", "100101", "100102", "100030", "100007");
        assertEquals("most viewed first", all, idleUntil(() -> HomeTest.titleIds(ranking, "contentTitles"), all));

        ranking.getFilterView().getFilterGenreLayout().performClick();
        SearchChooseFragment choose = HelpPagesTest.idleUntil(ui, SearchChooseFragment.class);
        // The chooser is laid out before its rows are searched for the genre's label.
        FreeTabTest.layOut(ui);
        FreeTabTest.withText(choose.getView().findViewById(R.id.expandlist), "アニメ").performClick();
        // Choosing the genre queries the ranking again: three of the twelve remain, in the same
        // relative order as the full list.
        List<String> anime = Arrays.asList("100004", "100008", "100020");
        assertEquals("the genre's ranking", anime, idleUntil(() -> HomeTest.titleIds(ranking, "contentTitles"), anime));
    }

    @Test
    public void theRankingsPeriodFilterRanksTheTitlesViewedInThatPeriod() throws Exception {
        ResponsiveUIActivity ui = GenreBrowseTest.searchTab();
        RankingListFragment<?> ranking = openRanking(ui);
        // Waiting for all 12 first means the filter is applied to a loaded list.
        assertEquals(12, (int) idleUntil(() -> HomeTest.titleIds(ranking, "contentTitles").size(), 12));

        // The filter screen's period row 1 (the last week) sends period 1.
        GenreBrowseTest.filter(ui, ranking, R.id.textview_click_date, 1);
        // Only three titles rank in the period, and 100004, first of all time, drops out.
        List<String> week = Arrays.asList("100008", "100002", "100001");
        assertEquals("the week's most viewed first", week, idleUntil(() -> HomeTest.titleIds(ranking, "contentTitles"), week));
    }

    @Test
    public void loggedInTheRankingIsListedWhenTheBookmarkStatusFails() throws Exception {
        // The bookmark-status call answers 500 for the whole test and is set before the start, so
        // the first such request already fails.
        standIn.server.answerStatus("/getUserBookmarkStatus/", 500);
        ResponsiveUIActivity ui = StreamTest.startLoggedIn(standIn, "U0001");
        // Tab index 2 is the Search tab.
        ui.selectTab(2);
        assertNotNull("the Search tab shows", HelpPagesTest.idleUntil(ui, SearchFragment.class));
        RankingListFragment<?> ranking = openRanking(ui);
        // Counts adapter rows rather than title ids and gives 0 while no adapter is set, so it
        // checks what the list shows despite the failed status.
        Supplier<Integer> rows = () -> {
            Adapter adapter = ((AbsListView) FreeTabTest.shownList(ranking).getRefreshableView()).getAdapter();
            return adapter == null ? 0 : adapter.getCount();
        };
        assertEquals("the ranked titles are listed", 12, (int) idleUntil(rows, 12));
    }

    @Test
    public void theRankingPagesAndATitleOpensItsPage() throws Exception {
        // The catalogue is extended before the app starts, and the returned server is stopped in
        // finally even when an assertion fails.
        StandInServer server = FreeTabTest.withMoreTitles(standIn.server.catalogue(), 30);
        try {
            ResponsiveUIActivity ui = GenreBrowseTest.searchTab();
            RankingListFragment<?> ranking = openRanking(ui);
            Supplier<Integer> shown = () -> HomeTest.titleIds(ranking, "contentTitles").size();
            // 24 on the first page; 42 is the 12 ranked titles plus the 30 passed to
            // withMoreTitles, so the second page brings the other 18.
            assertEquals("the first page", 24, (int) idleUntil(shown, 24));
            scrollToEnd(ranking);
            assertEquals("the next page at the end", 42, (int) idleUntil(shown, 42));

            // Row 0 is the top title, 100004 in the full ranking, and its image is what takes the
            // tap.
            row(ranking, 0).findViewById(R.id.genreItem_img).performClick();
            DetailPageFragment page = HelpPagesTest.idleUntil(ui, DetailPageFragment.class);
            assertNotNull("the top title opens its page", page);
            assertEquals("100004", page.getArguments().getString("ContentTitleId"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theFeatureListPagesAndAFeatureListsItsTitles() throws Exception {
        // Features are added before the app starts, so the first feature request already returns
        // them.
        JsonArray features = standIn.server.catalogue().getAsJsonArray("features");
        for (int i = 0; i < 28; i++) {
            // 28 copies of feature 1 under ids 2100 to 2127; with the two features already there
            // that makes the 30 expected below, and deepCopy keeps each added object separate.
            JsonObject feature = features.get(1).getAsJsonObject().deepCopy();
            feature.addProperty("feature_id", String.valueOf(2100 + i));
            features.add(feature);
        }
        ResponsiveUIActivity ui = GenreBrowseTest.searchTab();
        ui.findViewById(R.id.button_status_likefirst).performClick();
        FeatureSearchFragment<?> list = HelpPagesTest.idleUntil(ui, FeatureSearchFragment.class);
        assertNotNull("the feature list opens", list);
        // Reads the fragment's private featureList, which holds every page loaded so far.
        Supplier<Integer> shown = () -> ReflectionHelpers.<List<FeatureList>>getField(list, "featureList").size();
        assertEquals("the first page", 24, (int) idleUntil(shown, 24));
        scrollToEnd(list);
        // 24 on the first page, then the other 6 of 30 after scrolling to the end.
        assertEquals("the next page at the end", 30, (int) idleUntil(shown, 30));

        // The tap goes to the image of row 0, and the expected ids are that feature's titles.
        row(list, 0).findViewById(R.id.featureImg).performClick();
        FeatureContentListFragment<?> titles = HelpPagesTest.idleUntil(ui, FeatureContentListFragment.class);
        assertNotNull("a feature opens its titles", titles);
        List<String> expected = Arrays.asList("100001", "100005", "100006");
        assertEquals(expected, idleUntil(() -> HomeTest.titleIds(titles, "contentList"), expected));
    }

    @Test
    public void aBrandOfTheGridListsTheBrandsTitlesWhichTheFilterNarrows() throws Exception {
        ResponsiveUIActivity ui = GenreBrowseTest.searchTab();
        ui.findViewById(R.id.button_status_brand).performClick();
        BrandListFragment brands = HelpPagesTest.idleUntil(ui, BrandListFragment.class);
        assertNotNull("the brand grid opens", brands);
        GridView grid = brands.getView().findViewById(R.id.brand_grid);
        // Gives 0 until the grid has an adapter, then counts the fragment's brandAdapter field.
        Supplier<Integer> shown = () -> grid.getAdapter() == null ? 0 : ((BrandGridAdapter) ReflectionHelpers.getField(brands, "brandAdapter")).getCount();
        assertEquals("every brand shows", 3, (int) idleUntil(shown, 3));

        brands.onItemClick(grid, null, 1, 0); // the grid hands a tap on a brand cell to the fragment
        BrandListFragment2<?> titles = HelpPagesTest.idleUntil(ui, BrandListFragment2.class);
        assertNotNull("a brand opens its titles", titles);
        // The brand's three titles in the order this test expects.
        List<String> expected = Arrays.asList("100007", "100002", "100003"); // newest delivery first
        assertEquals(expected, idleUntil(() -> HomeTest.titleIds(titles, "contentTitles"), expected));

        // The filter screen keeps the brand: its release row 1 leaves the brand's title of the last 30 days.
        GenreBrowseTest.filter(ui, titles, R.id.textview_click_time, 1);
        // Of the brand's three titles only 100002 remains, so the brand stays applied together
        // with the release filter.
        List<String> recent = Arrays.asList("100002");
        assertEquals(recent, idleUntil(() -> HomeTest.titleIds(titles, "contentTitles"), recent));
    }

    @Test
    public void comingSoonListsTheUpcomingItemsSoonestFirst() throws Exception {
        ResponsiveUIActivity ui = GenreBrowseTest.searchTab();
        ui.findViewById(R.id.button_status_release_soon).performClick();
        ReleaseSoonFragment<?> soon = HelpPagesTest.idleUntil(ui, ReleaseSoonFragment.class);
        assertNotNull("the coming-soon list opens", soon);
        List<String> expected = Arrays.asList("200006", "200010"); // soonest first, after today
        // pagedItems holds item ids, the 2000xx series, not title ids; two items qualify.
        assertEquals(expected, idleUntil(() -> itemIds(ReflectionHelpers.getField(soon, "pagedItems")), expected));
    }

    @Test
    public void theTrailerListShowsTrailersNewestFirstByGenreAndATapAsksForTheTrailer() throws Exception {
        ResponsiveUIActivity ui = GenreBrowseTest.searchTab();
        ui.findViewById(R.id.button_status_trailer).performClick();
        TrailerContentListFragment<?> trailers = HelpPagesTest.idleUntil(ui, TrailerContentListFragment.class);
        assertNotNull("the trailer list opens", trailers);
        // Twelve trailer item ids in the exact order expected.
        List<String> expected = Arrays.asList("200010", "200006", "200011", "200002", "200001", "200030", "200005", "200004",
                "200003", "200008", "200007", "200009");
        assertEquals(expected, idleUntil(() -> itemIds(ReflectionHelpers.getField(trailers, "contentList")), expected));

        // The genre chooser narrows the trailers to the genre's titles.
        trailers.getFilterView().getFilterGenreLayout().performClick();
        SearchChooseFragment choose = HelpPagesTest.idleUntil(ui, SearchChooseFragment.class);
        FreeTabTest.layOut(ui);
        FreeTabTest.withText(choose.getView().findViewById(R.id.expandlist), "アニメ").performClick();
        // The genre's trailers keep their relative order from the full list.
        List<String> anime = Arrays.asList("200006", "200011", "200005", "200004");
        assertEquals(anime, idleUntil(() -> itemIds(ReflectionHelpers.getField(trailers, "contentList")), anime));

        // After the filter row 0 is 200006, and its image takes the tap.
        row(trailers, 0).findViewById(R.id.trailer_Img).performClick();
        // Matched exactly against an entry of the server's request list, in the same
        // host-then-path form.
        String asked = "ssl-api.vendor.example /demofront/getContentsUrl/";
        assertTrue("the tap asks for the trailer's stream; server saw " + standIn.server.requests,
                idleUntil(() -> standIn.server.requests.contains(asked), true));
    }
}
