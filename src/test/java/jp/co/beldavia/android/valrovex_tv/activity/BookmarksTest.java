/*
 * Drives the app's screens through Robolectric, with the StandIn rule's server recording each
 * request, to check the bookmark flow. A bookmark is set from an item's detail or a search result
 * card, listed on My page, and deleted there after a confirming dialog. The logged-out case must
 * send the user to the login page without contacting the bookmark service. Each wait loops up to
 * 300 rounds of main-looper idling plus a 50 ms sleep, about 15 s. The loop then leaves the final
 * check to an assertion.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.List;

import app.brand.WebPageFragment;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BookmarkListFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.DetailFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.MyPageFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.SearchFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.SearchResultFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Bookmarks toggled on the detail, listed and deleted on My page. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
    /**
     * Holds the server whose request log the assertions inspect, and the stored login set by
     * storedLogin.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Polls the list fragment's private listAdapter until it holds exactly count rows. On timeout
     * it returns the field as it stands, so the caller's assertEquals reports the actual count.
     */
    private static BaseAdapter idleUntilBookmarks(BookmarkListFragment<?> list, int count) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            BaseAdapter adapter = ReflectionHelpers.getField(list, "listAdapter");
            if (adapter != null && adapter.getCount() == count) {
                return adapter;
            }
            // Idling runs only what is already queued on the main looper. The sleep gives work off
            // that looper time to post its results.
            Thread.sleep(50);
        }
        return ReflectionHelpers.getField(list, "listAdapter");
    }

    @Test
    public void theDetailBookmarksATitleAndMyPageListsAndDeletesIt() throws Exception {
        // Stores a login before the app starts, so the detail treats the user as logged in.
        standIn.storedLogin("U0001");
        ResponsiveUIActivity ui = DetailTest.start();
        DetailFragment detail = DetailTest.openItemFromSearch(ui, "Orbit");
        assertNotNull(detail);
        // Waits until the detail has read the user's bookmark states. Until then the box's
        // unchecked state says nothing.
        for (int i = 0; i < 300 && ReflectionHelpers.<List<ContentTitleList>>getField(detail, "bookmarkList") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        CheckBox mark = detail.getView().findViewById(R.id.mark);
        assertTrue("not bookmarked yet", !mark.isChecked());
        // The click is answered only after the register request completes, so the loop waits for
        // the box to become checked.
        mark.performClick();
        for (int i = 0; i < 300 && !mark.isChecked(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("the bookmark is registered; server saw " + standIn.server.requests, mark.isChecked());
        assertTrue(standIn.server.requests.contains("ssl-api.vendor.example /demofront/registerUserBookmark/"));

        // Tab 3 is the one that brings up MyPageFragment, as the next wait shows.
        ui.selectTab(3);
        MyPageFragment myPage = HelpPagesTest.idleUntil(ui, MyPageFragment.class);
        myPage.getView().findViewById(R.id.button_bookmark).performClick();
        BookmarkListFragment<?> list = HelpPagesTest.idleUntil(ui, BookmarkListFragment.class);
        assertNotNull("the bookmark list shows", list);
        BaseAdapter adapter = idleUntilBookmarks(list, 1);
        assertEquals("the bookmarked title is listed; server saw " + standIn.server.requests, 1, adapter.getCount());
        // The row is built fresh from the adapter, not taken from the screen. Clicking its views
        // therefore relies on the handlers that getView attaches.
        View row = adapter.getView(0, null, null);
        assertEquals("Orbit Line", ((TextView) row.findViewById(R.id.user_bookmark_item_title)).getText().toString());

        // Deleting asks first, then removes it at the server and from the list.
        row.findViewById(R.id.user_bookmark_item_collection).performClick();
        // The delete tap opens a confirmation whose title names the bookmarked title.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString().contains("Orbit Line"));
        // The right button confirms. The list must then drop to zero rows and the delete request
        // must reach the server.
        dialog.findViewById(R.id.right_button).performClick();
        adapter = idleUntilBookmarks(list, 0);
        assertEquals("the list is empty; server saw " + standIn.server.requests, 0, adapter.getCount());
        assertTrue(standIn.server.requests.contains("ssl-api.vendor.example /demofront/deleteUserBookmark/"));

    }

    @Test
    public void loggedOutTheBookmarkOpensTheLoginPage() throws Exception {
        // No storedLogin call here, so the app runs logged out.
        ResponsiveUIActivity ui = DetailTest.start();
        DetailFragment detail = DetailTest.openItemFromSearch(ui, "Orbit");
        assertNotNull(detail);
        CheckBox mark = detail.getView().findViewById(R.id.mark);
        mark.performClick();
        WebPageFragment web = HelpPagesTest.idleUntil(ui, WebPageFragment.class);
        assertNotNull("the login page shows", web);
        // The URL doubles as the failure message, so a mismatch shows which page opened.
        assertTrue(web.getArguments().getString("URL"), web.getArguments().getString("URL").contains("/selectLogin.do"));
        assertTrue("the box stays unchecked", !mark.isChecked());
        // Logged out, the register request must never be sent.
        assertTrue(!standIn.server.requests.contains("ssl-api.vendor.example /demofront/registerUserBookmark/"));
    }

    /** A search result's card toggles the bookmark: a tap registers it, the next deletes it. */
    @Test
    public void aResultCardTogglesTheBookmarkBothWays() throws Exception {
        standIn.storedLogin("U0001");
        ResponsiveUIActivity ui = DetailTest.start();
        ui.selectTab(2);
        SearchFragment search = HelpPagesTest.idleUntil(ui, SearchFragment.class);
        ((AutoCompleteTextView) search.getView().findViewById(R.id.inputContent)).setText("Orbit");
        search.getView().findViewById(R.id.search).performClick();
        SearchResultFragment<?> result = HelpPagesTest.idleUntil(ui, SearchResultFragment.class);
        assertNotNull(result);
        // The shown results carry bookmark boxes, once the titles' bookmark states are read.
        CheckBox box = null;
        // A card is taken only once the grid has a row and bookmarkList holds states. A box read
        // earlier could still show its default unchecked state. Both later toggles act on this
        // same box instance.
        for (int i = 0; i < 300 && box == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ListAdapter list = result.getGridView().getRefreshableView().getAdapter();
            List<ContentTitleList> states = ReflectionHelpers.getField(result, "bookmarkList");
            if (list != null && list.getCount() > 0 && states != null && !states.isEmpty()) {
                box = list.getView(0, null, null).findViewById(R.id.genreItem_collection);
            } else {
                Thread.sleep(50);
            }
        }
        assertNotNull("the result shows with its bookmark state; server saw " + standIn.server.requests, box);
        assertTrue(!box.isChecked());
        box.performClick();
        idleUntilChecked(box, true);
        assertTrue("registered", box.isChecked());
        assertTrue(standIn.server.requests.contains("ssl-api.vendor.example /demofront/registerUserBookmark/"));
        box.performClick();
        idleUntilChecked(box, false);
        assertTrue("deleted", !box.isChecked());
        assertTrue(standIn.server.requests.contains("ssl-api.vendor.example /demofront/deleteUserBookmark/"));
    }

    /**
     * Returns quietly on timeout; the caller asserts the state.
     */
    private static void idleUntilChecked(CheckBox box, boolean checked) throws InterruptedException {
        for (int i = 0; i < 300 && box.isChecked() != checked; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
