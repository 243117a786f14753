/*
 * Runs the app's start once for inspection: the loading activity starts, and when the intent it
 * starts leads to the main activity that activity is built too; after a fixed settling time the
 * reached screen is laid out and its non-blank texts are printed.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.view.NetworkImageView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see the README): starts the stand-in server and the app from its launcher
 * under Robolectric, its host here, and prints the visible texts of the first screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void start() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = HomeTest.idleUntilStarted(loading);
        View root = loading.getWindow().getDecorView();
        // Any other target, or no intent at all, leaves the loading screen as the one printed.
        if (next != null && ResponsiveUIActivity.class.getName().equals(next.getComponent().getClassName())) {
            root = Robolectric.buildActivity(ResponsiveUIActivity.class, next).setup().get().getWindow().getDecorView();
        }
        // A fixed 40 rounds of 50 ms, about two seconds, with no condition to stop earlier.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The tree is measured and laid out at 1080 by 1920 before the texts are collected.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        HomeTest.collect(root, texts, new ArrayList<NetworkImageView>());
        System.out.println("== " + (next == null ? "LoadingActivity" : next.getComponent().getShortClassName()) + " shows:");
        for (String text : texts) {
            if (!text.trim().isEmpty()) {
                System.out.println(text);
            }
        }
    }
}
