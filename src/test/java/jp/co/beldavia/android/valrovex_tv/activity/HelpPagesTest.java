/*
 * Checks the Other tab's menu under Robolectric. The FAQ and contact buttons start ACTION_VIEW
 * intents, and the speed test loads in a WebPageFragment's WebView. The licence and device-info
 * pages load bundled asset HTML whose OSS link starts OssLicensesMenuActivity. Robolectric's
 * WebView shadow records the URL it was given without rendering it, so the tests open the asset
 * file themselves and pass its link to the page's WebViewClient. idleUntil, which every test class
 * in this package uses, polls the activity's fragments for a type through NoticesTest.find.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.brand.DeviceInfoFragment;
import app.brand.TermsOfServiceFragment;
import app.brand.WebPageFragment;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.OthersMenuFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Other tab's FAQ, contact, speed test, licence and device-info pages, and the version. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {
    @Rule
    public final StandIn standIn = new StandIn();


    /**
     * Each round runs the main looper before looking, so fragment transactions committed by a
     * click are applied first. Returns null after 300 rounds of 50 ms.
     */
    static <T extends Fragment> T idleUntil(ResponsiveUIActivity ui, Class<T> type) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T found = NoticesTest.find(ui.getSupportFragmentManager().getFragments(), type);
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Searches depth first for the first WebView, with the view itself counted. Returns null if
     * none is found.
     */
    static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The URLs the shown web page fragments (WEB_VIEW_FRAGMENT) have loaded. */
    static void webPagesLoaded(List<Fragment> fragments, List<String> urls) {
        // Walks every level of nested fragments but descends only into added ones, because
        // getChildFragmentManager throws on a fragment that is not attached.
        for (Fragment fragment : fragments) {
            if (fragment instanceof WebPageFragment && fragment.isVisible()) {
                // This is the last URL handed to the WebView, not a page that was rendered.
                urls.add(shadowOf(webViewIn(fragment.getView())).getLastLoadedUrl());
            }
            if (fragment.isAdded()) {
                webPagesLoaded(fragment.getChildFragmentManager().getFragments(), urls);
            }
        }
    }

    static String asset(String url) throws Exception {
        // Only asset URLs can be read back; any other URL fails the test, with the URL as the
        // message.
        assertTrue(url, url.startsWith("file:///android_asset/"));
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                .open(url.substring("file:///android_asset/".length()))) {
            // Reads the whole file as UTF-8, so the caller can search its HTML text.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Follows the page's link to the OSS licence list, as a tap on it asks the page's WebViewClient. */
    static Intent followOssLink(ResponsiveUIActivity ui, WebView webView, String page) {
        // Finds the first double-quoted href that uses the app's OSS-licence link scheme and
        // captures the link up to the closing quote.
        Matcher link = Pattern.compile("href=\"(ttvspapp://osslicense[^\"]*)\"").matcher(page);
        assertTrue("the page links the OSS licences", link.find());
        // The client must claim the link by returning true and start the next activity itself;
        // Robolectric records that start instead of performing it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1)));
        return shadowOf(ui).getNextStartedActivity();
    }

    private OthersMenuFragment others(ResponsiveUIActivity ui) throws InterruptedException {
        // Index 4 is the Other tab. Selecting it again brings the menu back after a page has
        // replaced it, which is why each section of the test calls this first.
        ui.selectTab(4);
        OthersMenuFragment others = idleUntil(ui, OthersMenuFragment.class);
        assertNotNull("the Other tab shows its menu", others);
        return others;
    }

    @Test
    public void theOtherTabOpensHelpLicenceAndDeviceInfoPages() throws Exception {
        Intent next = HomeTest.idleUntilStarted(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        ResponsiveUIActivity ui = Robolectric.buildActivity(ResponsiveUIActivity.class, next).setup().get();
        OthersMenuFragment others = others(ui);
        // The version text must contain the expected version string.
        assertTrue(((TextView) others.getView().findViewById(R.id.textview_others_version)).getText().toString().contains("2.8.9"));

        // FAQ and contact open in the browser.
        others.getView().findViewById(R.id.others_button_faq).performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only the intent
        // from the click just before it.
        Intent faq = shadowOf(ui).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals("https://ssl.help.example/?site_domain=qa-streaming", faq.getDataString());
        others.getView().findViewById(R.id.others_button_contact).performClick();
        Intent contact = shadowOf(ui).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertEquals(Uri.parse("https://ssl.help.example/faq/show/53932?site_domain=qa-rental"), contact.getData());

        // The speed test opens in the app's WebView.
        others.getView().findViewById(R.id.others_button_speedtest).performClick();
        // The speed-test page is served by the rule's local server, so its expected URL is built
        // from that server's base URL.
        String speedTest = standIn.server.baseUrl() + "/www.rental.example/netdvd/sp/speedTest.do";
        List<String> loaded = new ArrayList<>();
        // Rebuilds the URL list each round, because fragments come and go. Stops once the
        // speed-test URL appears, or after 300 rounds.
        for (int i = 0; i < 300 && !loaded.contains(speedTest); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            loaded.clear();
            webPagesLoaded(ui.getSupportFragmentManager().getFragments(), loaded);
        }
        assertTrue("the speed test opens in a web page fragment; pages " + loaded, loaded.contains(speedTest));

        // The licence page shows the bundled license.html, whose link opens the OSS licence list.
        others = others(ui);
        others.getView().findViewById(R.id.others_button_licence).performClick();
        TermsOfServiceFragment licence = idleUntil(ui, TermsOfServiceFragment.class);
        assertNotNull("the licence page shows", licence);
        WebView licenceView = licence.getView().findViewById(R.id.licence_webview);
        // The WebView's last URL points into the app's assets; the page text is read by opening
        // that asset directly.
        String licencePage = asset(shadowOf(licenceView).getLastLoadedUrl());
        assertTrue(licencePage.contains("Gson"));
        Intent oss = followOssLink(ui, licenceView, licencePage);
        assertEquals(OssLicensesMenuActivity.class.getName(), oss.getComponent().getClassName());
        // Nothing launches the recorded intent, so the licence menu activity is built here from
        // it.
        OssLicensesMenuActivity list = Robolectric.buildActivity(OssLicensesMenuActivity.class, oss).setup().get();
        // The first child of the activity's content root is the ListView of library names.
        ListView libraries = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue("the OSS licence list names the libraries", libraries.getAdapter().getCount() > 0);
        // Position 5 is checked by exact name, so this step depends on the order of the bundled
        // library list.
        assertEquals("Gson", String.valueOf(libraries.getAdapter().getItem(5)));
        // Tapping row 5 shows that library's licence text in a dialog, found as Robolectric's
        // latest dialog.
        libraries.performItemClick(null, 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(text.getText().toString().contains("Apache License, Version 2.0"));

        // The device-info page shows the bundled getdeviceinfo.html.
        others = others(ui);
        others.getView().findViewById(R.id.others_button_get_device_information).performClick();
        DeviceInfoFragment info = idleUntil(ui, DeviceInfoFragment.class);
        assertNotNull("the device-info page shows", info);
        WebView infoView = info.getView().findViewById(R.id.licence_webview);
        String infoPage = asset(shadowOf(infoView).getLastLoadedUrl());
        // The device-info page must carry the same OSS link, handled the same way.
        assertEquals(OssLicensesMenuActivity.class.getName(), followOssLink(ui, infoView, infoPage).getComponent().getClassName());
    }

    /** Rule: a page link other than the OSS licences stays in the WebView; with no browser, the FAQ tap is ignored. */
    @Test
    public void onlyTheOssLinkLeavesTheLicencePageAndNoBrowserIgnoresTheFaq() throws Exception {
        Intent next = HomeTest.idleUntilStarted(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        ResponsiveUIActivity ui = Robolectric.buildActivity(ResponsiveUIActivity.class, next).setup().get();
        OthersMenuFragment others = others(ui);
        others.getView().findViewById(R.id.others_button_licence).performClick();
        TermsOfServiceFragment licence = idleUntil(ui, TermsOfServiceFragment.class);
        WebView licenceView = licence.getView().findViewById(R.id.licence_webview);
        WebViewClient client = shadowOf(licenceView).getWebViewClient();
        // Returning false leaves the WebView to load other links itself, and no activity is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(licenceView, "https://www.apache.org/licenses/LICENSE-2.0"));
        assertFalse(client.shouldOverrideUrlLoading(licenceView, "ttvspapp://other"));
        assertNull(shadowOf(ui).getNextStartedActivity());

        others = others(ui);
        // With checkActivities on, startActivity throws ActivityNotFoundException when no activity
        // resolves the intent, as on a device without a browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app handles a web link
        // The app must absorb that failure: no intent is recorded, the activity keeps running and
        // the menu stays shown.
        others.getView().findViewById(R.id.others_button_faq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(ui).getNextStartedActivity());
        assertFalse(ui.isFinishing());
        assertNotNull("the Other menu stays", idleUntil(ui, OthersMenuFragment.class));
    }
}
