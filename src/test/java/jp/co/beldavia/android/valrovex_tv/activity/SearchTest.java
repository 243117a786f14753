package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.SearchFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.SearchResultFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Search by keyword from the Search tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Starts LoadingActivity, builds the main activity from the intent it starts, and selects tab
     * index 2, which the assertion below expects to be the Search tab.
     */
    private SearchFragment searchTab() throws InterruptedException {
        Intent next = HomeTest.idleUntilStarted(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        ResponsiveUIActivity ui = Robolectric.buildActivity(ResponsiveUIActivity.class, next).setup().get();
        ui.selectTab(2);
        SearchFragment search = HelpPagesTest.idleUntil(ui, SearchFragment.class);
        assertNotNull("the Search tab shows", search);
        return search;
    }

    @Test
    public void typingSuggestsTitleNamesAndSearchListsTheMatchingTitles() throws Exception {
        List<String> names = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        // Picks every catalogue title whose name contains the keyword, keeping its name for the
        // suggestions and its id for the results.
        for (JsonElement t : standIn.server.catalogue().getAsJsonArray("titles")) {
            JsonObject title = t.getAsJsonObject();
            if (title.get("content_title_name").getAsString().contains("星屑")) {
                names.add(title.get("content_title_name").getAsString());
                ids.add(title.get("content_title_id").getAsString());
            }
        }
        SearchFragment search = searchTab();
        AutoCompleteTextView input = search.getView().findViewById(R.id.inputContent);
        input.performClick();
        input.setText("星屑");
        List<String> suggested = new ArrayList<>();
        // Each pass rebuilds the suggestion list from the adapter, so repeated passes never
        // duplicate entries; it stops once at least as many suggestions as expected names are
        // there, or after 300 rounds.
        for (int i = 0; i < 300 && suggested.size() < names.size(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ListAdapter adapter = input.getAdapter();
            suggested.clear();
            for (int k = 0; k < adapter.getCount(); k++) {
                suggested.add(String.valueOf(adapter.getItem(k)));
            }
            Thread.sleep(50);
        }
        // Both lists are sorted into natural order because the test checks which names are
        // suggested, not their order.
        suggested.sort(null);
        names.sort(null);
        assertEquals("the suggestions are the matching title names", names, suggested);

        search.getView().findViewById(R.id.search).performClick();
        SearchResultFragment<?> result = HelpPagesTest.idleUntil((ResponsiveUIActivity) search.getActivity(), SearchResultFragment.class);
        assertNotNull("the result list shows; server saw " + standIn.server.requests, result);
        List<String> listed = new ArrayList<>();
        // The fragment's result list is read by reflection and reduced to ids, then sorted like
        // the expected ids.
        for (ContentTitleList title : ReflectionHelpers.<List<ContentTitleList>>getField(result, "resultList")) {
            listed.add(title.getContent_title_id());
        }
        listed.sort(null);
        ids.sort(null);
        assertEquals("only the matching titles are listed", ids, listed);
        assertEquals("the grid shows them", ids.size(), result.getGridView().getRefreshableView().getAdapter().getCount());
        assertEquals("search result key 星屑", result.getSearchKeyView().getText().toString());
        // The count label carries the number of expected titles after a fixed prefix.
        assertEquals("search result number " + ids.size(), result.getContentCountView().getText().toString());
    }

    @Test
    public void anEmptyKeywordIsRefusedAndNoMatchShowsTheEmptyResult() throws Exception {
        SearchFragment search = searchTab();
        ResponsiveUIActivity ui = (ResponsiveUIActivity) search.getActivity();
        TextView zero = search.getView().findViewById(R.id.zero_result_textview);
        search.getView().findViewById(R.id.search).performClick(); // empty keyword: nothing is asked
        shadowOf(Looper.getMainLooper()).idle();
        // The empty-result text stays GONE after the empty search.
        assertEquals(View.GONE, zero.getVisibility());

        ((AutoCompleteTextView) search.getView().findViewById(R.id.inputContent)).setText("存在しない作品名");
        search.getView().findViewById(R.id.search).performClick();
        // Waits until the empty-result text becomes VISIBLE, at most 300 rounds of 50 ms.
        for (int i = 0; i < 300 && zero.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("no match shows the empty result; server saw " + standIn.server.requests, View.VISIBLE, zero.getVisibility());
        assertEquals("search no data", zero.getText().toString());
        // A keyword with no match leaves the user on the Search tab: no result fragment is
        // attached.
        assertNull("no result list opens", NoticesTest.find(ui.getSupportFragmentManager().getFragments(), SearchResultFragment.class));
    }
}
