/*
 * Logs in U0001, opens tab 3 and checks My page once its answers arrive: the point balance, coupon
 * count, plan rows with the renewal date, the plan message, the menu buttons, and the browser
 * intent from the member-page button. The data comes from four requests (user info, points,
 * coupons, plans) answered on network threads. The helpers therefore poll the main looper in 50 ms
 * steps, up to 300 rounds, until a view shows the wanted text or the plan list fills. planRows
 * flattens each row into its texts joined by "|", so that one contains check can search a whole
 * row.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.MyPageFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My page shows the user's current plans with renewal dates, points, coupons and the menu buttons. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Selects tab 3 and waits for the native My page, failing if it never shows, so callers must
     * already be logged in.
     */
    static MyPageFragment myPage(ResponsiveUIActivity ui) throws InterruptedException {
        ui.selectTab(3);
        MyPageFragment myPage = HelpPagesTest.idleUntil(ui, MyPageFragment.class);
        assertNotNull("My page shows when logged in", myPage);
        return myPage;
    }

    private static String text(View root, int id) {
        // String.valueOf turns a null text into "null" instead of throwing, so a missing text
        // fails the comparison rather than the helper.
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** Idles until the view with this id shows the text (the four answers come on network threads). */
    private static String idleUntilText(View root, int id, String want) throws InterruptedException {
        // The loop stops as soon as the text matches. After 300 rounds it returns whatever is
        // shown, so the caller's assertEquals reports the actual text.
        for (int i = 0; i < 300 && !text(root, id).equals(want); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return text(root, id);
    }

    /** The plan rows shown: each row's texts. */
    private static List<String> planRows(View root) throws InterruptedException {
        List<String> rows = new ArrayList<>();
        androidx.recyclerview.widget.RecyclerView list = root.findViewById(R.id.list);
        // Only the children currently attached to the RecyclerView are read, that is the rows laid
        // out, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            // The second, fresh list passed to collect is not read afterwards; only the texts are
            // kept.
            HomeTest.collect(list.getChildAt(i), texts, new ArrayList<>());
            rows.add(String.join("|", texts));
        }
        return rows;
    }

    @Test
    public void myPageShowsPlansWithRenewalDatesPointsCouponsAndMenu() throws Exception {
        // Granting P001 to U0001 before login makes the plan list answer hold exactly one plan,
        // hence the one row expected below.
        standIn.server.grantPlan("U0001", "P001");
        ResponsiveUIActivity ui = StreamTest.startLoggedIn(standIn, "U0001");
        View root = myPage(ui).getView();

        assertEquals("the point balance", "1,200", idleUntilText(root, R.id.textview_movie_point, "1,200"));
        assertEquals("the coupon count", "2", idleUntilText(root, R.id.textview_movie_point_coupon, "2"));
        List<String> rows = planRows(root);
        // planRows does not wait, so the list is read again after each idle until it has rows or
        // 300 rounds pass.
        for (int i = 0; i < 300 && rows.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            rows = planRows(root);
        }
        assertEquals("one plan row; server saw " + standIn.server.requests, 1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("見放題プラン"));
        assertTrue(rows.get(0), rows.get(0).contains("2027年01月15日"));
        // The app name must not appear in the row, so the row shows only what the plan answer
        // gave.
        assertFalse("no made-up text in the row", rows.get(0).contains(root.getContext().getString(R.string.app_name)));
        View planMessage = root.findViewById(R.id.textview_premium_plan_name);
        // The plan message view must go away once the user's type is known; idleUntil polls the
        // condition instead of checking it once.
        assertTrue("no plan message once the user's type is known", DownloadTest.idleUntil(() -> planMessage.getVisibility() == View.GONE));
        for (int id : new int[] {R.id.button_rental, R.id.button_history, R.id.button_bookmark, R.id.button_information,
                R.id.button_user_terminal, R.id.button_logout}) {
            assertTrue(root.findViewById(id).isShown());
        }
        for (String path : new String[] {"/getUserInfo/", "/searchTtvPointList/", "/searchCouponList/", "/searchPlanList/"}) {
            // Each of the four paths must have been requested; an entry is the API host, a space,
            // then "/demofront" and the path.
            assertTrue(path, standIn.server.requests.contains("ssl-api.vendor.example /demofront" + path));
        }

        // The member-page button opens the member page in the browser.
        root.findViewById(R.id.button_information).performClick();
        // The member-page button leaves the app through an ACTION_VIEW intent, and only the URL
        // prefix is checked.
        Intent member = shadowOf(ui).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, member.getAction());
        assertTrue(member.getDataString(), member.getDataString().startsWith("https://www.dvd-rental.example/netdvd/membersMyPage.do"));
    }

    /** Rule: with no plan, My page says so in place of the plan rows. */
    @Test
    public void withoutAPlanMyPageSaysThereIsNone() throws Exception {
        ResponsiveUIActivity ui = StreamTest.startLoggedIn(standIn, "U0001");
        View root = myPage(ui).getView();
        // With no plan granted, the plan message shows the empty-plan text and the next-update
        // view shows its own empty text.
        assertEquals("mypage plan empty", idleUntilText(root, R.id.textview_premium_plan_name, "mypage plan empty"));
        assertEquals("mypage plan empty next update", text(root, R.id.textview_premium_next_update_date));
        assertTrue(root.findViewById(R.id.textview_premium_plan_name).isShown());
        // The list is read without waiting, because the empty-plan text has already shown.
        assertEquals(0, planRows(root).size());
        // Points load even without a plan.
        assertEquals("1,200", idleUntilText(root, R.id.textview_movie_point, "1,200"));
    }

    /** Rule: a premium member (type "3") is offered the account link in place of the plan message. */
    @Test
    public void aPremiumMemberIsOfferedTheAccountLink() throws Exception {
        // The first user in the server's JSON catalogue gets discas_user_type "3" before login, so
        // the user-info answer marks U0001 as premium.
        standIn.server.catalogue().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("discas_user_type", "3");
        ResponsiveUIActivity ui = StreamTest.startLoggedIn(standIn, "U0001");
        View root = myPage(ui).getView();
        assertEquals("mypage premium link explain",
                idleUntilText(root, R.id.textview_premium_next_update_date, "mypage premium link explain"));
        assertTrue(root.findViewById(R.id.textview_premium_plan_name).isShown());
        // The plan-name view stays visible but empty, while the next-update view carries the link
        // text.
        assertEquals("no made-up plan name", "", text(root, R.id.textview_premium_plan_name));
    }
}
