/*
 * Checks three refusals on the quick download of an ordered item: a mobile network, too little
 * storage, and a right that has ended. onMobile makes a connected mobile network the active one
 * through the ConnectivityManager shadow. showsMessage waits for a showing AlertDialog with
 * exactly the given text. fileRequests counts the recorded requests to the download host. Logging
 * in, opening the ordered list and starting a download all go through the OrderedItemsTest,
 * DownloadTest and StartTest helpers, each test seeding the server first.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;


import app.brand.OrderedItemListFragment;
import app.dialog.OnlineMobileWarningDialog;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Rules the download jobs rest on: Wi-Fi only, storage space, an ended right. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {
    /**
     * Each test gets its own standIn.server to grant items and record requests.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    static void onMobile() {
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // Sets the type name as well, so code that reads getTypeName sees "MOBILE" and not only
        // the type constant.
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes this the active network for the app's ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(mobile);
    }

    /** Whether a shown alert says this (the activity's showError). */
    static boolean showsMessage(String message) throws InterruptedException {
        // Polls through DownloadTest.idleUntil, up to 200 rounds of 50 ms.
        return DownloadTest.idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing()
                        && message.equals(((TextView) d.findViewById(android.R.id.message)).getText().toString())) {
                    return true;
                }
            }
            return false;
        });
    }

    private long fileRequests() {
        // Requests are recorded as "host path", so the prefix with its trailing space matches only
        // the download host.
        return standIn.server.requests.stream().filter(r -> r.startsWith("dl.vendor.example ")).count();
    }

    @Test
    public void onlyWifiDownloadsAndLosingWifiStopsTheDownload() throws Exception {
        standIn.server.grantItem("U0001", "200101", "1");
        // 1L << 30 gives 1 GiB free on both internal and external storage.
        DownloadTest.freeSpace(1L << 30, 1L << 30);
        ResponsiveUIActivity ui = OrderedItemsTest.startLoggedIn(standIn, "U0001");
        OrderedItemListFragment list = OrderedItemsTest.openOrderedItems(ui);

        // On a mobile network the app warns and downloads nothing.
        onMobile();
        // The button is clicked directly, because DownloadTest.quickDownload expects the
        // start-of-use dialog rather than this warning.
        OrderedItemsTest.rows(list, 1).get(0).findViewById(R.id.quick_dl_button).performClick();
        assertTrue("the mobile-network warning shows", DownloadTest.idleUntil(() ->
                ShadowDialog.getLatestDialog() instanceof OnlineMobileWarningDialog && ShadowDialog.getLatestDialog().isShowing()));
        // No download URL was requested.
        assertFalse(standIn.server.requests.contains("ssl-api.vendor.example /demofront/getDownloadUrl/"));
        ShadowDialog.getLatestDialog().dismiss();

        // On Wi-Fi it downloads; when Wi-Fi goes, the download stops and keeps its part.
        StartTest.onWifi();
        // Holds the file transfer at 1 MiB (1 << 20 bytes), so the download is still running when
        // the network changes.
        standIn.server.holdDownloadsAt(1 << 20);
        DownloadTest.quickDownload(standIn, list);
        String running = ui.getString(R.string.download_status_run);
        assertTrue("the download runs", DownloadTest.idleUntil(() -> running.equals(DownloadTest.rowStatus(list))));
        onMobile();
        // The network is switched before the transfer is released, so the remaining bytes meet a
        // mobile network.
        standIn.server.releaseDownloads();
        String paused = ui.getString(R.string.download_status_pause);
        assertTrue("the download stops", DownloadTest.idleUntil(() -> paused.equals(DownloadTest.rowStatus(list))));
        // No row has the status that DownloadTest.stored looks for, so the item did not finish.
        assertTrue(DownloadTest.stored("U0001", 200101).isEmpty());
        // Exactly one file request means nothing retried the transfer on mobile.
        assertEquals(1, fileRequests());
    }

    @Test
    public void withoutSpaceNothingDownloads() throws Exception {
        standIn.server.grantItem("U0001", "200101", "1");
        // 1 MiB free inside and 0 on external storage; at 4096 bytes per block, the internal
        // storage has 256 blocks.
        DownloadTest.freeSpace(1 << 20, 0);
        ResponsiveUIActivity ui = OrderedItemsTest.startLoggedIn(standIn, "U0001");
        OrderedItemListFragment list = OrderedItemsTest.openOrderedItems(ui);

        // No SD card and 1 MiB free inside: the 3 MiB file is refused.
        DownloadTest.quickDownload(standIn, list);
        assertTrue("the no-space message shows", showsMessage(ui.getString(R.string.dl_storage_dialog_poor_freesize)));
        // Refused before any file request is made.
        assertEquals(0, fileRequests());
    }

    @Test
    public void anEndedRightDownloadsNothingAndSaysSo() throws Exception {
        standIn.server.grantItem("U0001", "200101", "1");
        ResponsiveUIActivity ui = OrderedItemsTest.startLoggedIn(standIn, "U0001");
        OrderedItemListFragment list = OrderedItemsTest.openOrderedItems(ui);
        // Loads the row while the order is still active, so its button exists when the right ends
        // on the server.
        OrderedItemsTest.rows(list, 1);
        standIn.server.endOrder("U0001", "200101");
        OrderedItemsTest.rows(list, 1).get(0).findViewById(R.id.quick_dl_button).performClick();
        assertTrue("the no-download message shows", showsMessage(ui.getString(R.string.error_play_type_disable)));
        // The right is checked without asking for a download URL.
        assertFalse(standIn.server.requests.contains("ssl-api.vendor.example /demofront/getDownloadUrl/"));
    }
}
