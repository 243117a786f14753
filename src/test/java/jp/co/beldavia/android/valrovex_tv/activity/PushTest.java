/*
 * Tests push handling from the main screen. One test flips the Other tab's notification switch and
 * checks the stored PUSH_ENABLED preference and the Marketing Cloud SDK's push state. It then
 * turns device notifications off and expects a dialog that leads to the app's notification
 * settings. The other test builds the intent that a tapped push would start, delivers it to an
 * already-running main screen and expects the linked title or item to open. newProcess resets
 * static state so that the app's onCreate runs as in a fresh process; button and withArgument
 * search the view and fragment trees recursively, and opened polls the running activity for a
 * fragment with a given argument.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.notifications.NotificationMessage;

import java.util.List;

import app.media.PrefsHelper;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.NotificationSettingFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.OthersMenuFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.PopupDialogFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The notification setting switches push, and a push message's link starts the app and opens its title or item. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /** A new process: the app starts the Marketing Cloud SDK again (its stand-in keeps one per process). */
    private static void newProcess() {
        // Clearing instance and initializing lets the onCreate below set up the SDK again from
        // scratch.
        StartBranchesTest.newProcess();
        ReflectionHelpers.setStaticField(MarketingCloudSdk.class, "instance", null);
        ReflectionHelpers.setStaticField(MarketingCloudSdk.class, "initializing", false);
        // Empties the SDK's waiting list so that no entry from an earlier test carries over.
        ReflectionHelpers.<List<?>>getStaticField(MarketingCloudSdk.class, "waiting").clear();
        ((TvPlayerApp) RuntimeEnvironment.getApplication()).onCreate();
        StartTest.onWifi();
        StartTest.bindsDownloadService();
        // Idling here runs the work that onCreate posted to the main looper before any screen
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSettingSwitchesPushInThePreferenceAndTheSdk() throws Exception {
        // newProcess must come before the start so that the SDK the toggle talks to is the one
        // just set up.
        newProcess();
        ResponsiveUIActivity ui = LoginTest.start();
        ui.selectTab(4);
        OthersMenuFragment others = HelpPagesTest.idleUntil(ui, OthersMenuFragment.class);
        others.getView().findViewById(R.id.others_button_notification).performClick();
        NotificationSettingFragment setting = HelpPagesTest.idleUntil(ui, NotificationSettingFragment.class);
        assertNotNull("the notification setting shows", setting);
        CompoundButton toggle = setting.getView().findViewById(R.id.toggle_switch);
        TvPlayerApp app = (TvPlayerApp) RuntimeEnvironment.getApplication();
        assertTrue("push is on by default", toggle.isChecked());

        // Each click flips the switch, and the preference and the SDK are checked straight
        // afterwards without idling, so the click applies the change synchronously.
        toggle.performClick();
        // PUSH_ENABLED is stored as 0 for off and 1 for on.
        assertEquals(0, PrefsHelper.getInt2(app, "PUSH_ENABLED"));
        assertFalse(MarketingCloudSdk.getInstance().getPushMessageManager().isPushEnabled());
        toggle.performClick();
        assertEquals(1, PrefsHelper.getInt2(app, "PUSH_ENABLED"));
        assertTrue(MarketingCloudSdk.getInstance().getPushMessageManager().isPushEnabled());

        // With the device's notifications off, switching push on offers the app's notification settings.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // Two clicks are needed: the switch is on, so the first turns it off and the second turns
        // it on again, and turning it on is what offers the settings.
        toggle.performClick();
        toggle.performClick();
        // Idling lets the dialog fragment be added and its view created.
        shadowOf(Looper.getMainLooper()).idle();
        // find returns only a fragment whose view exists, so the dialog must actually be shown and
        // not just created.
        PopupDialogFragment offer = NoticesTest.find(ui.getSupportFragmentManager().getFragments(), PopupDialogFragment.class);
        assertNotNull("the dialog offers the settings", offer);
        // The OK button is found by matching its text against the app's own string resource.
        button(offer.getView(), ui.getString(R.string.notification_dialog_ok)).performClick();
        // getNextStartedActivity takes the intent the OK button started; its action and package
        // extra show that it targets this app's notification settings.
        Intent settings = shadowOf(ui).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    /**
     * Depth-first search for a Button whose text equals the given text exactly; returns the first
     * one in child order, or null if there is none.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The activity a tap on a push message with this link starts, as the app's notification provider builds it. */
    private static Intent tapPush(String url) {
        // The message has type OPEN_DIRECT and trigger PUSH, and it carries url as its link; only
        // the link matters to the checks that follow.
        NotificationMessage message = new NotificationMessage("m1", null, null, "alert", NotificationMessage.Sound.DEFAULT,
                null, "title", null, NotificationMessage.Type.OPEN_DIRECT, NotificationMessage.Trigger.PUSH, url, null, null,
                null, null, null, 1);
        // Asks the launch intent provider from the SDK's configuration for the PendingIntent, the
        // same path a notification tap takes. This needs the SDK that newProcess set up.
        PendingIntent tap = MarketingCloudSdk.getInstance().getMarketingCloudConfig().notificationCustomizationOptions()
                .getLaunchIntentProvider().getNotificationPendingIntent(RuntimeEnvironment.getApplication(), message);
        // The shadow exposes the Intent wrapped in the PendingIntent without sending it.
        return shadowOf(tap).getSavedIntent();
    }

    /**
     * With the app running (Home shown), the push's intent starts the loading screen again, which hands the link on
     * to the running main screen; waits for a screen shown with this argument.
     */
    private static Fragment opened(ActivityController<ResponsiveUIActivity> running, Intent push, String key, String value) throws Exception {
        // The tap must target the loading screen, not the main screen directly.
        assertEquals(LoadingActivity.class.getName(), push.getComponent().getClassName());
        // LoginTest.launch runs the loading screen with the push intent and returns the intent it
        // hands on; the check below requires the link's data to pass through unchanged.
        Intent next = LoginTest.launch(push);
        assertEquals(push.getData(), next.getData());
        running.pause().newIntent(next).resume(); // brought to the front with the new intent
        // Up to 200 rounds of 50 ms (about 10 s) before giving up with null.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment found = withArgument(running.get().getSupportFragmentManager().getFragments(), key, value);
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Works like NoticesTest.find, but matches on a string argument. A fragment counts only if its
     * arguments hold value under key and it has a view. Child managers are walked only for added
     * fragments.
     */
    private static Fragment withArgument(List<Fragment> fragments, String key, String value) {
        for (Fragment fragment : fragments) {
            Bundle args = fragment.getArguments();
            // Calling equals on value keeps a missing key, for which getString returns null, from
            // throwing.
            if (args != null && value.equals(args.getString(key)) && fragment.getView() != null) {
                return fragment;
            }
            Fragment child = fragment.isAdded() ? withArgument(fragment.getChildFragmentManager().getFragments(), key, value) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void aPushLinkOpensItsTitleOrItem() throws Exception {
        JsonArray titles = standIn.server.catalogue().getAsJsonArray("titles");
        String titleId = titles.get(1).getAsJsonObject().get("content_title_id").getAsString();
        String itemId = standIn.server.catalogue().getAsJsonArray("items").get(2).getAsJsonObject().get("content_item_id").getAsString();
        newProcess();
        // Starting with no push gives the running main screen that both pushes are delivered to.
        ActivityController<ResponsiveUIActivity> running = Robolectric.buildActivity(ResponsiveUIActivity.class, LoginTest.launch(null)).setup();
        // The link's query carries the title id; the opened screen is recognised by that id under
        // ContentTitleId in its arguments.
        Fragment title = opened(running, tapPush("https://openDirectNative/contentTitle/?contentTitleId=" + titleId), "ContentTitleId", titleId);
        assertNotNull("the push opens its title; server saw " + standIn.server.requests, title);
        // The same running activity receives this second push, so a second new intent is handled
        // as well.
        Fragment item = opened(running, tapPush("https://openDirectNative/contentItemDetail/?contentItemId=" + itemId), "ContentItemId", itemId);
        assertNotNull("the push opens its item; server saw " + standIn.server.requests, item);
    }
}
