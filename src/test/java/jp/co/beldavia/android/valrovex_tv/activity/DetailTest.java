package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.playback2.ContentDetailLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.DetailFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.DetailPageFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.PopupDialogFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.SearchFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.SearchResultFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.RecommendTitle;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A title's page and an item's detail, with the buttons the user's rights allow. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /** Starts the app from the loading screen to the main screen. */
    static ResponsiveUIActivity start() throws InterruptedException {
        Intent next = HomeTest.idleUntilStarted(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        return Robolectric.buildActivity(ResponsiveUIActivity.class, next).setup().get();
    }

    /** Searches the keyword from the Search tab. */
    static void search(ResponsiveUIActivity ui, String keyword) throws InterruptedException {
        ui.selectTab(2);
        SearchFragment search = HelpPagesTest.idleUntil(ui, SearchFragment.class);
        ((AutoCompleteTextView) search.getView().findViewById(R.id.inputContent)).setText(keyword);
        search.getView().findViewById(R.id.search).performClick();
    }

    /** Taps the first cell of the shown search result, once it lists its titles. */
    static void tapFirstResult(ResponsiveUIActivity ui) throws InterruptedException {
        View cell = null;
        for (int i = 0; i < 300 && cell == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (SearchResultFragment<?> result : all(ui.getSupportFragmentManager().getFragments(), SearchResultFragment.class)) {
                android.widget.GridView grid = result.getGridView().getRefreshableView();
                if (result.isVisible() && grid.getAdapter() != null && grid.getAdapter().getCount() > 0) {
                    cell = grid.getAdapter().getView(0, null, grid).findViewById(R.id.genreItem_img);
                }
            }
            if (cell == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull("a result cell shows", cell);
        cell.performClick();
    }

    /** Searches the keyword and taps the first result, a title of several items: its title page opens. */
    static DetailPageFragment openTitleFromSearch(ResponsiveUIActivity ui, String keyword) throws InterruptedException {
        search(ui, keyword);
        tapFirstResult(ui);
        return HelpPagesTest.idleUntil(ui, DetailPageFragment.class);
    }

    /** Searches the keyword and taps the first result, a title of one item: the item's detail opens. */
    static DetailFragment openItemFromSearch(ResponsiveUIActivity ui, String keyword) throws InterruptedException {
        List<DetailFragment> before = all(ui.getSupportFragmentManager().getFragments(), DetailFragment.class);
        search(ui, keyword);
        tapFirstResult(ui);
        return idleUntilDetail(ui, before);
    }

    /** Logged in, waits until the detail has drawn its buttons from the user's watch right. */
    static DetailFragment idleUntilRights(DetailFragment detail) throws InterruptedException {
        for (int i = 0; i < 300 && detail != null && ReflectionHelpers.getField(detail, "vod") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    static void layout(ResponsiveUIActivity ui) {
        View root = ui.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Taps the title page's first item row and waits for the item's detail. */
    static DetailFragment openFirstItem(ResponsiveUIActivity ui, DetailPageFragment page) throws InterruptedException {
        PullToRefreshListView list = idleUntilListed(page);
        List<DetailFragment> before = all(ui.getSupportFragmentManager().getFragments(), DetailFragment.class);
        list.getRefreshableView().getAdapter().getView(0, null, list.getRefreshableView()).findViewById(R.id.linearlayout).performClick();
        return idleUntilDetail(ui, before);
    }

    /** Waits until the title page lists its items. */
    static PullToRefreshListView idleUntilListed(DetailPageFragment page) throws InterruptedException {
        PullToRefreshListView list = ReflectionHelpers.getField(page, "movieList");
        for (int i = 0; i < 300 && (list.getRefreshableView().getAdapter() == null || list.getRefreshableView().getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return list;
    }

    /** Waits for a new item detail (not among the old ones) that has drawn its item. */
    static DetailFragment idleUntilDetail(ResponsiveUIActivity ui, List<DetailFragment> old) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (DetailFragment found : DetailTest.<DetailFragment>all(ui.getSupportFragmentManager().getFragments(), DetailFragment.class)) {
                if (!old.contains(found) && found.isVisible() && ReflectionHelpers.getField(found, "contentItem") != null) {
                    return found;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Waits for a new fragment of the type whose view has a non-empty text in the view with this id. */
    static <T extends Fragment> T idleUntilShown(ResponsiveUIActivity ui, Class<T> type, int textId, List<? extends Fragment> old) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (T found : DetailTest.<T>all(ui.getSupportFragmentManager().getFragments(), type)) {
                if (!old.contains(found) && found.isVisible() && ((TextView) found.getView().findViewById(textId)).getText().length() > 0) {
                    return found;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Idles until the text view shows the text. */
    static void idleUntilText(View view, String text) throws InterruptedException {
        for (int i = 0; i < 300 && !text.equals(String.valueOf(((TextView) view).getText())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Every fragment of the type with a view, in the fragments and their children. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> List<T> all(List<Fragment> fragments, Class<? super T> type) {
        List<T> found = new ArrayList<>();
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                found.add((T) fragment);
            }
            if (fragment.isAdded()) {
                found.addAll(DetailTest.<T>all(fragment.getChildFragmentManager().getFragments(), type));
            }
        }
        return found;
    }

    /** The text of the fragment's text view with the id. */
    static String text(Fragment fragment, int id) {
        return String.valueOf(((TextView) fragment.getView().findViewById(id)).getText());
    }

    /** Whether the view with the id and all its parents in the fragment are visible. */
    static boolean shown(Fragment fragment, int id) {
        for (View v = fragment.getView().findViewById(id); v != fragment.getView(); v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void aSearchResultOpensTheTitlePageAndItsItemDetail() throws Exception {
        ResponsiveUIActivity ui = start();
        // A series: the title page lists its items, and an item row opens the item's detail.
        DetailPageFragment page = openTitleFromSearch(ui, "廃駅");
        assertNotNull("the title page shows; server saw " + standIn.server.requests, page);
        PullToRefreshListView list = idleUntilListed(page);
        List<String> pageTexts = texts(page.getView());
        assertTrue(pageTexts.toString(), pageTexts.contains("星屑ステーション"));
        assertTrue(pageTexts.toString(), pageTexts.contains("廃駅に住みついたロボットたちの日常を描くTVアニメ。"));
        assertEquals("three episodes and the pack", 4, list.getRefreshableView().getAdapter().getCount());
        DetailFragment detail = openFirstItem(ui, page);
        assertNotNull("the item detail shows; server saw " + standIn.server.requests, detail);
        assertEquals("星屑ステーション 第1話 「始発」", text(detail, R.id.itemtitle));

        // A title of one item: its result opens the item's detail at once.
        ui = start();
        detail = openItemFromSearch(ui, "灯台");
        assertNotNull("the item detail shows; server saw " + standIn.server.requests, detail);
        idleUntilText(detail.getView().findViewById(R.id.reviewcount), "1");
        List<String> detailTexts = texts(detail.getView());
        assertEquals("北の灯台守", text(detail, R.id.itemtitle));
        for (String expected : new String[] {"嵐の岬で灯台を守る老人と、町から来た少女の一年。", "岡野 誠", "田村 恵子", "静かな名作", "4.5"}) {
            assertTrue(expected + " in " + detailTexts, detailTexts.contains(expected));
        }
        assertTrue("the making year shows", text(detail, R.id.makinginformation).contains("2024"));
        // The recommendation row: the titles the tracking host recommends for this one, most viewed first.
        assertEquals(Arrays.asList("100004", "100008", "100002", "100005", "100003", "100020"), recommended(detail));
        assertTrue(shown(detail, R.id.content_title_relation_info_layout));
        assertEquals("the watch period (days) shows", "2", text(detail, R.id.rentalplayperiodtext).replaceAll("[^0-9]", ""));
        // Logged out: the rental button shows, no play button; a tap tells to log in.
        assertTrue(shown(detail, R.id.rentalbutton));
        assertFalse(shown(detail, R.id.rentalplaybutton));
        assertFalse(shown(detail, R.id.freewatch_play));
        detail.getView().findViewById(R.id.rentalbutton).performClick();
        PopupDialogFragment popup = HelpPagesTest.idleUntil(ui, PopupDialogFragment.class);
        assertNotNull("a message shows", popup);
        assertEquals(standIn.server.catalogue().getAsJsonObject("messages").get("login_message").getAsString(),
                ReflectionHelpers.getField(popup, "message"));
        popup.dismiss();

        // An artist opens the search by that artist: the titles the artist appears in.
        for (int i = 0; i < 6; i++) {
            TextView cast = ((List<TextView>) ReflectionHelpers.getField(detail, "artistViews")).get(i);
            if ("田村 恵子".equals(cast.getText().toString())) {
                cast.performClick();
                break;
            }
        }
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < 300 && listed.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            listed.clear();
            SearchResultFragment<?> result = null;
            for (SearchResultFragment<?> f : all(ui.getSupportFragmentManager().getFragments(), SearchResultFragment.class)) {
                if ("3002".equals(f.getArguments().getString("ArtistId"))) {
                    result = f;
                }
            }
            if (result == null) {
                Thread.sleep(50);
                continue;
            }
            List<ContentTitleList> found = ReflectionHelpers.getField(result, "resultList");
            for (ContentTitleList title : found == null ? new ArrayList<ContentTitleList>() : found) {
                listed.add(title.getContent_title_id());
            }
            Thread.sleep(50);
        }
        listed.sort(null);
        assertEquals(Arrays.asList("100001", "100006"), listed);
    }

    /** The titles of the detail's recommendation slots, once each slot shows its title's image. */
    static List<String> recommended(DetailFragment detail) throws InterruptedException {
        List<ImageView> slots = ReflectionHelpers.getField(detail, "jacketViews");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 300 && ids.size() < slots.size(); i++) {
            Thread.sleep(i == 0 ? 0 : 50);
            shadowOf(Looper.getMainLooper()).idle();
            ids.clear();
            for (ImageView slot : slots) {
                View.OnClickListener tap = shadowOf(slot).getOnClickListener();
                String id = tap == null ? "" : ((RecommendTitle) ReflectionHelpers.getField(tap, "title")).getContentTitleId();
                if (String.valueOf(HomeTest.loadedUrl(slot)).endsWith("/" + id + "_m.png")) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    /** Idles until the view (and its parents) show. */
    static boolean idleUntilShown(Fragment fragment, int id) throws InterruptedException {
        for (int i = 0; i < 300 && !shown(fragment, id); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return shown(fragment, id);
    }

    /** Starts the app again and opens the keyword's first item (its detail's activity is the new one). */
    static DetailFragment reopen(String keyword) throws InterruptedException {
        return idleUntilRights(openItemFromSearch(start(), keyword));
    }

    /** Opens a title's page as a card of the title does. */
    static DetailPageFragment openTitlePage(ResponsiveUIActivity ui, String titleId) throws InterruptedException {
        Bundle card = new Bundle();
        card.putString("ContentTitleId", titleId);
        new ContentDetailLauncher(ui, 3, card).onClick(null);
        return HelpPagesTest.idleUntil(ui, DetailPageFragment.class);
    }

    /** Rule: logged in, an item without a right offers its rental; a rental, a purchase or the plan gives the play button. */
    @Test
    public void theButtonsFollowTheUsersRights() throws Exception {
        standIn.storedLogin("U0001");
        ResponsiveUIActivity ui = start();
        DetailFragment detail = idleUntilRights(openItemFromSearch(ui, "Orbit"));
        assertNotNull("the item detail shows; server saw " + standIn.server.requests, detail);
        assertTrue("no right: the rental button shows", shown(detail, R.id.rentalbutton));
        assertFalse(shown(detail, R.id.rentalplaybutton));
        assertFalse(shown(detail, R.id.estplaybutton));
        // A priced item is not sold in the app: the tap tells so.
        detail.getView().findViewById(R.id.rentalbutton).performClick();
        PopupDialogFragment popup = HelpPagesTest.idleUntil(ui, PopupDialogFragment.class);
        assertEquals(standIn.server.catalogue().getAsJsonObject("messages").get("abolish_message").getAsString(),
                ReflectionHelpers.getField(popup, "message"));
        popup.dismiss();

        standIn.server.grantItem("U0001", "200002", "1");
        ui.onBackPressed();
        detail = idleUntilRights(openItemFromSearch(ui, "Orbit"));
        assertTrue("a rental: the play button shows", shown(detail, R.id.rentalplaybutton));
        assertFalse(shown(detail, R.id.rentalbutton));
        assertEquals("with the watch period", "2", text(detail, R.id.rentalPeriod).replaceAll("[^0-9]", ""));

        standIn.server.grantItem("U0001", "200002", "2");
        ui.onBackPressed();
        detail = idleUntilRights(openItemFromSearch(ui, "Orbit"));
        assertTrue("a purchase: its play button shows", shown(detail, R.id.estplaybutton));
        assertFalse(shown(detail, R.id.rental_layout));

        // The plan: a title in the plan plays.
        standIn.server.grantPlan("U0001", "P001");
        ui = start();
        detail = idleUntilRights(openItemFromSearch(ui, "灯台"));
        assertTrue("the plan: the play button shows", shown(detail, R.id.rentalplaybutton));
    }
}
