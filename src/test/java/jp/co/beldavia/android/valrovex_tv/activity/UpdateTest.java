/*
 * Drives LoadingActivity under Robolectric against the rule's server, whose version file each test
 * sets, and checks what the startup version check does. start() builds the activity, then
 * alternates idling the main looper with 50 ms sleeps until the activity starts another activity
 * or a showing dialog with a left_button appears. It stores the activity in the loading field.
 * Each test therefore calls start() first and then reads the next started Intent from the
 * activity's shadow.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start compares the version file's versionCode with the installed one (289). */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * A JUnit rule, created anew for each test; its server is configured before each activity is
     * built.
     */
    @Rule
    public final StandIn standIn = new StandIn();
    /**
     * Set by each start() call; the tests read its shadow afterwards, so start() must come first.
     */
    private LoadingActivity loading;


    /** Starts the app against a version file naming versionCode; the update dialog, if one shows. */
    private Dialog start(String versionCode) throws Exception {
        // Must precede buildActivity so the check made while the activity starts reads this value.
        standIn.server.setVersionCode(versionCode);
        // setup() drives the activity through create, start and resume before polling begins.
        loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // peekNextStartedActivity does not consume the Intent, so the tests can still take it. The
        // loop allows at most 300 rounds, about 15 s of sleep.
        for (int i = 0; i < 300 && shadowOf(loading).peekNextStartedActivity() == null; i++) {
            // Runs the tasks queued on the main looper, such as results posted back from other
            // threads.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The left_button check tells the two-button update dialog apart from any other dialog
            // that may be the latest.
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.left_button) != null) {
                return dialog;
            }
            // Gives work on other threads time to finish before the next idle.
            Thread.sleep(50);
        }
        // Null when another activity was started first, or when no dialog appeared within the
        // rounds.
        return null;
    }

    @Test
    public void aNewerVersionShowsTheDialogAndUpdateOpensTheStore() throws Exception {
        // One above the installed 289, so the dialog is expected.
        Dialog dialog = start("290");
        assertNotNull("the update dialog shows", dialog);
        dialog.findViewById(R.id.left_button).performClick();
        Intent store = shadowOf(loading).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The expected URI is built from the server's catalogue (app.downloadUrl plus the query
        // suffix), so it follows whatever that data holds.
        assertEquals(standIn.server.catalogue().getAsJsonObject("app").get("downloadUrl").getAsString() + "?sc_ext=apttv_movie",
                store.getDataString());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void laterEndsTheApp() throws Exception {
        // In this dialog the right button is the one that ends the app.
        start("290").findViewById(R.id.right_button).performClick();
        assertTrue(loading.isFinishing());
        // Nothing is started, so the app does not go on to the next screen.
        assertNull(shadowOf(loading).getNextStartedActivity());
    }

    /** Only a larger whole number is newer: the same, an older or an unreadable versionCode goes on. */
    @Test
    public void theSameOlderOrUnreadableVersionGoesOn() throws Exception {
        // These are the equal, one-lower and non-integer cases; each round builds a new
        // LoadingActivity and replaces loading.
        for (String versionCode : new String[] {"289", "288", "2.9.0"}) {
            assertNull("no dialog for " + versionCode, start(versionCode));
            Intent next = shadowOf(loading).getNextStartedActivity();
            // The versionCode is the assertion message, so a failure names the case.
            assertEquals(versionCode, ResponsiveUIActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
