package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.brand.OrderedItemListFragment;
import app.playerdb.PlayerDatabase;
import contentmodel.DownloadItem;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.LayoutVariant;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.OrderItemListFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.PlayerParam;
import org.robolectric.Robolectric;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** Job 19: an item the user has the right to downloads into the chosen storage, with pause and resume. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /** The download offer a test switched on goes with its process. */
    @After
    public void downloadsOff() {
        LayoutVariant.downloadEnabled = false;
    }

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

    /** The stand-in's file of the item: a byte pattern fixed by the item id. */
    static byte[] expectedFile(String itemId, int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) {
            b[i] = (byte) ((i * 31L + itemId.hashCode() + (i >> 13)) & 0xff);
        }
        return b;
    }

    static List<DownloadItem> stored(String userId, int itemId) {
        return PlayerDatabase.getInstance(RuntimeEnvironment.getApplication()).findContentByUserItemStatus(userId, itemId, 4);
    }

    @Test
    public void quickDownloadOfAPurchaseSavesTheFileAndItsRows() throws Exception {
        standIn.server.grantItem("U0001", "200102", "2");
        freeSpace(1L << 30, 1L << 30);
        ResponsiveUIActivity ui = OrderedItemsTest.startLoggedIn(standIn, "U0001");
        OrderedItemListFragment list = OrderedItemsTest.openOrderedItems(ui);
        // The row's download button; starting the download starts the purchase's use, so the app asks first.
        quickDownload(standIn, list);

        // With no SD card the file goes to the internal storage without asking.
        assertTrue("the download completes; server saw " + standIn.server.requests,
                idleUntil(() -> !stored("U0001", 200102).isEmpty()));
        DownloadItem item = stored("U0001", 200102).get(0);
        assertEquals(1, item.getStorageType());
        assertArrayEquals(expectedFile("200102", 2097152), Files.readAllBytes(new File(item.getFilePath()).toPath()));
        assertEquals(1, PlayerDatabase.getInstance(RuntimeEnvironment.getApplication()).getItemInfosById(200102).size());
        assertTrue(standIn.server.requests.contains("ssl-api.vendor.example /demofront/getDownloadUrl/"));
        // The row shows the finished download.
        String finished = ui.getString(R.string.download_status_finish);
        assertTrue("the row shows the finished download", idleUntil(() -> finished.equals(
                ((TextView) OrderedItemsTest.views(list.getView(), R.id.download_status).get(0)).getText().toString())));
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
        long part = new File(rows.get(0).getFilePath()).length();
        assertTrue("part of the file is kept: " + part, part > 0 && part < 3145728);

        // Its button again resumes it: the rest is fetched and appended.
        OrderedItemsTest.rows(list, 1).get(0).findViewById(R.id.quick_dl_button).performClick();
        assertTrue("the download completes; server saw " + standIn.server.requests,
                idleUntil(() -> !stored("U0001", 200101).isEmpty()));
        assertArrayEquals(expectedFile("200101", 3145728),
                Files.readAllBytes(new File(stored("U0001", 200101).get(0).getFilePath()).toPath()));
    }

    /** Job 20: offline, the app starts on the downloaded items; a tap plays the local file from its resume point. */
    @Test
    public void offlineTheDownloadedItemPlaysFromItsFileAndResumePoint() throws Exception {
        standIn.server.grantItem("U0001", "200102", "2");
        freeSpace(1L << 30, 1L << 30);
        ResponsiveUIActivity ui = OrderedItemsTest.startLoggedIn(standIn, "U0001");
        quickDownload(standIn, OrderedItemsTest.openOrderedItems(ui));
        assertTrue("the download completes", idleUntil(() -> !stored("U0001", 200102).isEmpty()));
        // An earlier offline play stopped 754 s in.
        DownloadItem saved = stored("U0001", 200102).get(0);
        saved.setResumePoint(754);
        PlayerDatabase.getInstance(RuntimeEnvironment.getApplication()).updateContentInfo(200102, "U0001", saved);

        // The device goes offline and the app starts again.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        int served = standIn.server.requests.size();
        Intent next = HomeTest.idleUntilStarted(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        assertNotNull("offline, the app goes on", next);
        ResponsiveUIActivity offline = Robolectric.buildActivity(ResponsiveUIActivity.class, next).setup().get();
        OrderItemListFragment list = HelpPagesTest.idleUntil(offline, OrderItemListFragment.class);
        assertNotNull("the offline list shows", list);
        List<View> titles = OrderedItemsTest.views(list.getView(), R.id.thumbnail);
        assertEquals(1, titles.size());
        assertEquals("Copper Valley", ((TextView) OrderedItemsTest.views(list.getView(), R.id.title).get(1)).getText().toString());

        titles.get(0).performClick();
        Intent play = shadowOf(offline).getNextStartedActivity();
        assertNotNull("a tap starts the player", play);
        PlayerParam param = (PlayerParam) play.getSerializableExtra("key");
        assertEquals(saved.getFilePath(), param.getVideoURI());
        assertEquals(754, param.getLastPosition());
        assertEquals(served, standIn.server.requests.size());
    }

    /**
     * Rule: when the download service starts, stored downloads whose licence can't be used are checked
     * again; one whose right has ended is deleted with its rows, one still owned stays, and files no row
     * names are removed.
     */
    @Test
    public void atStartEndedRightsAndStaleFilesAreRemoved() throws Exception {
        standIn.server.grantItem("U0001", "200102", "2");
        standIn.server.grantItem("U0001", "200101", "1");
        freeSpace(1L << 30, 1L << 30);
        ResponsiveUIActivity ui = OrderedItemsTest.startLoggedIn(standIn, "U0001");
        OrderedItemListFragment list = OrderedItemsTest.openOrderedItems(ui);
        quickDownload(standIn, list, 0);
        assertTrue("the rental downloads", idleUntil(() -> !stored("U0001", 200101).isEmpty()));
        quickDownload(standIn, list, 1);
        assertTrue("the purchase downloads", idleUntil(() -> !stored("U0001", 200102).isEmpty()));
        File rental = new File(stored("U0001", 200101).get(0).getDirPath());
        File purchase = new File(stored("U0001", 200102).get(0).getFilePath());
        File stale = new File(rental.getParentFile(), "123456");
        assertTrue(new File(stale, "123456.ismv").getParentFile().mkdirs() && new File(stale, "123456.ismv").createNewFile());

        // The rental's period ends; the app starts again.
        standIn.server.endOrder("U0001", "200101");
        OrderedItemsTest.startLoggedIn(standIn, "U0001");
        assertTrue("the ended rental is deleted", idleUntil(() -> stored("U0001", 200101).isEmpty() && !rental.exists()));
        assertTrue("a file no row names is removed", idleUntil(() -> !stale.exists()));
        assertEquals(1, stored("U0001", 200102).size());
        assertTrue(purchase.exists());
        assertEquals(0, PlayerDatabase.getInstance(RuntimeEnvironment.getApplication()).getItemInfosById(200101).size());
    }

    /**
     * Job 19's download dialog, where the build offers downloads on the play button: tapping a downloaded
     * item in the list shows it; Play plays the local file with a licence token from /getPlayReadyToken/,
     * Delete removes the file and its rows.
     */
    @Test
    public void theDownloadDialogPlaysTheFileWithItsLicenceTokenAndDeletesIt() throws Exception {
        standIn.server.grantItem("U0001", "200102", "2");
        freeSpace(1L << 30, 1L << 30);
        ResponsiveUIActivity ui = OrderedItemsTest.startLoggedIn(standIn, "U0001");
        OrderedItemListFragment list = OrderedItemsTest.openOrderedItems(ui);
        quickDownload(standIn, list);
        assertTrue("the download completes", idleUntil(() -> !stored("U0001", 200102).isEmpty()));
        File file = new File(stored("U0001", 200102).get(0).getFilePath());
        LayoutVariant.downloadEnabled = true;

        OrderedItemsTest.rows(list, 1).get(0).findViewById(R.id.thumbnail).performClick();
        Dialog dialog = dialogWith(R.id.download_play);
        assertNotNull("the download dialog shows; server saw " + standIn.server.requests, dialog);
        dialog.findViewById(R.id.download_play).performClick();
        Intent[] play = new Intent[1];
        assertTrue("the player starts; server saw " + standIn.server.requests,
                idleUntil(() -> (play[0] = shadowOf(ui).getNextStartedActivity()) != null));
        PlayerParam param = (PlayerParam) play[0].getSerializableExtra("key");
        assertEquals(file.getPath(), param.getVideoURI());
        assertEquals("dl-U0001-200102", param.getDRMdata());
        assertTrue(standIn.server.requests.contains("ssl-api.vendor.example /demofront/getPlayReadyToken/"));

        OrderedItemsTest.rows(list, 1).get(0).findViewById(R.id.thumbnail).performClick();
        dialog = dialogWith(R.id.download_delete);
        dialog.findViewById(R.id.download_delete).performClick();
        Dialog confirm = dialogWith(R.id.dialog_content_tv);
        assertNotNull("the delete confirmation shows", confirm);
        ((app.dialog.ConfirmDialog) confirm).getConfirmButton().performClick();
        assertTrue("the file and its rows are deleted", idleUntil(() -> !file.exists() && stored("U0001", 200102).isEmpty()));
        assertEquals(0, PlayerDatabase.getInstance(RuntimeEnvironment.getApplication()).getItemInfosById(200102).size());
    }
}
