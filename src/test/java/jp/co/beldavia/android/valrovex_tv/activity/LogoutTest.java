/*
 * Checks that a login stored before launch can be ended from My page: the logout button leads to
 * the logged-out web page and clears the login both at the StandIn server and on the device. The
 * test runs the loading screen until it hands off, builds the tab activity from the intent it
 * starts, opens tab 3 and clicks logout. It then polls the main looper until the server no longer
 * knows the token, and only after that checks the app state and the preferences.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;


import app.brand.WebPageFragment;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.MyPageFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With a stored login, My page's logout signs out at the server and on the device. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void myPageLogoutSignsOutAndShowsTheLoggedOutPage() throws Exception {
        // storedLogin sets up the login for U0001 before any activity exists and returns its
        // token, which is used later to ask the server whether it still counts as signed in.
        String token = standIn.storedLogin("U0001");
        // The same preferences object is read at the end to check that the token and the user id
        // were removed.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertTrue(TvPlayerApp.isLoggedIn());

        // The loading screen runs until it starts its next activity, and that intent builds the
        // tab activity, as a start from the launcher would.
        ResponsiveUIActivity ui = Robolectric.buildActivity(ResponsiveUIActivity.class,
                HomeTest.idleUntilStarted(Robolectric.buildActivity(LoadingActivity.class).setup().get())).setup().get();
        ui.selectTab(3);
        MyPageFragment myPage = HelpPagesTest.idleUntil(ui, MyPageFragment.class);
        assertNotNull("My page shows when logged in; server saw " + standIn.server.requests, myPage);
        myPage.getView().findViewById(R.id.button_logout).performClick();

        WebPageFragment web = HelpPagesTest.idleUntil(ui, WebPageFragment.class);
        assertNotNull("the logged-out page shows", web);
        // The logged-out page is identified by the URL argument it was opened with, not by what
        // its web view loaded.
        assertEquals("https://www.dvd-rental.example/netdvd/sp/informationTop.do", web.getArguments().getString("URL"));
        // Sign-out reaches the server off the main thread, so each round idles the main looper and
        // sleeps 50 ms, up to 300 rounds (about 15 s), stopping as soon as the token is unknown.
        for (int i = 0; i < 300 && standIn.server.isSignedIn(token); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse("the server forgot the token; it saw " + standIn.server.requests, standIn.server.isSignedIn(token));
        assertFalse(TvPlayerApp.isLoggedIn());
        assertNull(prefs.getString("login_token", null));
        assertNull(prefs.getString("user_id", null));
    }
}
