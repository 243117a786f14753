package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.DetailPageFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.GoodsDetailsFragmentPack;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.PlayerParam;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * A bought pack opens from its title page and lists its items with their watch period; an
 * item's play button plays it. The pack page offers no download (its check is never on; downloads
 * start from the Rental list, DownloadTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PackTest {
    @Rule
    public final StandIn standIn = new StandIn();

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
    public void aBoughtPackOpensWithItsItemsAndNoDownload() throws Exception {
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
        // Once the header is in, the download check would run; it is off, so nothing is asked and nothing offered.
        View download = pack.getView().findViewById(R.id.text_right);
        assertTrue("the header is in; server saw " + standIn.server.requests, DownloadTest.idleUntil(download::hasOnClickListeners));
        assertFalse("the Download button stays disabled", download.isEnabled());
        assertEquals(View.GONE, first.findViewById(R.id.relativelayout_download).getVisibility());
        assertEquals(0, StreamTest.count(standIn, "/getAuthorityDownload/"));
    }

    /** An item of the pack the user owns plays from its row, after the start of its watch period is confirmed. */
    @Test
    public void anItemsPlayButtonPlaysIt() throws Exception {
        // The pack is bought, which gives its items.
        standIn.server.grantItem("U0001", "300002", "2");
        standIn.storedLogin("U0001");
        ResponsiveUIActivity ui = DetailTest.start();
        GoodsDetailsFragmentPack pack = openPack(standIn, ui);
        BaseAdapter items = ReflectionHelpers.getField(pack, "packAdapter");
        items.getView(0, null, null).findViewById(R.id.mainlayout).performClick();
        PlayerParam param = (PlayerParam) StreamTest.confirmAndStart(standIn, ui).getSerializableExtra("key");
        assertEquals(200007, param.getItemId());
        assertTrue(StreamTest.count(standIn, "/getContentsUrl/") > 0);
    }
}
