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

import java.util.List;

import app.brand.EvaluationFragment;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.DetailFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.ReviewConfirmationFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 25: write a review from the detail, confirm and post it; the detail's review list shows it. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {
    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void aReviewIsWrittenConfirmedPostedAndListed() throws Exception {
        DetailTest.signIn(standIn, "U0001");
        ResponsiveUIActivity ui = DetailTest.start();
        DetailFragment detail = DetailTest.openFirstItem(ui, DetailTest.openTitleFromSearch(ui, "Orbit"));
        assertNotNull(detail);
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
        for (int i = 0; i < 100 && !standIn.server.requests.contains("ssl-api.vendor.example /demofront/registerReview/"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ui.getString(R.string.updata_evaluation_successtext), ShadowToast.getTextOfLatestToast());

        // The detail's reviews now list it under the reviewer's name, with its stars.
        detail = DetailTest.reopen("Orbit");
        DetailTest.idleUntilText(detail.getView().findViewById(R.id.reviewcount), "1");
        List<String> texts = DetailTest.texts(detail.getView());
        assertTrue(texts.toString(), texts.contains("夜の航路"));
        assertTrue(texts.toString(), texts.contains("灯台守見習い"));
    }
}
