/*
 * Checks that opening a notice from the Other tab's notice list records it as read for user U0001
 * in the player database, and that the next start no longer passes it on as unread. The test
 * starts the loading screen with a stored login and reads the unread ids from the intent the
 * loading screen hands to the main screen. It then walks the main screen to the notice list, taps
 * the first row and polls the per-user notice table. Last, it starts the loading screen again and
 * reads the unread ids once more. Each wait idles the main looper and sleeps between tries,
 * because answers arrive asynchronously.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import app.playerdb.PlayerDatabase;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.MenuMessageFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.MessageDetailFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.OthersMenuFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.InformationList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A notice opened from the Other tab's list is read for the logged-in user, and the start no longer offers it. */
@RunWith(RobolectricTestRunner.class)
public class NoticeReadTest {
    /**
     * The test relies on the rule's storedLogin so that the start sees a logged-in user.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /** The notices the start hands on as unread. */
    @SuppressWarnings("unchecked")
    private static List<String> unreadAtStart(Intent next) {
        // The unchecked cast below is why the method suppresses warnings.
        List<String> ids = new ArrayList<>();
        // Reads the list serialized under "notice_message" inside the "msgbean" bundle; if either
        // the bundle or the list is missing, this loop throws NullPointerException rather than
        // giving an empty result.
        for (InformationList notice : (List<InformationList>) next.getBundleExtra("msgbean").getSerializable("notice_message")) {
            ids.add(notice.getInformation_id());
        }
        return ids;
    }

    @Test
    public void aNoticeOpenedFromTheListIsReadForTheUser() throws Exception {
        StartBranchesTest.newProcess();
        // The unread state is kept per user, as the table name notice_info_U0001 queried below
        // shows.
        standIn.storedLogin("U0001");
        Intent next = HomeTest.idleUntilStarted(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        // The order matters: 1001 comes first, and the row clicked later at position 0 is expected
        // to be 1001.
        assertEquals(List.of("1001", "1002"), unreadAtStart(next));

        ResponsiveUIActivity ui = Robolectric.buildActivity(ResponsiveUIActivity.class, next).setup().get();
        // Tab index 4 is the Other tab, whose menu holds the notice-list button.
        ui.selectTab(4);
        OthersMenuFragment others = HelpPagesTest.idleUntil(ui, OthersMenuFragment.class);
        others.getView().findViewById(R.id.others_button_menumessage).performClick();
        MenuMessageFragment list = HelpPagesTest.idleUntil(ui, MenuMessageFragment.class);
        ListView listView = ((PullToRefreshListView) list.getView().findViewById(R.id.menu_message_listview)).getRefreshableView();
        // Polls up to 300 rounds of 50 ms (about 15 s) until the adapter exists and has a row; a
        // click before then would land on an empty list.
        for (int i = 0; i < 300 && (listView.getAdapter() == null || listView.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        listView.performItemClick(null, 0, 0); // the newest, 1001
        MessageDetailFragment detail = HelpPagesTest.idleUntil(ui, MessageDetailFragment.class);
        assertNotNull(detail);
        String isRead = null;
        // Up to 200 rounds of 50 ms. The query returns no row until the mark is stored, so isRead
        // stays null and the loop goes on. Any stored value ends the loop, and the assertion below
        // then requires "1".
        for (int i = 0; i < 200 && isRead == null; i++) { // the detail's answer arrives, then the mark is stored
            shadowOf(Looper.getMainLooper()).idle();
            // Try-with-resources closes each round's cursor, so polling leaves no cursor open.
            try (Cursor read = PlayerDatabase.getInstance().getReadableDatabase().rawQuery(
                    "SELECT is_read FROM 'notice_info_U0001' WHERE information_id = ?", new String[] {"1001"})) {
                isRead = read.moveToFirst() ? read.getString(0) : null;
            }
            Thread.sleep(50);
        }
        assertEquals("the notice is stored as read for U0001", "1", isRead);
        // A second start shows that the stored mark feeds the next unread list.
        next = HomeTest.idleUntilStarted(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        assertEquals("the next start offers only the notice not opened", List.of("1002"), unreadAtStart(next));
    }
}
