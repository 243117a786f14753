/*
 * Seeds the rule's server with earlier plays and a stored login, launches ResponsiveUIActivity,
 * and opens the watch history from My page. It then checks the list rows and what a tap or a
 * delete does. Setup runs in a fixed order: plays are recorded, then the login is stored, then the
 * UI starts, so the history is loaded for that user. idleUntilEntries polls the fragment's private
 * listAdapter by reflection, because rows arrive only after the main looper has run the loading
 * work. Rows are inflated with getView(position, null, null) and inspected directly.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.MyPageFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.WatchHistoryFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.PlayerParam;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** My page's watch history with resume progress; entries are deleted. */
@RunWith(RobolectricTestRunner.class)
public class WatchHistoryTest {
    /**
     * A fresh rule per test, so plays recorded in one test do not reach the other.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Up to 300 rounds of looper idle plus a 50 ms sleep, ending once the adapter exists and holds
     * exactly count rows.
     */
    private static BaseAdapter idleUntilEntries(WatchHistoryFragment history, int count) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Reads the field by its name, so renaming listAdapter in WatchHistoryFragment breaks
            // this helper.
            BaseAdapter adapter = ReflectionHelpers.getField(history, "listAdapter");
            if (adapter != null && adapter.getCount() == count) {
                return adapter;
            }
            Thread.sleep(50);
        }
        // After the rounds run out it returns whatever is there, possibly null or a different
        // count, so the caller's assertion reports what arrived.
        return ReflectionHelpers.getField(history, "listAdapter");
    }

    /** My page's history button opens the watch history. */
    private static WatchHistoryFragment openHistory(ResponsiveUIActivity ui) throws InterruptedException {
        // Tab index 3 is the one that holds MyPageFragment; idleUntil waits until that fragment is
        // attached.
        ui.selectTab(3);
        MyPageFragment myPage = HelpPagesTest.idleUntil(ui, MyPageFragment.class);
        myPage.getView().findViewById(R.id.button_history).performClick();
        // The click replaces My page with the history fragment, which is awaited the same way.
        WatchHistoryFragment history = HelpPagesTest.idleUntil(ui, WatchHistoryFragment.class);
        assertNotNull("the watch history shows", history);
        return history;
    }

    @Test
    public void theHistoryShowsResumeProgressAndDeletesAnEntry() throws Exception {
        // Earlier plays: a quarter of a priced film (no right now), half of a free episode (newest).
        standIn.server.recordPlay("U0001", "200002", 1575);
        // Recorded after the film, so it is expected as the newest entry at position 0.
        standIn.server.recordPlay("U0001", "200004", 720);
        // Stored after the plays and before launch, so the history request is made for U0001.
        standIn.storedLogin("U0001");
        WatchHistoryFragment history = openHistory(DetailTest.start());
        BaseAdapter adapter = idleUntilEntries(history, 2);
        // The message includes the requests the server saw, which shows on failure whether the
        // history was asked for.
        assertEquals("both plays are listed; server saw " + standIn.server.requests, 2, adapter.getCount());

        // Each getView call with no convertView inflates a new row, so the views checked are
        // independent of the screen's list.
        View newest = adapter.getView(0, null, null);
        assertEquals("星屑ステーション 第1話 「始発」", ((TextView) newest.findViewById(R.id.watch_history_title)).getText().toString());
        assertEquals("resumes at half", 50, ((ProgressBar) newest.findViewById(R.id.resume_progressbar)).getProgress());
        assertEquals("free: playable", View.VISIBLE, newest.findViewById(R.id.play_view).getVisibility());
        View older = adapter.getView(1, null, null);
        assertEquals("Orbit Line", ((TextView) older.findViewById(R.id.watch_history_title)).getText().toString());
        assertEquals("resumes at a quarter", 25, ((ProgressBar) older.findViewById(R.id.resume_progressbar)).getProgress());
        // An item without a right is shown under a visible shadow view, and its image takes no
        // clicks.
        assertEquals("no right: dimmed", View.VISIBLE, older.findViewById(R.id.shadow).getVisibility());
        assertTrue(!older.findViewById(R.id.watch_history_img).isClickable());

        // Delete asks first, then the entry leaves the server and the list.
        older.findViewById(R.id.delete_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // In this dialog the right button confirms the delete.
        dialog.findViewById(R.id.right_button).performClick();
        // Waits until the server delete and the reload leave one row.
        adapter = idleUntilEntries(history, 1);
        assertEquals("the entry is deleted; server saw " + standIn.server.requests, 1, adapter.getCount());
        // The remaining row is the newer episode, so the deleted one was the film.
        assertEquals("星屑ステーション 第1話 「始発」", ((TextView) adapter.getView(0, null, null).findViewById(R.id.watch_history_title)).getText().toString());
    }

    @Test
    public void aTapOnAnEntryPlaysFromItsStoredPosition() throws Exception {
        standIn.server.recordPlay("U0001", "200004", 720);
        standIn.storedLogin("U0001");
        ResponsiveUIActivity ui = DetailTest.start();
        // A single row is expected: the one recorded play.
        BaseAdapter adapter = idleUntilEntries(openHistory(ui), 1);
        adapter.getView(0, null, null).findViewById(R.id.watch_history_img).performClick();
        // confirmAndStart answers the confirmation and returns the player Intent; the PlayerParam
        // travels under the extra "key".
        PlayerParam param = (PlayerParam) StreamTest.confirmAndStart(standIn, ui).getSerializableExtra("key");
        assertEquals(200004, param.getItemId());
        // The stored position is in seconds and the parameter in milliseconds: 720 × 1000 =
        // 720000.
        assertEquals("the play resumes at the stored 720 s", 720000, param.getLastPosition());
    }
}
