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

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import app.network.ServerSetting;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.StoreTopFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.StandInServer;

/** With the stand-in backend, the start goes on to Home, and Home shows the catalogue. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        server.start();
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }

    /** Runs the main looper until the loading screen starts the next one, while the network threads answer. */
    static Intent idleUntilStarted(LoadingActivity loading) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(loading).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    static StoreTopFragment find(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof StoreTopFragment && fragment.isVisible()) {
                return (StoreTopFragment) fragment;
            }
            StoreTopFragment child = fragment.isAdded() ? find(fragment.getChildFragmentManager().getFragments()) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void theStartReachesHomeAndHomeShowsTheCatalogue() throws Exception {
        StartTest.onWifi();
        StartTest.bindsDownloadService();

        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = idleUntilStarted(loading);
        assertNotNull("the start goes on to the next screen; server saw " + server.requests, next);
        assertEquals(ResponsiveUIActivity.class.getName(), next.getComponent().getClassName());

        ResponsiveUIActivity home = Robolectric.buildActivity(ResponsiveUIActivity.class, next).setup().get();
        List<String> names = new ArrayList<>();
        for (JsonElement title : server.catalogue().getAsJsonArray("titles")) {
            names.add(title.getAsJsonObject().get("content_title_name").getAsString());
        }
        List<String> texts = new ArrayList<>();
        boolean shown = false;
        for (int i = 0; i < 100 && !shown; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View root = home.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            texts.clear();
            collectTexts(root, texts);
            for (String text : texts) {
                shown |= names.contains(text);
            }
            if (!shown) {
                Thread.sleep(50);
            }
        }
        assertTrue("a catalogue title shows on Home; visible texts " + texts + "; server saw " + server.requests, shown);
        assertNotNull("Home (StoreTopFragment) is shown", find(home.getSupportFragmentManager().getFragments()));
        assertTrue(server.requests.contains("ssl-api.vendor.example /demofront/authenticateTerminal/"));
    }
}
