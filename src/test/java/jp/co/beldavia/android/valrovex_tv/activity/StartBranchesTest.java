package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.playerdb.ContentInfoTable;
import app.playerdb.GenreDatabase;
import app.playerdb.ItemInfoStore;
import app.playerdb.NoticeInfoStore;
import app.playerdb.PlayerDatabase;
import app.playerdb.PlayerDbInserter;
import app.playerdb.TopInfoStore;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.LayoutVariant;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.OrderItemListFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.InformationList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The start's branches for a stored login (terms check, notices, logout), offline, and an unauthenticated terminal. */
@RunWith(RobolectricTestRunner.class)
public class StartBranchesTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * A new process, as far as a test needs one: the database helpers and tables (each holding the context of
     * the application that opened it), the user the notice table belongs to, the shown-notices flag and the
     * activity list start again.
     */
    static void newProcess() {
        // Only the static instance field of each listed class is cleared; the activity stack is
        // emptied too, so no activity from an earlier test remains in it.
        for (Class<?> singleton : new Class<?>[] {PlayerDatabase.class, PlayerDbInserter.class, NoticeInfoStore.class,
                ContentInfoTable.class, ItemInfoStore.class, GenreDatabase.class, TopInfoStore.class}) {
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
        LayoutVariant.userHash = "";
        LayoutVariant.messageShown = false;
        TvPlayerApp.activityStack.clear();
    }

    /**
     * Builds the loading activity and returns the intent it goes on to start, waited for by the
     * shared helper; callers assert it is not null.
     */
    private static Intent start() throws InterruptedException {
        return HomeTest.idleUntilStarted(Robolectric.buildActivity(LoadingActivity.class).setup().get());
    }

    @Test
    public void aStoredLoginPassesTheTermsCheckAndHomeShowsTheUnreadNotices() throws Exception {
        // The reset comes before the stored login, which restarts the app.
        newProcess();
        standIn.storedLogin("U0001");
        Intent next = start();
        assertNotNull("the start goes on; server saw " + standIn.server.requests, next);
        assertTrue(standIn.server.requests.contains("ssl-api.vendor.example /demofront/checkNeedReagreeTerms/"));
        @SuppressWarnings("unchecked")
        List<InformationList> notices = (List<InformationList>) next.getBundleExtra("msgbean").getSerializable("notice_message");
        List<String> ids = new ArrayList<>();
        for (InformationList notice : notices) {
            ids.add(notice.getInformation_id());
        }
        assertEquals("the catalogue's notices, none read yet", List.of("1001", "1002"), ids);

        ResponsiveUIActivity ui = Robolectric.buildActivity(ResponsiveUIActivity.class, next).setup().get();
        // Building the main activity from that intent brings up a dialog whose message is the
        // first notice's text.
        Dialog dialog = StartTest.idleUntilDialog();
        assertNotNull("Home shows the first unread notice", dialog);
        assertEquals(notices.get(0).getInformation(),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(TvPlayerApp.isLoggedIn());
    }

    @Test
    public void termsToAgreeAgainLogTheUserOut() throws Exception {
        // Both answer codes must end the same way, so the whole login and start is repeated for
        // each; every round signs in afresh and gets a new token.
        for (String code : new String[] {"1", "2"}) {
            String token = standIn.storedLogin("U0001");
            standIn.server.needReagreeTerms("U0001", code);
            Intent next = start();
            assertNotNull("code " + code + ": the start goes on; server saw " + standIn.server.requests, next);
            // The start still goes on to the main activity, only logged out.
            assertEquals(ResponsiveUIActivity.class.getName(), next.getComponent().getClassName());
            // Logout happens on both sides: the server no longer knows the token, and both stored
            // preference entries are removed.
            assertFalse("code " + code + ": the server forgot the token", standIn.server.isSignedIn(token));
            assertFalse(TvPlayerApp.isLoggedIn());
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
            assertNull(prefs.getString("login_token", null));
            assertNull(prefs.getString("user_id", null));
        }
    }

    @Test
    public void offlineALoginOpensTheOfflineListAndOtherwiseTheWarningShows() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how this test makes the device offline; nobody is logged in
        // yet.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Dialog warning = StartTest.idleUntilDialog();
        assertNotNull("logged out and offline, the warning shows", warning);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_network),
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        // The warning is dismissed before the logged-in half of the test.
        warning.dismiss();

        standIn.storedLogin("U0001");
        // storedLogin puts the device back on Wi-Fi, so the network is cleared again after it.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The request count before the start, compared after it to show that an offline start with
        // a login sends nothing.
        int seen = standIn.server.requests.size();
        Intent next = start();
        assertNotNull("logged in and offline, the start goes on", next);
        ResponsiveUIActivity ui = Robolectric.buildActivity(ResponsiveUIActivity.class, next).setup().get();
        assertEquals("offline_order_item_list", ui.getScreenId());
        assertNotNull(HelpPagesTest.idleUntil(ui, OrderItemListFragment.class));
        assertEquals("nothing is asked of the server", seen, standIn.server.requests.size());
    }

    @Test
    public void anUnauthenticatedTerminalShowsItsDialog() throws Exception {
        // The server answers terminal authentication with error E10104 before the app starts.
        standIn.server.answerError("/authenticateTerminal/", "E10104", "terminal not authenticated", "");
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Dialog dialog = StartTest.idleUntilDialog();
        assertNotNull("a dialog shows; server saw " + standIn.server.requests, dialog);
        assertEquals(loading.getString(R.string.no_authenticate_terminal_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // While the dialog shows, the loading activity has not started another one.
        assertNull(shadowOf(loading).getNextStartedActivity());
        // Its button goes on to Home when nobody is logged in.
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The same helper now waits for the intent started after the button click.
        assertEquals(ResponsiveUIActivity.class.getName(), HomeTest.idleUntilStarted(loading).getComponent().getClassName());
    }
}
