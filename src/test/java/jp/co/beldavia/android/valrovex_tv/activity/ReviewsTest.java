package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonObject;

import app.brand.EvaluationFragment;
import app.brand.ReviewDetailFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Review;
import org.robolectric.util.ReflectionHelpers;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.DetailFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.ReviewConfirmationFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Write a review from the detail, confirm and post it; the detail's review list shows it. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {
    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void aReviewIsWrittenConfirmedPostedAndListed() throws Exception {
        standIn.storedLogin("U0001");
        ResponsiveUIActivity ui = DetailTest.start();
        DetailFragment detail = DetailTest.idleUntilRights(DetailTest.openItemFromSearch(ui, "Orbit"));
        assertNotNull(detail);
        // Waiting for the no-review text makes sure the review section has loaded before its count
        // of zero is read.
        DetailTest.idleUntilShown(detail, R.id.nonereviewtext);
        assertEquals("no review yet", "0", DetailTest.text(detail, R.id.reviewcount));

        detail.getView().findViewById(R.id.contibutereview).performClick();
        EvaluationFragment write = HelpPagesTest.idleUntil(ui, EvaluationFragment.class);
        assertNotNull("the review form shows (the user has a reviewer entry); server saw " + standIn.server.requests, write);
        View form = write.getView();

        // An empty title, then an empty text, is refused with a message and nothing is confirmed.
        form.findViewById(R.id.evaluation_Review_Confirmation).performClick();
        assertEquals(write.getString(R.string.evaluation_TitleText), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.evaluation_EvaEdit_title)).setText("夜の航路");
        ((EditText) form.findViewById(R.id.evaluation_Review_Contents)).setText(" \n");
        form.findViewById(R.id.evaluation_Review_Confirmation).performClick();
        assertEquals(write.getString(R.string.evaluation_ContentText), ShadowToast.getTextOfLatestToast());
        // The looper is idled before checking, so a confirmation screen queued by either refused
        // click would already be attached.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(NoticesTest.find(ui.getSupportFragmentManager().getFragments(), ReviewConfirmationFragment.class));

        ((EditText) form.findViewById(R.id.evaluation_Review_Contents)).setText("信号の謎が最後まで効いている。");
        ((RatingBar) form.findViewById(R.id.evaluation_RatingBar)).setRating(4f);
        ((RadioButton) form.findViewById(R.id.evaluation_Radio_TButton)).setChecked(true);
        form.findViewById(R.id.evaluation_Review_Confirmation).performClick();
        ReviewConfirmationFragment confirm = HelpPagesTest.idleUntil(ui, ReviewConfirmationFragment.class);
        assertNotNull("the confirmation shows", confirm);
        assertEquals("夜の航路", DetailTest.text(confirm, R.id.evaluation_confirmation_reviewTitle));
        assertEquals("信号の謎が最後まで効いている。", DetailTest.text(confirm, R.id.evaluation_confirmation_detailContent));
        assertEquals("4.00", DetailTest.text(confirm, R.id.evaluation_confirmation_Num));
        assertEquals("the spoiler mark shows", View.VISIBLE, confirm.getView().findViewById(R.id.evaluation_confirmation_Spoiler).getVisibility());

        confirm.getView().findViewById(R.id.evaluation_confirmation_Ok).performClick();
        String posted = ui.getString(R.string.updata_evaluation_successtext);
        // The success toast is the sign that the post finished; the request log is checked only
        // after it.
        DownloadTest.idleUntil(() -> posted.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(posted, ShadowToast.getTextOfLatestToast());
        assertTrue(standIn.server.requests.contains("ssl-api.vendor.example /demofront/registerReview/"));

        // The detail's reviews now list it under the reviewer's name, with its stars.
        detail = DetailTest.reopen("Orbit");
        // The count moving from 0 to 1 shows the reopened detail has reloaded its reviews.
        DetailTest.idleUntilText(detail.getView().findViewById(R.id.reviewcount), "1");
        List<String> texts = DetailTest.texts(detail.getView());
        assertTrue(texts.toString(), texts.contains("夜の航路"));
        // The review is listed under the reviewer's name, not under the user id U0001.
        assertTrue(texts.toString(), texts.contains("灯台守見習い"));
    }

    /** The detail shows the newest three reviews; "more" lists them all, newest first (logged out too). */
    @Test
    public void moreReviewsListsEveryReviewNewestFirst() throws Exception {
        // Four reviews for title 100001 are added before the app starts: only the fourth is a
        // spoiler, myrating runs 100 to 400, and the entry-date strings rise with i, so review 4
        // is the newest; with the review the catalogue already holds, the count becomes 5.
        for (int i = 1; i <= 4; i++) {
            JsonObject review = new JsonObject();
            review.addProperty("content_title_id", "100001");
            review.addProperty("reviewer_name", "reviewer " + i);
            review.addProperty("review_title", "title " + i);
            review.addProperty("review_text", "text " + i);
            review.addProperty("myrating", String.valueOf(100 * i));
            review.addProperty("spoiler_flag", i == 4 ? "1" : "0");
            review.addProperty("review_entry_date", "2026120" + i + "120000");
            standIn.server.catalogue().getAsJsonArray("reviews").add(review);
        }
        ResponsiveUIActivity ui = DetailTest.start();
        DetailFragment detail = DetailTest.idleUntilRights(DetailTest.openItemFromSearch(ui, "灯台"));
        DetailTest.idleUntilText(detail.getView().findViewById(R.id.reviewcount), "5");
        List<String> texts = DetailTest.texts(detail.getView());
        // The detail keeps only the three newest: titles 4, 3 and 2 show and title 1 does not.
        assertTrue(texts.toString(), texts.contains("title 4") && texts.contains("title 2") && !texts.contains("title 1"));
        assertTrue("more reviews is offered", DetailTest.shown(detail, R.id.reviewmore));

        detail.getView().findViewById(R.id.reviewmore).performClick();
        ReviewDetailFragment more = HelpPagesTest.idleUntil(ui, ReviewDetailFragment.class);
        assertNotNull("the review list shows", more);
        // The list is fetched once by reflection and the loop only rereads its size, so the wait
        // depends on the fragment filling this same list object.
        List<Review> reviews = ReflectionHelpers.getField(more, "reviews");
        for (int i = 0; i < 300 && reviews.size() < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<String> titles = new ArrayList<>();
        for (Review review : reviews) {
            titles.add(review.getTitle());
        }
        // Newest first: the four added reviews in falling order, then the review the catalogue
        // already had, which is older than all of them.
        assertEquals(Arrays.asList("title 4", "title 3", "title 2", "title 1", "静かな名作"), titles);
        assertTrue("the newest is marked a spoiler", reviews.get(0).getSpoilerFlag());
    }
}
