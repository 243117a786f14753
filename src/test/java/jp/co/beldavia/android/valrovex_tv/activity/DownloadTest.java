package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.brand.OrderedItemListFragment;
import app.network.ApiClient;
import app.playerdb.PlayerDatabase;
import contentmodel.DownloadItem;
import storage.DownloadSettings;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.dl.DownloadManager;
import jp.co.beldavia.android.valrovex_tv.player.dl.DownloadTask;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import com.android.volley.RequestQueue;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * An item the user has the right to downloads into the chosen storage, with pause and resume;
 * the complete file then needs its licence, which the licence server refuses, so it is dropped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /** The device's storages have this many free bytes each. */
    static void freeSpace(long internal, long external) {
        Context app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(app.getFilesDir(), 1 << 20, (int) (internal / 4096), (int) (internal / 4096));
        for (File dir : app.getExternalFilesDirs(null)) {
            if (dir != null) {
                ShadowStatFs.registerStats(dir, 1 << 20, (int) (external / 4096), (int) (external / 4096));
            }
        }
    }

    /** Runs the main looper until the condition holds, while the network and download threads work. */
    static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The shown dialog that has a view with this id. */
    static Dialog dialogWith(int id) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The first bytes of the stand-in's file of a protected item: its PlayReady header, then a pattern fixed by the item id. */
    static byte[] expectedFile(String itemId, int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) {
            b[i] = (byte) ((i * 31L + itemId.hashCode() + (i >> 13)) & 0xff);
        }
        byte[] header = ("urn:uuid:9a04f079-9840-4286-ab92-e65be0885f95<WRMHEADER version=\"4.0.0.0\"><DATA><KID>" + itemId
                + "</KID></DATA></WRMHEADER>").getBytes(StandardCharsets.UTF_8);
        System.arraycopy(header, 0, b, 0, Math.min(size, header.length));
        return b;
    }

    /** The file holds the first bytes of the stand-in's file. */
    static void assertFileStart(String itemId, File file) throws Exception {
        byte[] got = Files.readAllBytes(file.toPath());
        assertTrue("part of the file is kept: " + got.length, got.length > 0);
        assertArrayEquals(expectedFile(itemId, got.length), got);
    }

    /** The download events the app's listeners get; errors are kept with their cause. */
    static class Events implements DownloadTask.DownloadListener {
        final List<String> errors = new CopyOnWriteArrayList<>();
        volatile DownloadItem failed;

        Events() {
            DownloadManager.getInstance(RuntimeEnvironment.getApplication()).addListener(this);
        }

        @Override public void onError2(int id, DownloadItem item, String cause) { failed = item; errors.add(cause); }
        @Override public void onStart2(int id, DownloadItem item) { }
        @Override public void onStopped(DownloadItem item, String cause) { }
        @Override public void onProgress(int id, long downloadedBytes, long totalLength, DownloadItem item) { }
        @Override public void onComplete(int id, DownloadItem item) { }
        @Override public void onPaused(int id, DownloadItem item) { }
        @Override public void onCancel(int id, DownloadItem item) { }
        @Override public void onDestroy() { }
        @Override public void onReady() { }
        @Override public void onQueueChanged(List<Integer> ids) { }
        @Override public void onRemoved(int id) { }
    }

    /**
     * The complete file's licence is asked of the licence server with the item's licence token, and
     * refused. The app deletes the file and its row, and the row offers the download again.
     */
    static void assertDroppedForItsLicence(StandIn standIn, OrderedItemListFragment list, Events events,
                                           String userId, int itemId, long size) throws Exception {
        assertTrue("the download ends; server saw " + standIn.server.requests, idleUntil(() -> !events.errors.isEmpty()));
        assertEquals(List.of("FAILE_ACQUIRED_LISENCE"), events.errors);
        assertEquals(size, events.failed.getDownloadedSize());
        assertEquals(0, events.failed.getDlStatus());
        assertFalse(new File(events.failed.getFilePath()).exists());
        assertTrue(stored(userId, itemId).isEmpty());
        assertTrue(PlayerDatabase.getInstance(RuntimeEnvironment.getApplication()).findContentByUserAndItem(userId, itemId).isEmpty());
        assertTrue(standIn.server.requests.contains("ssl-api.vendor.example /demofront/getPlayReadyToken/"));
        assertTrue(standIn.server.requests.contains("playready.drmkeyserver.com /playready/rightsmanager.asmx"));
        // The list redraws its download rows every 500 ms while a download it saw runs.
        assertTrue("the row offers the download again: " + rowStatus(list), idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return OrderedItemsTest.views(list.getView(), R.id.dlstatus_layout).isEmpty();
        }));
    }

    static List<DownloadItem> stored(String userId, int itemId) {
        return PlayerDatabase.getInstance(RuntimeEnvironment.getApplication()).findContentByUserItemStatus(userId, itemId, 4);
    }

    @Test
    public void quickDownloadOfAPurchaseFetchesTheFileAndDropsItWithoutALicence() throws Exception {
        standIn.server.grantItem("U0001", "200102", "2");
        freeSpace(1L << 30, 1L << 30);
        ResponsiveUIActivity ui = OrderedItemsTest.startLoggedIn(standIn, "U0001");
        OrderedItemListFragment list = OrderedItemsTest.openOrderedItems(ui);
        Events events = new Events();
        // The row's download button; starting the download starts the purchase's use, so the app asks first.
        quickDownload(standIn, list);

        // With no SD card the file goes to the internal storage without asking; all of it arrives.
        assertDroppedForItsLicence(standIn, list, events, "U0001", 200102, 2097152);
        assertEquals(1, events.failed.getStorageType());
        assertTrue(standIn.server.requests.contains("ssl-api.vendor.example /demofront/getDownloadUrl/"));
        assertEquals(1, standIn.server.requests.stream().filter(r -> r.startsWith("dl.vendor.example /files/")).count());
    }

    /** The status text of the list's first row. */
    static String rowStatus(OrderedItemListFragment list) {
        List<View> status = OrderedItemsTest.views(list.getView(), R.id.download_status);
        return status.isEmpty() ? "" : ((TextView) status.get(0)).getText().toString();
    }

    /** Starts the quick download of the list's first row: the start-of-use dialog, then the download. */
    static void quickDownload(StandIn standIn, OrderedItemListFragment list) throws InterruptedException {
        quickDownload(standIn, list, 0);
    }

    static void quickDownload(StandIn standIn, OrderedItemListFragment list, int row) throws InterruptedException {
        OrderedItemsTest.rows(list, row + 1).get(row).findViewById(R.id.quick_dl_button).performClick();
        Dialog confirm = dialogWith(R.id.period);
        assertNotNull("the start-of-use dialog shows; server saw " + standIn.server.requests, confirm);
        ((app.dialog.OpenGoodsDialog) confirm).getConfirmButton().performClick();
    }

    @Test
    public void aPausedRentalDownloadResumesFromWhereItStopped() throws Exception {
        standIn.server.grantItem("U0001", "200101", "1");
        standIn.server.holdDownloadsAt(1 << 20);
        freeSpace(1L << 30, 1L << 30);
        ResponsiveUIActivity ui = OrderedItemsTest.startLoggedIn(standIn, "U0001");
        OrderedItemListFragment list = OrderedItemsTest.openOrderedItems(ui);
        Events events = new Events();
        quickDownload(standIn, list);
        String running = ui.getString(R.string.download_status_run);
        assertTrue("the row shows the running download", idleUntil(() -> running.equals(rowStatus(list))));

        // The row's button pauses the download; the part already received stays.
        OrderedItemsTest.rows(list, 1).get(0).findViewById(R.id.quick_dl_button).performClick();
        standIn.server.releaseDownloads();
        String paused = ui.getString(R.string.download_status_pause);
        assertTrue("the row shows the paused download", idleUntil(() -> paused.equals(rowStatus(list))));
        List<DownloadItem> rows = PlayerDatabase.getInstance(RuntimeEnvironment.getApplication()).findDownloadsByStatus(2);
        assertEquals(1, rows.size());
        File file = new File(rows.get(0).getFilePath());
        long part = file.length();
        assertTrue("part of the file is kept: " + part, part > 0 && part < 3145728);
        assertFileStart("200101", file);

        // Its button again resumes it: the rest is fetched and appended after the part.
        standIn.server.holdDownloadsAt(2 << 20);
        OrderedItemsTest.rows(list, 1).get(0).findViewById(R.id.quick_dl_button).performClick();
        assertTrue("the rest arrives", idleUntil(() -> file.length() > part + (512 << 10)));
        assertFileStart("200101", file);
        standIn.server.releaseDownloads();
        assertDroppedForItsLicence(standIn, list, events, "U0001", 200101, 3145728);
        assertEquals(2, standIn.server.requests.stream().filter(r -> r.startsWith("dl.vendor.example /files/")).count());
    }

    /** Rule: when the download service starts, files in the download storage that no row names are removed. */
    @Test
    public void atStartFilesNoRowNamesAreRemoved() throws Exception {
        OrderedItemsTest.startLoggedIn(standIn, "U0001");
        File stale = new File(DownloadSettings.getInstance().getPrimaryDir(), "123456");
        assertTrue(stale.mkdirs() && new File(stale, "123456.ismv").createNewFile());
        // The first start's requests are all answered and their answers delivered before the process is new.
        RequestQueue queue = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(ApiClient.class, "instance"), "requestQueue");
        Set<?> inFlight = ReflectionHelpers.getField(queue, "mCurrentRequests");
        assertTrue("the first start's requests are answered", idleUntil(() -> {
            synchronized (inFlight) {
                return inFlight.isEmpty();
            }
        }));

        OrderedItemsTest.startLoggedIn(standIn, "U0001");
        assertTrue("a file no row names is removed", idleUntil(() -> !stale.exists()));
    }
}
