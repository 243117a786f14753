/*
 * Robolectric tests drive kids mode end to end through the real activities, against the test
 * server that the standIn rule supplies. Each test starts a logged-in user and clicks the Other
 * tab's kids-mode button. The assertions then read the default shared preferences
 * (KIDS_MODE_PASSWORD and APP_MODE) and the intents each activity starts. After every restart,
 * LoadingActivity is built from the captured intent and the activity it starts next is checked, so
 * the stored mode decides which screen opens. The static helpers poll and withText wait for
 * asynchronous results and search view trees by exact text.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import java.util.function.Supplier;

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
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.DetailFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.GenreListFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.KidsModePasswordFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.KidsModeRegisterFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.OthersMenuFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.PopupDialogFragment;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Kids mode behind a PIN, for a logged-in user with an SVOD plan. */
@RunWith(RobolectricTestRunner.class)
public class KidsModeTest {
    /**
     * Gives each test the server on which plans are granted and whose recorded requests are
     * printed in failure messages.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * A new process for this test's app: the database helpers other tests opened on their own data
     * directories are dropped, so the genres this start loads are the ones the kids list reads.
     */
    @Before
    public void newProcess() {
        // Every class in this array must declare a static field named instance for setStaticField
        // to find it.
        for (Class<?> store : new Class<?>[] {PlayerDatabase.class, PlayerDbInserter.class, GenreDatabase.class,
                ContentInfoTable.class, ItemInfoStore.class, NoticeInfoStore.class, TopInfoStore.class}) {
            ReflectionHelpers.setStaticField(store, "instance", null);
        }
    }

    /** Idles until find gives a value (the network answers on other threads); null if it never does. */
    static <T> T poll(Supplier<T> find) throws InterruptedException {
        // The first check runs before any idling, so a value that is already there returns at once
        // with no sleep.
        T found = find.get();
        // At most 300 rounds of 50 ms, about 15 seconds of sleeping, before giving up; null counts
        // as not found, so a supplier that yields null is indistinguishable from a timeout.
        for (int i = 0; i < 300 && found == null; i++) {
            // Idling the main looper runs callbacks queued from the network threads, and the sleep
            // gives those threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            found = find.get();
        }
        return found;
    }

    /**
     * The same preferences file where the assertions find the PIN and APP_MODE.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Tab index 4 is the Other tab; the test fails here if its menu fragment never appears.
     */
    private static OthersMenuFragment others(ResponsiveUIActivity ui) throws InterruptedException {
        ui.selectTab(4);
        OthersMenuFragment others = HelpPagesTest.idleUntil(ui, OthersMenuFragment.class);
        assertNotNull("the Other tab shows its menu", others);
        return others;
    }

