package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import app.dialog.ConfirmDialog;
import app.dialog.OpenGoodsDialog;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.dl.DownloadManager;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.LayoutVariant;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.DetailPageFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.GoodsDetailsFragmentPack;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.PlayerParam;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 16: a bought pack opens from its title page and lists its items with their watch period; an
 * item's play button plays it, the Download buttons download the items, cancel-all cancels them.
 */
@RunWith(RobolectricTestRunner.class)
public class PackTest {
    @Rule
    public final StandIn standIn = new StandIn();

    @After
    public void resetFlags() {
        LayoutVariant.enabled = false;
        standIn.server.releaseDownloads();
    }

    /** The title page of the pack's title lists the pack; a tap on it opens the pack page, once its items are listed. */
    static GoodsDetailsFragmentPack openPack(StandIn standIn, ResponsiveUIActivity ui) throws Exception {
        DetailPageFragment page = DetailTest.openTitleFromSearch(ui, "食堂");
        PullToRefreshListView list = DetailTest.idleUntilListed(page);
        // The title page lists the episodes, then the pack.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getRefreshableView().getAdapter().getCount(); i++) {
            rows.add(((ContentItemList) list.getRefreshableView().getAdapter().getItem(i)).getContent_item_id());
        }
        assertEquals(java.util.Arrays.asList("200007", "200008", "300002"), rows);

        list.getRefreshableView().getAdapter().getView(2, null, list.getRefreshableView()).findViewById(R.id.linearlayout).performClick();
        GoodsDetailsFragmentPack pack = DetailTest.idleUntilShown(ui, GoodsDetailsFragmentPack.class, R.id.text_title, new ArrayList<GoodsDetailsFragmentPack>());
        assertNotNull("the pack page shows; server saw " + standIn.server.requests, pack);
        for (int i = 0; i < 300 && ReflectionHelpers.getField(pack, "packAdapter") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return pack;
    }

    @Test
    public void aBoughtPackOpensWithItsItems() throws Exception {
        standIn.server.grantItem("U0001", "300002", "2");
        standIn.storedLogin("U0001");
        GoodsDetailsFragmentPack pack = openPack(standIn, DetailTest.start());
        assertEquals("ソウルの雨 1-2話パック", DetailTest.text(pack, R.id.text_title));
        assertEquals(pack.getString(R.string.episode_list, "2"), DetailTest.text(pack, R.id.text_left));
        // Bought: watchable for good.
        assertEquals(pack.getString(R.string.view_limit_forever_title), DetailTest.text(pack, R.id.text_data_title));
        assertEquals(pack.getString(R.string.view_limit_forever_data), DetailTest.text(pack, R.id.text_date));
        BaseAdapter items = ReflectionHelpers.getField(pack, "packAdapter");
        assertEquals(2, items.getCount());
        View first = items.getView(0, null, null);
        assertEquals("ソウルの雨 第1話", ((TextView) first.findViewById(R.id.text_info)).getText().toString());
        assertEquals("ソウルの雨 第2話", ((TextView) items.getView(1, null, null).findViewById(R.id.text_info)).getText().toString());
    }

    /** An item of the pack the user owns plays from its row, after the start of its watch period is confirmed. */
    @Test
    public void anItemsPlayButtonPlaysIt() throws Exception {
        // The pack and its first episode are bought.
        standIn.server.grantItem("U0001", "300002", "2");
        standIn.server.grantItem("U0001", "200007", "2");
        standIn.storedLogin("U0001");
        ResponsiveUIActivity ui = DetailTest.start();
        GoodsDetailsFragmentPack pack = openPack(standIn, ui);
        BaseAdapter items = ReflectionHelpers.getField(pack, "packAdapter");
        items.getView(0, null, null).findViewById(R.id.mainlayout).performClick();
        PlayerParam param = (PlayerParam) StreamTest.confirmAndStart(standIn, ui).getSerializableExtra("key");
        assertEquals(200007, param.getItemId());
        assertTrue(StreamTest.count(standIn, "/getContentsUrl/") > 0);
    }

