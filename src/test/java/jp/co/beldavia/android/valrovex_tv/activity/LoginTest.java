package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.brand.WebPageFragment;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.DetailFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.MyPageFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.OthersMenuFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Logged out, My page and the login-gated buttons open the web login; a completed login logs the app in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Plays the browser's part on the web view's page: posts the login form to the page and, as the browser
     * would, keeps the cookies the answer sets and tells the page's client the answer has loaded.
     * Returns the answer's Set-Cookie values.
     */
    static List<String> submitLogin(WebView webView, String url, String userId, String password) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("user_id=" + userId + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        List<String> cookies = new ArrayList<>();
        for (Map.Entry<String, List<String>> header : post.getHeaderFields().entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                cookies.addAll(header.getValue());
            }
        }
        for (String cookie : cookies) {
            CookieManager.getInstance().setCookie(url, cookie);
        }
        post.disconnect();
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        return cookies;
    }

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Waits for the web page fragment opened with this CALL_BACK_TYPE. */
    static WebPageFragment idleUntilWebPage(ResponsiveUIActivity ui, String callBackType) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            WebPageFragment found = webPage(ui.getSupportFragmentManager().getFragments(), callBackType);
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static WebPageFragment webPage(List<Fragment> fragments, String callBackType) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof WebPageFragment && fragment.getView() != null
                    && callBackType.equals(fragment.getArguments().getString("CALL_BACK_TYPE"))) {
                return (WebPageFragment) fragment;
            }
            WebPageFragment child = fragment.isAdded() ? webPage(fragment.getChildFragmentManager().getFragments(), callBackType) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The loading screen started by the intent runs to its end and finishes, as on the device; returns what it starts. */
    static Intent launch(Intent intent) throws Exception {
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, intent).setup();
        Intent next = HomeTest.idleUntilStarted(loading.get());
        loading.pause().stop().destroy();
        return next;
    }

    /** The app starts from its launcher, in a new process, and shows Home. */
    static ResponsiveUIActivity start() throws Exception {
        TvPlayerApp.activityStack.clear();
        return Robolectric.buildActivity(ResponsiveUIActivity.class, launch(null)).setup().get();
    }

    /** The login is stored as the app reads it at start, the app is logged in, and the server knows the token. */
    private void assertLoggedIn(List<String> cookies) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        String token = prefs.getString("login_token", null);
        assertNotNull("the token is stored; cookies " + cookies, token);
        assertTrue(cookies.contains("login_token=" + token + "; Path=/"));
        assertTrue(standIn.server.isSignedIn(token));
        assertEquals("U0001", prefs.getString("user_id", null));
        assertTrue(TvPlayerApp.isLoggedIn());
        assertEquals(token, TvPlayerApp.getLoginToken());
        assertEquals("U0001", TvPlayerApp.getLoginUserId());
    }

    /** After the login My page is the tab's root: a second visit to the tab shows it again. */
    @Test
    public void myPageLoginFromTheWebPageLogsInAndShowsMyPage() throws Exception {
        ResponsiveUIActivity ui = start();
        assertFalse(TvPlayerApp.isLoggedIn());
        ui.selectTab(3);
        WebPageFragment web = HelpPagesTest.idleUntil(ui, WebPageFragment.class);
        assertNotNull("logged out, My page shows its web page", web);
        WebView webView = HelpPagesTest.webViewIn(web.getView());
        String page = shadowOf(webView).getLastLoadedUrl();
        assertEquals("the page comes from the set server", standIn.server.baseUrl() + "/www.dvd-rental.example/netdvd/sp/informationTop.do", page);

        // The page links the login page; there the form is sent.
        Matcher link = Pattern.compile("href=\"([^\"]*selectLogin\\.do[^\"]*)\"").matcher(get(page));
        assertTrue("the page links the login", link.find());
        List<String> cookies = submitLogin(webView, URI.create(page).resolve(link.group(1)).toString(), "U0001", "standin");

        MyPageFragment myPage = HelpPagesTest.idleUntil(ui, MyPageFragment.class);
        assertNotNull("My page shows once logged in", myPage);
        assertLoggedIn(cookies);
        ui.selectTab(0);
        ui.selectTab(3);
        assertNotNull("a second visit to the tab shows My page", HelpPagesTest.idleUntil(ui, MyPageFragment.class));
        assertEquals("the web page is gone from the tab", null, NoticesTest.find(ui.getSupportFragmentManager().getFragments(), WebPageFragment.class));
    }

    @Test
    public void aGatedButtonOpensTheLoginAndAWrongPasswordKeepsItOpen() throws Exception {
        ResponsiveUIActivity ui = start();
        ui.selectTab(4);
        OthersMenuFragment others = HelpPagesTest.idleUntil(ui, OthersMenuFragment.class);
        assertNotNull(others);
        others.getView().findViewById(R.id.others_button_kidsmode).performClick();
        WebPageFragment web = idleUntilWebPage(ui, "5");
        assertNotNull("logged out, kids mode opens the login page", web);
        WebView webView = HelpPagesTest.webViewIn(web.getView());
        String login = shadowOf(webView).getLastLoadedUrl();
        assertEquals(standIn.server.baseUrl() + "/www.rental.example/netdvd/sp/selectLogin.do?activity=1", login);

        // A wrong password sets no cookie: the app stays logged out on the login page.
        assertTrue(submitLogin(webView, login, "U0001", "wrong").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TvPlayerApp.isLoggedIn());
        assertTrue(web.isVisible());

        List<String> cookies = submitLogin(webView, login, "U0001", "standin");
        for (int i = 0; i < 300 && web.isAdded(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse("the login page closes", web.isAdded());
        assertTrue("back on the Other menu", others.isVisible());
        assertLoggedIn(cookies);

        // The Other menu asks the user's plans again: with no SVOD plan, kids mode is refused.
        KidsModeTest.assertKidsModeRefused(ui, others);
    }

    /** Sign-up: a logged-in user with no reviewer entry who asks to write a review is sent to the sign-up page. */
    @Test
    public void aUserWithoutAReviewerEntryGetsTheSignUpPage() throws Exception {
        standIn.storedLogin("U0002");
        ResponsiveUIActivity ui = DetailTest.start();
        DetailFragment detail = DetailTest.idleUntilRights(DetailTest.openItemFromSearch(ui, "Orbit"));
        assertNotNull("the item detail shows; server saw " + standIn.server.requests, detail);
        detail.getView().findViewById(R.id.contibutereview).performClick();
        WebPageFragment web = idleUntilWebPage(ui, "4");
        assertNotNull("the sign-up page opens; server saw " + standIn.server.requests, web);
        assertEquals(standIn.server.baseUrl() + "/www.rental.example/netdvd/sp/entryHandle.do",
                shadowOf(HelpPagesTest.webViewIn(web.getView())).getLastLoadedUrl());
    }
}
