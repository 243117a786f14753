package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;

import java.util.List;

import app.brand.WebPageFragment;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.DetailFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.DetailPageFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.RatingFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rate a title from its detail; the title's average takes the rating in. */
@RunWith(RobolectricTestRunner.class)
public class RateTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Collects the rating fragments already attached before the click and hands them to the wait
     * along with the score view, so the screen opened by this click is the one returned; it waits
     * twice, first for the score text and then for the star bar.
     */
    private static RatingFragment openRating(ResponsiveUIActivity ui, DetailFragment detail) throws InterruptedException {
        List<RatingFragment> before = DetailTest.all(ui.getSupportFragmentManager().getFragments(), RatingFragment.class);
        detail.getView().findViewById(R.id.ratinglayout).performClick();
        RatingFragment rating = DetailTest.idleUntilShown(ui, RatingFragment.class, R.id.evaluation_pull_downs, before);
        // The stars show once the user's rating is read.
        DetailTest.idleUntilShown(rating, R.id.evaluation_RatingBars);
        return rating;
    }

    @Test
    public void theRatingScreenSendsStarsAndTheAverageTakesThemIn() throws Exception {
        // A user with no reviewer entry gives a title with no rating yet its first.
        standIn.storedLogin("U0002");
        ResponsiveUIActivity ui = DetailTest.start();
        DetailFragment detail = DetailTest.idleUntilRights(DetailTest.openItemFromSearch(ui, "Meridian"));
        assertNotNull(detail);
        RatingFragment rating = openRating(ui, detail);
        assertNotNull("the rating screen shows; server saw " + standIn.server.requests, rating);
        // No rating yet (E10088): the screen starts at three stars.
        assertEquals("3.00", DetailTest.text(rating, R.id.evaluation_pull_downs));

        // The score text follows the star bar with two decimals: 4.5 stars reads "4.50".
        RatingBar stars = rating.getView().findViewById(R.id.evaluation_RatingBars);
        stars.setRating(4.5f);
        assertEquals("4.50", DetailTest.text(rating, R.id.evaluation_pull_downs));
        // Emptying the request log first means the loop below stops only on an update sent after
        // this OK click.
        standIn.server.requests.clear();
        rating.getView().findViewById(R.id.evaluation_OK).performClick();
        // Up to 300 rounds of 50 ms, about 15 seconds; the loop asserts nothing itself, so a
        // missing request shows up in the checks after it.
        for (int i = 0; i < 300 && !standIn.server.requests.contains("ssl-api.vendor.example /demofront/updateMyRating/"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        // The detail shows the user's rating, and the rating screen starts from it.
        detail = DetailTest.reopen("Meridian");
        // The reopened detail may belong to a new activity, so the activity is taken from it
        // before the rating screen is opened again.
        ui = (ResponsiveUIActivity) detail.getActivity();
        // The detail prints the rating with one decimal ("4.5"), unlike the rating screen's two.
        for (int i = 0; i < 300 && !"4.5".equals(DetailTest.text(detail, R.id.ratingscore)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("the detail shows the rating; server saw " + standIn.server.requests, "4.5", DetailTest.text(detail, R.id.ratingscore));
        rating = openRating(ui, detail);
        assertEquals("4.50", DetailTest.text(rating, R.id.evaluation_pull_downs));

        // The title's average (none before) is now this rating, over one rating.
        ui = DetailTest.start();
        DetailPageFragment page = DetailTest.openTitlePage(ui, "100007");
        DetailTest.idleUntilListed(page);
        List<String> texts = DetailTest.texts(page.getView());
        // Both labels are matched as whole texts, including the spaces after the colon.
        assertTrue(texts.toString(), texts.contains("平均評価：   4.50"));
        assertTrue(texts.toString(), texts.contains("総評価件数：1"));
    }

    /** Rule: logged out, the detail's rating opens the login page and asks nothing; a title whose review_right is "0" shows no rating. */
    @Test
    public void loggedOutTheRatingOpensTheLoginPage() throws Exception {
        // No stored login here, so the app starts logged out.
        ResponsiveUIActivity ui = DetailTest.start();
        DetailFragment detail = DetailTest.idleUntilRights(DetailTest.openItemFromSearch(ui, "Orbit"));
        assertNotNull(detail);
        assertEquals("the average shows", "4.0", DetailTest.text(detail, R.id.ratingscore));
        detail.getView().findViewById(R.id.ratinglayout).performClick();
        WebPageFragment web = HelpPagesTest.idleUntil(ui, WebPageFragment.class);
        assertNotNull("the login page shows", web);
        assertTrue(web.getArguments().getString("URL").contains("/selectLogin.do"));
        // Opening the login page must not also ask the server for the user's own rating.
        assertTrue(!standIn.server.requests.contains("ssl-api.vendor.example /demofront/getMyRating/"));

        DetailFragment none = DetailTest.openItemFromSearch(DetailTest.start(), "Copper");
        DetailTest.idleUntilText(none.getView().findViewById(R.id.itemtitle), "Copper Valley");
        assertEquals("Copper Valley", DetailTest.text(none, R.id.itemtitle));
        // INVISIBLE rather than GONE: the rating area keeps its space in the layout but is not
        // shown.
        assertEquals(View.INVISIBLE, none.getView().findViewById(R.id.ratinglayout).getVisibility());
    }
}
