/*
 * Drives the app from its loading screen into the FREE tab under Robolectric and checks the tab's
 * title list against the catalogue JSON that the StandIn rule's server returns. Helpers read the
 * fragment's private contentTitles list by reflection. They poll the main looper and sleep between
 * rounds so the network threads can post answers, until the expected ids appear or 300 rounds of
 * 50 ms (about 15 s) pass. freeTab starts the app, so withMoreTitles must repoint the server
 * property before freeTab is called. layOut and withText are also used by the Home and genre tests
 * in this package.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.AbsListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import java.util.ArrayList;
import java.util.List;

import app.network.ServerSetting;
import app.search.SearchChooseFragment;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.ContentListFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import standin.StandInServer;

/** The FREE tab pages through /searchContentTitleList/ (plan 1), loads the next page at the end, and filters by genre. */
@RunWith(RobolectricTestRunner.class)
public class FreeTabTest {
    /**
     * JUnit builds a new rule instance for each test; its server's catalogue is the one both the
     * app and the assertions read.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /** The ids of the catalogue's plan-1 titles. */
    static List<String> planOneIds(JsonObject catalogue) {
        List<String> ids = new ArrayList<>();
        for (JsonElement t : catalogue.getAsJsonArray("titles")) {
            // Only the exact text "1" counts as plan 1. A title with no plan field makes get
            // return null, and the getAsString call then throws.
            if ("1".equals(t.getAsJsonObject().get("plan").getAsString())) {
                ids.add(t.getAsJsonObject().get("content_title_id").getAsString());
            }
        }
        return ids;
    }

    /**
     * Lists the titles the fragment holds, whether or not their rows are drawn. It works only
     * while the private field is named contentTitles.
     */
    static List<String> shownIds(ContentListFragment<?> free) {
        List<String> ids = new ArrayList<>();
        for (ContentTitleList t : ReflectionHelpers.<List<ContentTitleList>>getField(free, "contentTitles")) {
            ids.add(t.getContent_title_id());
        }
        return ids;
    }

