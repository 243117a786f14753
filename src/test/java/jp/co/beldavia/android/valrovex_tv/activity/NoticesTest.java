package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.ErrorFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.MenuMessageFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.MessageDetailFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.OthersMenuFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Other tab's notice list and a notice's detail. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
    @Rule
    public final StandIn standIn = new StandIn();


    /**
     * Depth-first search in list order, a parent before its children; a fragment matches only if
     * it has the type and already has a view, so fragments whose view is not yet created are
     * passed over. Only added fragments have their child managers walked. Returns null when
     * nothing matches. OrderedItemsTest and PushTest call it too.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return (T) fragment;
            }
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Waits up to 300 rounds of 50 ms (about 15 s) for find to see the fragment. On timeout it
     * returns null, so the caller's assertNotNull names the screen that failed to show.
     */
    private <T extends Fragment> T idleUntil(ResponsiveUIActivity ui, Class<T> type) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T found = find(ui.getSupportFragmentManager().getFragments(), type);
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void theNoticeListPagesAndANoticeOpensItsDetail() throws Exception {
        // Adds 28 notices, numbered 3 to 30, after the catalogue's two (the second test sees just
        // those two), so the list must reach 30 rows.
        for (int i = 3; i <= 30; i++) {
            JsonObject notice = new JsonObject();
            // The id is zero-padded to four digits, e.g. 3 becomes N0003.
            notice.addProperty("information_id", String.format("N%04d", i));
            notice.addProperty("information_type", "2");
            notice.addProperty("information_date", String.format("202611%02d", i));
            notice.addProperty("information_title", "お知らせ " + i);
            notice.addProperty("information", "本文 " + i);
            standIn.server.catalogue().getAsJsonArray("notices").add(notice);
        }
        Intent next = HomeTest.idleUntilStarted(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        ResponsiveUIActivity ui = Robolectric.buildActivity(ResponsiveUIActivity.class, next).setup().get();
        ui.selectTab(4);
        OthersMenuFragment others = idleUntil(ui, OthersMenuFragment.class);
        assertNotNull("the Other tab shows its menu", others);
        others.getView().findViewById(R.id.others_button_menumessage).performClick();
        MenuMessageFragment list = idleUntil(ui, MenuMessageFragment.class);
        assertNotNull("the notice list shows", list);
        PullToRefreshListView pull = list.getView().findViewById(R.id.menu_message_listview);
        ListView listView = pull.getRefreshableView();
        // The first page holds 24 rows. idleUntilCount returns the count actually reached, so a
        // timeout shows up as a mismatch rather than a hang.
        assertEquals("the first page", 24, idleUntilCount(listView, 24));
        // Scrolled to the end, the list asks for the next page.
        pull.onScroll(listView, 20, 4, 24);
        // The scroll above puts rows 20 to 23 of 24 on screen, so the last row is visible when the
        // idle state arrives.
        pull.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("both pages", 30, idleUntilCount(listView, 30));
        // With 30 of 30 rows shown, the pull mode is DISABLED, so no further page can be pulled.
        assertEquals("all are shown: no more pages", PullToRefreshBase.Mode.DISABLED, pull.getMode());

        // Row 0 is the newest notice, which is matched below against the catalogue's first entry.
        listView.performItemClick(null, 0, 0);
        MessageDetailFragment detail = idleUntil(ui, MessageDetailFragment.class);
        assertNotNull("the newest notice opens its detail", detail);
        View page = detail.getView().findViewById(R.id.base_content_layout); // below the action bar, which has a title too
        TextView title = page.findViewById(R.id.title);
        // The detail fills its title only after its own request is answered; waiting until the
        // title is non-empty avoids reading the layout's blank text.
        for (int i = 0; i < 300 && title.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The catalogue's first notice is taken as the newest, because the added notices were
        // appended after it.
        JsonObject newest = standIn.server.catalogue().getAsJsonArray("notices").get(0).getAsJsonObject();
        assertEquals(newest.get("information_title").getAsString(), title.getText().toString());
        assertEquals(newest.get("information").getAsString(), ((TextView) page.findViewById(R.id.content)).getText().toString());
        assertEquals("2026/12/10", ((TextView) page.findViewById(R.id.date)).getText().toString());
    }

    /** An error answer to the detail request, which carries no count, opens the error page. */
    @Test
    public void aNoticeWhoseDetailFailsOpensTheErrorPage() throws Exception {
        Intent next = HomeTest.idleUntilStarted(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        ResponsiveUIActivity ui = Robolectric.buildActivity(ResponsiveUIActivity.class, next).setup().get();
        ui.selectTab(4);
        idleUntil(ui, OthersMenuFragment.class).getView().findViewById(R.id.others_button_menumessage).performClick();
        ListView listView = ((PullToRefreshListView) idleUntil(ui, MenuMessageFragment.class).getView().findViewById(R.id.menu_message_listview)).getRefreshableView();
        // Only the catalogue's two notices are present. They must be listed before the error is
        // set, so the list's own request still succeeds.
        assertEquals(2, idleUntilCount(listView, 2));
        // Set after the list has loaded, so only later requests to this path get the error code
        // E90001.
        standIn.server.answerError("/searchInfomationList/", "E90001", "system error", "");
        listView.performItemClick(null, 0, 0);
        ErrorFragment error = idleUntil(ui, ErrorFragment.class);
        assertNotNull("the error page shows", error);
        // The error page receives the code and the request path as fragment arguments.
        assertEquals("E90001", error.getArguments().getString("ERROR_CODE"));
        assertEquals("/searchInfomationList/", error.getArguments().getString("ERROR_URL"));
    }

    /**
     * Waits until the adapter has at least count rows, up to 300 rounds of 50 ms, and returns the
     * adapter's actual count, which may be below count after a timeout. If the adapter is still
     * null after the wait, the final getCount call throws NullPointerException.
     */
    private static int idleUntilCount(ListView listView, int count) throws InterruptedException {
        for (int i = 0; i < 300 && (listView.getAdapter() == null || listView.getAdapter().getCount() < count); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return listView.getAdapter().getCount();
    }
}
