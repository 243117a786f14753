/*
 * Exercises the Search tab under Robolectric. Picking a genre in the chooser, or tapping the
 * new-release button, opens a list fragment. The filter screen, a SearchInputFragment whose rows
 * each open a choice dialog, then narrows or reorders that list. filter drives the screen from
 * paired (view id, row) arguments, and choose taps a row's check box in the latest AlertDialog.
 * idleUntilIds and idleUntilNoData poll the main looper, up to 300 rounds of 50 ms, until the
 * list's contentTitles equal the expected ids or the no-data dialog shows. FreeTabTest reuses
 * filter and idleUntilNoData.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import app.brand.GenreContentFragment;
import app.brand.GenreSearchFragment;
import app.brand.RankingListFragment;
import app.search.SearchChooseFragment;
import app.search.SearchInputFragment;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.ContentListFragment2;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.SearchFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Search tab's genre chooser leads to a title list, which the filter screen narrows. */
@RunWith(RobolectricTestRunner.class)
public class GenreBrowseTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Uses the same start-up as the other tests, then selects tab index 2. The assertion fails if
     * SearchFragment never appears.
     */
    static ResponsiveUIActivity searchTab() throws InterruptedException {
        Intent next = HomeTest.idleUntilStarted(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        ResponsiveUIActivity ui = Robolectric.buildActivity(ResponsiveUIActivity.class, next).setup().get();
        ui.selectTab(2);
        assertNotNull("the Search tab shows", HelpPagesTest.idleUntil(ui, SearchFragment.class));
        return ui;
    }

    /** Picks a row of the filter screen's choice dialog now shown, as a tap on its check box does. */
    static void choose(int row) {
        // Takes whichever dialog Robolectric recorded last, so choose must follow the click that
        // opened the choice dialog with no other dialog in between.
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The row view is built fresh from the adapter rather than taken from the laid-out list,
        // so no layout is needed. The click goes to its first CheckBox.
        HomeTest.firstOf(rows.getAdapter().getView(row, null, rows), CheckBox.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the list's filter screen, picks the row of each choice (view id, row) and runs the search. */
    static void filter(ResponsiveUIActivity ui, ContentListFragment2<?> list, int... choices) throws InterruptedException {
        // The filter bar's "other" cell opens the filter screen.
        list.getFilterView().getFilterOtherLayout().performClick();
        SearchInputFragment input = HelpPagesTest.idleUntil(ui, SearchInputFragment.class);
        assertNotNull("the filter screen opens", input);
        // The period row must be VISIBLE exactly when the list is a RankingListFragment.
        assertEquals("the period row shows on rankings only", list instanceof RankingListFragment,
                input.getView().findViewById(R.id.layout_date).getVisibility() == View.VISIBLE);
        // The choices alternate between view id and row. For (textview_click_film, 1,
        // textview_click, 2), the film row is opened and row 1 picked, then the sort row is opened
        // and row 2 picked. The varargs must therefore have an even length.
        for (int i = 0; i < choices.length; i += 2) {
            input.getView().findViewById(choices[i]).performClick();
            choose(choices[i + 1]);
        }
        // Committing runs the search; the caller polls for its result.
        input.getView().findViewById(R.id.button_commit).performClick();
    }

    static List<String> idleUntilIds(Object list, List<String> expected) throws InterruptedException {
        // Stops only on an exact match with the order included. After 300 rounds it returns what
        // is held, so the assertion can show the difference.
        for (int i = 0; i < 300 && !HomeTest.titleIds(list, "contentTitles").equals(expected); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return HomeTest.titleIds(list, "contentTitles");
    }

    /** Polls until the "no data" message shows; returns its dialog, or null. */
    static AlertDialog idleUntilNoData(ResponsiveUIActivity ui) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Matches only when the most recent dialog is a showing AlertDialog whose message is
            // the app's search_no_data string.
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                    && ui.getString(R.string.search_no_data).equals(
                            String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()))) {
                return (AlertDialog) ShadowDialog.getLatestDialog();
            }
            Thread.sleep(50);
        }
        // Returns null when that dialog has not shown after about 15 s.
        return null;
    }

    @Test
    public void aChosenGenreListsItsTitlesAndTheFilterNarrowsThem() throws Exception {
        ResponsiveUIActivity ui = searchTab();
        ui.findViewById(R.id.button_category_genre).performClick();
        SearchChooseFragment choose = HelpPagesTest.idleUntil(ui, SearchChooseFragment.class);
        assertNotNull("the genre chooser opens", choose);
        FreeTabTest.layOut(ui);
        // withText needs the layOut call above to have made the group rows. Otherwise it returns
        // null and this click throws.
        FreeTabTest.withText(choose.getView().findViewById(R.id.expandlist), "アニメ").performClick();
        GenreContentFragment list = HelpPagesTest.idleUntil(ui, GenreContentFragment.class);
        assertNotNull("the genre's list opens", list);
        // The genre list holds these three ids, newest first.
        assertEquals("the genre's titles, newest first; server saw " + standIn.server.requests,
                Arrays.asList("100008", "100004", "100020"), idleUntilIds(list, Arrays.asList("100008", "100004", "100020")));

        // The filter screen's release row 1 keeps the titles delivered in the last 30 days.
        filter(ui, list, R.id.textview_click_time, 1);
        // Only one of the three titles falls inside the release window.
        assertEquals(Arrays.asList("100008"), idleUntilIds(list, Arrays.asList("100008")));
        // Committing the search also closes the filter screen.
        assertNull("the filter screen closes", NoticesTest.find(ui.getSupportFragmentManager().getFragments(), SearchInputFragment.class));
    }

    @Test
    public void newReleasesListRecentTitlesAndTheFilterSortsTrailersAndFreeOnes() throws Exception {
        ResponsiveUIActivity ui = searchTab();
        ui.findViewById(R.id.button_release_newest).performClick();
        GenreSearchFragment<?> list = HelpPagesTest.idleUntil(ui, GenreSearchFragment.class);
        assertNotNull("the new releases open", list);
        List<String> recent = Arrays.asList("100008", "100002", "100001"); // last 30 days, newest first
        // The recent titles must arrive in this exact order.
        assertEquals(recent, idleUntilIds(list, recent));

        // Titles with a trailer (an item's trailer video), by name: every recent title has one.
        filter(ui, list, R.id.textview_click_film, 1, R.id.textview_click, 2);
        // Sorting by name reorders the same three ids.
        List<String> byName = Arrays.asList("100002", "100008", "100001");
        assertEquals(byName, idleUntilIds(list, byName));

        // No recent title is without a trailer, nor free: the screen says so and the list stays.
        filter(ui, list, R.id.textview_click_film, 2);
        // Row 2 of the film choice matches none of the recent titles, so the no-data dialog must
        // show.
        AlertDialog none = idleUntilNoData(ui);
        assertNotNull("no recent title without a trailer: the no-data message shows", none);
        // The dialog is dismissed so the next idleUntilNoData cannot match this same dialog while
        // it is still showing.
        none.dismiss();
        // In the second search the film choice goes back to row 0 and the play choice moves to row
        // 1; again no recent title matches.
        filter(ui, list, R.id.textview_click_film, 0, R.id.textview_click_play, 1);
        assertNotNull("no free recent title: the no-data message shows", idleUntilNoData(ui));
        // Neither empty search replaced the list: it still holds the name-sorted ids.
        assertEquals(byName, HomeTest.titleIds(list, "contentTitles"));
    }
}
