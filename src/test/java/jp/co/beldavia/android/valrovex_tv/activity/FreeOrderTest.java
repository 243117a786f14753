/*
 * Checks ordering from an item's rental button. Item 200030 at price 0 goes through the quality
 * dialog, is ordered and plays. Paid item 200002 only shows the abolished-purchase message.
 * rentalButton opens the detail page through StreamTest, and hasText searches a popup's view tree
 * for exact text. Server calls are checked by counting the recorded requests per endpoint.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dialog.OpenGoodsDialog;
import app.dialog.VideoQualityDialog;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.DetailFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.PopupDialogFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.PlayerParam;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An item at price 0 is ordered from the quality dialog and plays; a paid one only shows the abolished-purchase message. */
@RunWith(RobolectricTestRunner.class)
public class FreeOrderTest {
    /**
     * Each test gets its own standIn.server, whose recorded requests the assertions count.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Searches depth first and stops at the first TextView whose whole text equals the argument.
     * String.valueOf turns a null text into "null".
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return true;
        }
        // The loop condition repeats the ViewGroup check, so a leaf view skips the loop and
        // returns false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The rental button of the item's detail page (its sale buttons are drawn from the detail's own requests). */
    static View rentalButton(ResponsiveUIActivity ui, String itemId) throws InterruptedException {
        // The button is looked up only after StreamTest.openDetail has returned the detail
        // fragment.
        return StreamTest.openDetail(ui, itemId).getView().findViewById(R.id.rentalbutton);
    }

    @Test
    public void theSdRentalOfAPriceZeroItemIsOrderedAndPlays() throws Exception {
        ResponsiveUIActivity ui = StreamTest.startLoggedIn(standIn, "U0001");
        rentalButton(ui, "200030").performClick();
        VideoQualityDialog quality = StreamTest.idleUntilDialog(VideoQualityDialog.class);
        assertNotNull("the quality dialog shows; server saw " + standIn.server.requests, quality);
        // The SD option must be visible for this item, and clicking it places the order.
        assertEquals(View.VISIBLE, quality.getSdLayout().getVisibility());
        quality.getSdLayout().performClick();

        // Confirmed at price 0, the order is placed; the item now has its right and its play starts.
        OpenGoodsDialog start = StreamTest.idleUntilDialog(OpenGoodsDialog.class);
        assertNotNull("the ordered item's play asks to start its period; server saw " + standIn.server.requests, start);
        // Exactly one confirmation and one order request, each counted by endpoint path.
        assertEquals(1, StreamTest.count(standIn, "/orderItemConfirm/"));
        assertEquals(1, StreamTest.count(standIn, "/orderItem/"));
        start.getConfirmButton().performClick();
        Intent launch = StreamTest.idleUntilStarted(ui);
        assertNotNull("the ordered item plays; server saw " + standIn.server.requests, launch);
        // The player launch carries a PlayerParam under "key", whose item id must be the ordered
        // 200030.
        assertEquals(200030, ((PlayerParam) launch.getSerializableExtra("key")).getItemId());
    }

    @Test
    public void aPaidItemShowsTheAbolishedPurchaseMessageAndOrdersNothing() throws Exception {
        ResponsiveUIActivity ui = StreamTest.startLoggedIn(standIn, "U0001");
        rentalButton(ui, "200002").performClick();
        // The expected text is read from the server's catalogue under messages.abolish_message, so
        // the test follows whatever text the server serves.
        String abolished = standIn.server.catalogue().getAsJsonObject("messages").get("abolish_message").getAsString();
        PopupDialogFragment popup = null;
        // Up to 300 polls of 50 ms. The popup is looked for among the activity's fragments, not
        // among shown dialogs.
        for (int i = 0; i < 300 && popup == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            popup = NoticesTest.find(ui.getSupportFragmentManager().getFragments(), PopupDialogFragment.class);
            Thread.sleep(50);
        }
        assertNotNull("a message shows", popup);
        assertTrue("it is the abolished-purchase message", hasText(popup.getView(), abolished));
        // Neither order endpoint was called for the paid item.
        assertEquals(0, StreamTest.count(standIn, "/orderItemConfirm/"));
        assertEquals(0, StreamTest.count(standIn, "/orderItem/"));
    }
}