    @Test
    public void aPinSwitchesToTheKidsScreenAndOnlyThePinLeavesIt() throws Exception {
        // Without the plan the Other menu refuses kids mode, as withoutAPlanKidsModeIsRefused
        // shows, so the register screen would never open.
        standIn.server.grantPlan("U0001", "P001");
        ResponsiveUIActivity ui = StreamTest.startLoggedIn(standIn, "U0001");
        // No PIN is stored yet, so the button leads to the register fragment rather than the
        // confirm dialog of the second test.
        others(ui).getView().findViewById(R.id.others_button_kidsmode).performClick();
        KidsModeRegisterFragment register = HelpPagesTest.idleUntil(ui, KidsModeRegisterFragment.class);
        assertNotNull("the first time asks for a new PIN", register);
        ((EditText) register.getView().findViewById(R.id.edittext_kidsmode_password_register_input)).setText("kids123");
        register.getView().findViewById(R.id.button_kidsmode_password_register_ok).performClick();

        // The PIN is kept encrypted by the key store's key, and the app restarts in kids mode.
        TvPlayerApp app = (TvPlayerApp) RuntimeEnvironment.getApplication();
        // A null default makes a missing key fail the assertion instead of matching some default
        // value.
        String stored = prefs().getString("KIDS_MODE_PASSWORD", null);
        assertNotNull("the PIN is stored", stored);
        // The stored string differs from the typed PIN while the app's getter returns it in clear,
        // so the value is transformed on write and reversed on read.
        assertNotEquals("kids123", stored);
        assertEquals("kids123", app.getKidsModePassword());
        // APP_MODE 1 is what this test sees in kids mode and 0 in the usual mode; -1 would mean
        // the key is missing.
        assertEquals(1, prefs().getInt("APP_MODE", -1));
        // The screen does not switch in place: the activity starts LoadingActivity and finishes
        // itself, and the next screen depends on what LoadingActivity then starts.
        Intent restart = shadowOf(ui).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(ui.isFinishing());

        // The captured restart intent is replayed into a new LoadingActivity, and the intent
        // returned is checked as the one it goes on to.
        Intent next = HomeTest.idleUntilStarted(Robolectric.buildActivity(LoadingActivity.class, restart).setup().get());
        assertEquals(KidsModeTopActivity.class.getName(), next.getComponent().getClassName());
        KidsModeTopActivity kids = Robolectric.buildActivity(KidsModeTopActivity.class, next).setup().get();
        // The kids screen loads its genres over the network, so its fragment can appear only after
        // several looper rounds.
        GenreListFragment genres = poll(() -> NoticesTest.find(kids.getSupportFragmentManager().getFragments(), GenreListFragment.class));
        assertNotNull("the kids screen shows its genre list; server saw " + standIn.server.requests, genres);
        // The list opens on the hero genre of the anime titles.
        View title = poll(() -> withText(genres.getView(), "まもれ！ ほしぞらレンジャー"));
        assertNotNull("the hero title is listed; server saw " + standIn.server.requests, title);
        // A title the kids list must leave out; null means no visible TextView carries that exact
        // text.
        assertEquals(null, withText(genres.getView(), "星屑ステーション"));
        // A title opens its detail inside the kids screen.
        View row = title;
        // Climbs from the matched TextView through its parents until one holds the item image, the
        // row's clickable part.
        while (row.findViewById(R.id.kidsmodeItem_img) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.kidsmodeItem_img).performClick();
        DetailFragment detail = poll(() -> NoticesTest.find(kids.getSupportFragmentManager().getFragments(), DetailFragment.class));
        assertNotNull("the title's detail shows; server saw " + standIn.server.requests, detail);
        assertNotNull("the detail shows the title's episode", poll(() -> withText(detail.getView(), "まもれ！ ほしぞらレンジャー 第1話")));
        // Back closes the detail before the back-to-normal button is used, and idling lets the
        // queued work finish first.
        kids.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // Leaving asks for the PIN; a wrong one is refused.
        kids.findViewById(R.id.button_kidsmode_back_to_normal).performClick();
        KidsModePasswordFragment pin = poll(() -> NoticesTest.find(kids.getSupportFragmentManager().getFragments(), KidsModePasswordFragment.class));
        assertNotNull("leaving asks for the PIN", pin);
        EditText input = pin.getView().findViewById(R.id.edittext_kidsmode_password_input);
        input.setText("kids999");
        pin.getView().findViewById(R.id.button_kidsmode_password_ok).performClick();
        // A wrong PIN only shows the message: APP_MODE stays 1 and no activity is started.
        assertTrue(pin.getView().findViewById(R.id.text_kidsmode_password_wrong_message).isShown());
        assertEquals(1, prefs().getInt("APP_MODE", -1));
        assertEquals(null, shadowOf(kids).getNextStartedActivity());

        // The right PIN restarts the app on its usual screens.
        input.setText("kids123");
        // The same fragment and EditText serve the second try, since the wrong attempt left the
        // prompt open.
        pin.getView().findViewById(R.id.button_kidsmode_password_ok).performClick();
        // The mode is written back to 0 before the restart, so LoadingActivity goes on to
        // ResponsiveUIActivity below.
        assertEquals(0, prefs().getInt("APP_MODE", -1));
        restart = shadowOf(kids).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), restart.getComponent().getClassName());
        next = HomeTest.idleUntilStarted(Robolectric.buildActivity(LoadingActivity.class, restart).setup().get());
        assertEquals(ResponsiveUIActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Rule: a PIN is letters and digits only; once set, kids mode asks only for a confirmation. */
    @Test
    public void aPinIsLettersAndDigitsAndOnceSetKidsModeOnlyAsksToConfirm() throws Exception {
        // The plan is granted so the click reaches the PIN rule instead of the no-plan refusal.
        standIn.server.grantPlan("U0001", "P001");
        ResponsiveUIActivity ui = StreamTest.startLoggedIn(standIn, "U0001");
        others(ui).getView().findViewById(R.id.others_button_kidsmode).performClick();
        KidsModeRegisterFragment register = HelpPagesTest.idleUntil(ui, KidsModeRegisterFragment.class);
        ((EditText) register.getView().findViewById(R.id.edittext_kidsmode_password_register_input)).setText("kids 12!");
        register.getView().findViewById(R.id.button_kidsmode_password_register_ok).performClick();
        // A PIN with a space and punctuation is refused: the error shows, nothing is stored and no
        // restart is started.
        assertTrue(register.getView().findViewById(R.id.text_kidsmode_password_register_error_message).isShown());
        assertEquals(null, prefs().getString("KIDS_MODE_PASSWORD", null));
        assertEquals(null, shadowOf(ui).getNextStartedActivity());

        // A PIN set earlier: the kids-mode button asks to confirm, and confirming restarts in kids mode.
        TvPlayerApp app = (TvPlayerApp) RuntimeEnvironment.getApplication();
        // Setting the PIN through the app skips the register screen, so the next click takes the
        // already-set path; the same ui is reused because the refused attempt started nothing.
        app.setKidsModePassword("kids123");
        others(ui).getView().findViewById(R.id.others_button_kidsmode).performClick();
        PopupDialogFragment dialog = HelpPagesTest.idleUntil(ui, PopupDialogFragment.class);
        assertNotNull("kids mode asks to confirm", dialog);
        // The confirm button is found by its label from resources, so the test follows any change
        // to that string.
        withText(dialog.getView(), app.getString(R.string.kidsmode_dialog_ok)).performClick();
        assertEquals(1, prefs().getInt("APP_MODE", -1));
        Intent restart = shadowOf(ui).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), restart.getComponent().getClassName());
        Intent next = HomeTest.idleUntilStarted(Robolectric.buildActivity(LoadingActivity.class, restart).setup().get());
        assertEquals(KidsModeTopActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Rule: without an SVOD plan the Other tab says kids mode cannot be used, and its button does nothing. */
    @Test
    public void withoutAPlanKidsModeIsRefused() throws Exception {
        // No grantPlan call, so user U0001 has no plan on the test server.
        ResponsiveUIActivity ui = StreamTest.startLoggedIn(standIn, "U0001");
        assertKidsModeRefused(ui, others(ui));
    }

    /** The Other menu's plan check answers that kids mode cannot be used, and the kids-mode button does nothing. */
    static void assertKidsModeRefused(ResponsiveUIActivity ui, OthersMenuFragment others) throws InterruptedException {
        android.widget.TextView notice = others.getView().findViewById(R.id.textview_others_message);
        String cantUse = ui.getString(R.string.othersmenu_kidsmode_cantuse_message);
        // The lambda returns the message only once the view shows it, turning poll's
        // wait-for-non-null into wait-for-this-text; if it never appears, poll returns null and
        // the assertion fails.
        assertEquals("the plan check answers", cantUse, poll(() -> cantUse.equals(String.valueOf(notice.getText())) ? cantUse : null));
        assertEquals(android.graphics.Color.RED, notice.getCurrentTextColor());
        others.getView().findViewById(R.id.others_button_kidsmode).performClick();
        // Idling runs whatever the click queued, so the null checks below also catch a fragment
        // added late.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, NoticesTest.find(ui.getSupportFragmentManager().getFragments(), KidsModeRegisterFragment.class));
        assertEquals(null, NoticesTest.find(ui.getSupportFragmentManager().getFragments(), PopupDialogFragment.class));
        assertEquals(null, shadowOf(ui).getNextStartedActivity());
        // 0 here means the key holds the usual mode, not that it is missing, which would read -1.
        assertEquals(0, prefs().getInt("APP_MODE", -1));
    }

    /** The first shown view (or its ancestor) holding a TextView with exactly this text, or null. */
    static View withText(View view, String text) {
        // A hidden or gone view is skipped with its whole subtree; only the view's own visibility
        // flag is checked.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact, so the title does not match its longer episode label, and
        // String.valueOf turns null text into the string null instead of throwing.
        if (view instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) view).getText()))) {
            return view;
        }
        // Children are searched depth-first in order, so the first match in layout order wins.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