    /**
     * The pack's Download button, once every item may be downloaded, asks for the start of use and
     * queues all its items; while they run, the cancel-all button cancels them after asking.
     */
    @Test
    public void theDownloadButtonQueuesAllItemsAndCancelAllStopsThem() throws Exception {
        standIn.server.grantItem("U0001", "300002", "2");
        standIn.server.grantItem("U0001", "200007", "2");
        standIn.server.grantItem("U0001", "200008", "2");
        standIn.server.holdDownloadsAt(1 << 16);
        DownloadTest.freeSpace(1L << 30, 1L << 30);
        // The pack checks the items' download rights only while this flag is on; nothing in the app sets it.
        LayoutVariant.enabled = true;
        ResponsiveUIActivity ui = OrderedItemsTest.startLoggedIn(standIn, "U0001");
        GoodsDetailsFragmentPack pack = openPack(standIn, ui);
        View download = pack.getView().findViewById(R.id.text_right);
        View cancelAll = pack.getView().findViewById(R.id.text_right_cancel);
        assertTrue("the Download button is enabled; server saw " + standIn.server.requests, DownloadTest.idleUntil(download::isEnabled));

        download.performClick();
        Dialog confirm = DownloadTest.dialogWith(R.id.period);
        assertNotNull("the start of use is confirmed; server saw " + standIn.server.requests, confirm);
        ((OpenGoodsDialog) confirm).getConfirmButton().performClick();
        DownloadManager manager = ((TvPlayerApp) ui.getApplication()).downloadManager;
        // The first runs once its URL is fetched, the second waits.
        assertTrue("both items are queued; server saw " + standIn.server.requests, DownloadTest.idleUntil(() ->
                manager.getItemStatus(200007, "U0001") == 1 && manager.getItemStatus(200008, "U0001") == 3));
        assertTrue("the cancel-all button shows", DownloadTest.idleUntil(() -> cancelAll.getVisibility() == View.VISIBLE));

        cancelAll.performClick();
        StreamTest.idleUntilDialog(ConfirmDialog.class).getConfirmButton().performClick();
        standIn.server.releaseDownloads();
        assertTrue("both downloads are cancelled", DownloadTest.idleUntil(() ->
                manager.getItemStatus(200007, "U0001") == 0 && manager.getItemStatus(200008, "U0001") == 0));
        assertTrue(DownloadTest.stored("U0001", 200007).isEmpty() && DownloadTest.stored("U0001", 200008).isEmpty());
        assertTrue("the Download button is back", DownloadTest.idleUntil(() -> download.getVisibility() == View.VISIBLE));
    }

    /**
     * A row's download button downloads that item only; the complete file then needs its licence,
     * which the licence server refuses, so it is dropped (as in DownloadTest).
     */
    @Test
    public void aRowsDownloadButtonDownloadsThatItem() throws Exception {
        standIn.server.grantItem("U0001", "300002", "2");
        standIn.server.grantItem("U0001", "200007", "2");
        DownloadTest.freeSpace(1L << 30, 1L << 30);
        LayoutVariant.enabled = true;
        ResponsiveUIActivity ui = OrderedItemsTest.startLoggedIn(standIn, "U0001");
        GoodsDetailsFragmentPack pack = openPack(standIn, ui);
        BaseAdapter items = ReflectionHelpers.getField(pack, "packAdapter");
        assertTrue("the rows show their download button; server saw " + standIn.server.requests, DownloadTest.idleUntil(() ->
                items.getView(0, null, null).findViewById(R.id.relativelayout_download).getVisibility() == View.VISIBLE));

        items.getView(0, null, null).findViewById(R.id.relativelayout_download).performClick();
        Dialog confirm = DownloadTest.dialogWith(R.id.period);
        assertNotNull("the start of use is confirmed; server saw " + standIn.server.requests, confirm);
        DownloadTest.Events events = new DownloadTest.Events();
        ((OpenGoodsDialog) confirm).getConfirmButton().performClick();
        assertTrue("the item's download ends; server saw " + standIn.server.requests,
                DownloadTest.idleUntil(() -> !events.errors.isEmpty()));
        assertEquals(List.of("FAILE_ACQUIRED_LISENCE"), events.errors);
        assertEquals(200007, events.failed.getItemId());
        assertTrue(standIn.server.requests.stream().anyMatch(r -> r.startsWith("dl.vendor.example /files/") && r.endsWith("/200007.ismv")));
        assertTrue(standIn.server.requests.stream().noneMatch(r -> r.endsWith("/200008.ismv")));
        assertTrue(DownloadTest.stored("U0001", 200007).isEmpty());
    }
}