    static List<String> idleUntilShown(ContentListFragment<?> free, int count) throws InterruptedException {
        // Stops once at least count titles are held, or after 300 rounds. Each round runs the
        // queued main-looper work, then sleeps so background answers can arrive. A list that never
        // fills is returned short, and the caller's assertion then reports the ids it has.
        for (int i = 0; i < 300 && shownIds(free).size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return shownIds(free);
    }

    /** The list or grid the fragment shows (the visible one). */
    static PullToRefreshAdapterViewBase<?> shownList(Object free) {
        // The fragment keeps both a grid and a list. The VISIBLE one is the view the user scrolls,
        // and the list is taken whenever the grid is not VISIBLE.
        PullToRefreshAdapterViewBase<?> grid = ReflectionHelpers.getField(free, "gridView");
        return grid.getVisibility() == View.VISIBLE ? grid : ReflectionHelpers.getField(free, "listView");
    }

    /**
     * Starts another stand-in server, which the app is pointed at, on a copy of the catalogue with
     * this many more plan-1 titles (copies of the first title: T200010 on); the caller stops it.
     */
    static StandInServer withMoreTitles(JsonObject base, int count) throws java.io.IOException {
        // Works on a deep copy, so the rule's own catalogue is left unchanged.
        JsonObject catalogue = base.deepCopy();
        JsonArray titles = catalogue.getAsJsonArray("titles");
        for (int i = 0; i < count; i++) {
            // Each new title copies the first title and then gets a new id and plan 1. With count
            // 30, the ids run from "T2000" + 10 = T200010 to "T2000" + 39 = T200039.
            JsonObject t = titles.get(0).getAsJsonObject().deepCopy();
            t.addProperty("content_title_id", "T2000" + (10 + i));
            t.addProperty("plan", "1");
            titles.add(t);
        }
        StandInServer server = new StandInServer(catalogue);
        server.start();
        // Must be set before freeTab starts the app, so that the app's requests go to this second
        // server rather than the rule's.
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        return server;
    }

    /** The shown view under root whose text is this one, or null. */
    static View withText(View root, String text) {
        // A TextView matches only when its whole text equals the wanted one and isShown is true,
        // meaning it and all its ancestors are visible. Hidden copies of the same label are
        // skipped.
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText())) && root.isShown()) {
            return root;
        }
        // Searches depth first, with children in order; the first match wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lays the activity's window out on a phone-sized screen, so lists make their rows. */
    static void layOut(ResponsiveUIActivity ui) {
        View root = ui.getWindow().getDecorView();
        // Exact 1080×1920 specs force a full measure and layout pass without a real display. List
        // and recycler views only create their child rows after such a pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Starts the app and opens the FREE tab. */
    static ContentListFragment<?> freeTab() throws InterruptedException {
        // Robolectric records started activities instead of launching them. The loading screen's
        // recorded intent is therefore fed by hand into a newly built ResponsiveUIActivity.
        Intent next = HomeTest.idleUntilStarted(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        ResponsiveUIActivity ui = Robolectric.buildActivity(ResponsiveUIActivity.class, next).setup().get();
        // Tab index 1 is the one this class treats as FREE.
        ui.selectTab(1);
        // Polls until a ContentListFragment is among the activity's fragments; the value is null
        // after about 15 s.
        ContentListFragment<?> list = HelpPagesTest.idleUntil(ui, ContentListFragment.class);
        assertNotNull("the FREE tab shows the title list", list);
        return list;
    }

    @Test
    public void theFreeTabShowsFreeTitlesAndLoadsTheNextPageAtTheEnd() throws Exception {
        // A catalogue with 30 more plan-1 titles than the stand-in's, so the titles span two pages of 24.
        StandInServer server = withMoreTitles(standIn.server.catalogue(), 30);
        // The catalogue is read from the new server, so the expected ids include the 30 added
        // titles.
        JsonObject catalogue = server.catalogue();
        try {
            List<String> free = planOneIds(catalogue);
            ContentListFragment<?> list = freeTab();
            // The page size is 24, so with more than 24 plan-1 titles the first request alone
            // yields exactly 24.
            List<String> first = idleUntilShown(list, 24);
            assertEquals("the first page holds 24 titles; server saw " + server.requests, 24, first.size());
            assertTrue("only plan-1 titles show: " + first, free.containsAll(first));

            // Scrolling to the last title and stopping loads the next page.
            PullToRefreshAdapterViewBase<?> shown = shownList(list);
            // The pull-to-refresh wrapper holds the real AbsListView, which is what gets scrolled.
            AbsListView view = (AbsListView) shown.getRefreshableView();
            // Selecting the last position scrolls the list to its end.
            view.setSelection(view.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            // Layout makes the list create its visible children, so getFirstVisiblePosition and
            // getChildCount describe the scrolled-to end.
            layOut((ResponsiveUIActivity) list.getActivity());
            // Robolectric delivers no scroll callbacks, so the wrapper's listener is fed them by
            // hand. First it gets the visible window reaching the last item, then the idle state,
            // in the order a real scroll reports them.
            shown.onScroll(view, view.getFirstVisiblePosition(), view.getChildCount(), view.getCount());
            shown.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // Waits for every plan-1 title: the second page is appended after the 24 already held.
            List<String> all = idleUntilShown(list, free.size());
            assertEquals("the next page appends the rest; mode " + shown.getMode() + "; server saw " + server.requests, free.size(), all.size());
            assertTrue(all.containsAll(free));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aGenreChosenOnTheFilterNarrowsTheList() throws Exception {
        // These are the expected ids after the genre filter: plan-1 titles with big_genre_id
        // "00004", in catalogue order. The final equals check requires that same order of the
        // list.
        List<String> anime = new ArrayList<>();
        for (JsonElement t : standIn.server.catalogue().getAsJsonArray("titles")) {
            JsonObject title = t.getAsJsonObject();
            if ("00004".equals(title.get("big_genre_id").getAsString()) && "1".equals(title.get("plan").getAsString())) {
                anime.add(title.get("content_title_id").getAsString());
            }
        }
        ContentListFragment<?> list = freeTab();
        ResponsiveUIActivity ui = (ResponsiveUIActivity) list.getActivity();
        // The unfiltered list must hold more than the genre's titles, or narrowing it would prove
        // nothing.
        List<String> all = idleUntilShown(list, planOneIds(standIn.server.catalogue()).size());
        assertTrue(all.containsAll(anime) && all.size() > anime.size());

        // The filter bar's genre cell opens a SearchChooseFragment in the activity.
        list.getFilterView().getFilterGenreLayout().performClick();
        SearchChooseFragment choose = HelpPagesTest.idleUntil(ui, SearchChooseFragment.class);
        assertNotNull("the genre chooser opens", choose);
        // The chooser's expandable list makes its group rows only after layout, and withText needs
        // them laid out and shown.
        layOut(ui);
        View animeGroup = withText(choose.getView().findViewById(R.id.expandlist), "アニメ");
        assertNotNull("the chooser lists the big genres", animeGroup);
        // The tap goes to the group header itself, not to one of its children.
        animeGroup.performClick();
        // Polls for an exact match with the order included, not just a subset.
        for (int i = 0; i < 300 && !shownIds(list).equals(anime); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("only the genre's plan-1 titles are listed; server saw " + standIn.server.requests, anime, shownIds(list));
        assertNull("the chooser closes", NoticesTest.find(ui.getSupportFragmentManager().getFragments(), SearchChooseFragment.class));
        // After the choice, the genre cell of the filter bar shows the chosen genre's label.
        assertEquals("アニメ", list.getFilterView().getFilterGenreLayout().getText().toString());

        // The filter screen's release row 1 keeps the genre's titles of the last 30 days: none here.
        GenreBrowseTest.filter(ui, list, R.id.textview_click_time, 1);
        // filter opens the filter screen, picks row 1 of the release choice and commits.
        // idleUntilNoData then waits for the dialog with the app's search_no_data message.
        assertNotNull("no title matches: the no-data message shows", GenreBrowseTest.idleUntilNoData(ui));
        // An empty result leaves the earlier titles in the list instead of clearing it.
        assertEquals("the list stays", anime, shownIds(list));
    }
}
