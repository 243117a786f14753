package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.brand.OrderedItemListFragment;
import app.search.SearchInputFragment;
import app.playerdb.PlayerDatabase;
import app.playerdb.ContentInfoTable;
import app.playerdb.ItemInfoStore;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.dl.DownloadManager;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.MyPageFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import storage.DownloadSettings;

/** My page's Rental button lists the user's rented and purchased items, with their filters. */
@RunWith(RobolectricTestRunner.class)
public class OrderedItemsTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * The app starts as a new process would, with the user's stored login: the download manager and
     * the player database are made again for this process's files.
     */
    static ResponsiveUIActivity startLoggedIn(StandIn standIn, String userId) throws Exception {
        for (Class<?> type : new Class<?>[] {DownloadManager.class}) {
            ReflectionHelpers.setStaticField(type, "singleton", null);
        }
        for (Class<?> type : new Class<?>[] {PlayerDatabase.class, ContentInfoTable.class, ItemInfoStore.class, DownloadSettings.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        // Like every device, this one has an id (the DRM agent reads it).
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5d1e0c7a9b3f2468");
        standIn.storedLogin(userId);
        return Robolectric.buildActivity(ResponsiveUIActivity.class,
                HomeTest.idleUntilStarted(Robolectric.buildActivity(LoadingActivity.class).setup().get())).setup().get();
    }

    /** My page, then its Rental button: the ordered-item list. */
    static OrderedItemListFragment openOrderedItems(ResponsiveUIActivity ui) throws InterruptedException {
        ui.selectTab(3);
        MyPageFragment myPage = HelpPagesTest.idleUntil(ui, MyPageFragment.class);
        assertNotNull("My page shows", myPage);
        myPage.getView().findViewById(R.id.button_rental).performClick();
        OrderedItemListFragment list = HelpPagesTest.idleUntil(ui, OrderedItemListFragment.class);
        assertNotNull("the ordered-item list shows", list);
        return list;
    }

    /** Lays the view out on a phone-sized screen and gathers the views with this id, in order. */
    static List<View> views(View root, int id) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        List<View> found = new ArrayList<>();
        gather(root, id, found);
        return found;
    }

    private static void gather(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            gather(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** The list's rows (each has a quick download button), once it shows at least this many. */
    static List<View> rows(OrderedItemListFragment list, int atLeast) throws InterruptedException {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            rows.clear();
            for (View button : views(list.getView(), R.id.quick_dl_button)) {
                View row = button;
                while (row.findViewById(R.id.title) == null) {
                    row = (View) row.getParent();
                }
                rows.add(row);
            }
            if (rows.size() >= atLeast) {
                break;
            }
            Thread.sleep(50);
        }
        return rows;
    }

    static List<String> titles(List<View> rows) {
        List<String> titles = new ArrayList<>();
        for (View row : rows) {
            titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void rentalButtonListsTheUsersOrdersNewestFirst() throws Exception {
        standIn.server.grantItem("U0001", "200102", "2");
        standIn.server.grantItem("U0001", "200101", "1");
        ResponsiveUIActivity ui = startLoggedIn(standIn, "U0001");
        OrderedItemListFragment list = openOrderedItems(ui);
        List<View> rows = rows(list, 2);
        assertEquals("rows; server saw " + standIn.server.requests, List.of("Lantern Ferry", "Copper Valley"), titles(rows));
        assertTrue(standIn.server.requests.contains("ssl-api.vendor.example /demofront/searchOrderedItemList/"));
    }

    /** Rule: the list's filter screen narrows the list to the purchases. */
    @Test
    public void theFilterScreenNarrowsTheListToPurchases() throws Exception {
        standIn.server.grantItem("U0001", "200102", "2");
        standIn.server.grantItem("U0001", "200101", "1");
        ResponsiveUIActivity ui = startLoggedIn(standIn, "U0001");
        OrderedItemListFragment list = openOrderedItems(ui);
        assertEquals(2, rows(list, 2).size());

        list = filter(ui, list, R.id.textview_click_time, 2); // sale type: purchases
        assertEquals(List.of("Copper Valley"), titles(rows(list, 1)));
    }

    /** Opens the list's filter screen, picks the choice of one filter and applies it. */
    static OrderedItemListFragment filter(ResponsiveUIActivity ui, OrderedItemListFragment list, int filter, int choice)
            throws InterruptedException {
        list.getView().findViewById(R.id.filter_other_layout).performClick();
        SearchInputFragment input = HelpPagesTest.idleUntil(ui, SearchInputFragment.class);
        assertNotNull("the filter screen shows", input);
        input.getView().findViewById(filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = choices.getListView();
        View row = options.getAdapter().getView(choice, null, options);
        ((ViewGroup) row).getChildAt(0).performClick();
        input.getView().findViewById(R.id.button_commit).performClick();
        // The filter screen stays over the list until the filtered answer has been applied.
        DownloadTest.idleUntil(() -> NoticesTest.find(ui.getSupportFragmentManager().getFragments(), SearchInputFragment.class) == null);
        return HelpPagesTest.idleUntil(ui, OrderedItemListFragment.class);
    }
}
