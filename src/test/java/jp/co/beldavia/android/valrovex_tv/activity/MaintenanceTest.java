/*
 * Makes the start-up authentication request answer with an error and checks which screen the app
 * ends on. E90005 with note 0009, HTTP 503 and a 302 redirect each lead to the maintenance
 * fragment. Other error codes lead to the error fragment, which carries the code, message and
 * note. HTTP 500 keeps the app on the loading screen with a retry-or-quit dialog. Each test primes
 * the StandIn server for AUTH before anything starts, then startToScreen runs the loading screen,
 * builds the tab activity from the intent it starts and returns the fragment in the content frame.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.brand.MaintenanceFragment;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.ErrorFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An API error at the start opens the maintenance screen or the error page. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {
    /**
     * The request path whose answer each test replaces with an error.
     */
    private static final String AUTH = "/authenticateTerminal/";
    @Rule
    public final StandIn standIn = new StandIn();
    private ResponsiveUIActivity ui;


    /** Starts the app from its launcher; the screen over the tabs of the activity it goes on to. */
    private Fragment startToScreen() throws Exception {
        Intent next = HomeTest.idleUntilStarted(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        // A null intent means the loading screen never handed off; the failure message lists the
        // requests the server saw.
        assertNotNull("the start goes on; server saw " + standIn.server.requests, next);
        ui = Robolectric.buildActivity(ResponsiveUIActivity.class, next).setup().get();
        // Idles once so fragment transactions committed during setup are applied before the
        // content frame is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ui.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void e90005WithNote0009ShowsMaintenance() throws Exception {
        standIn.server.answerError(AUTH, "E90005", "メンテナンス中です。", "0009");
        assertTrue(startToScreen() instanceof MaintenanceFragment);
    }

    @Test
    public void http503ShowsMaintenance() throws Exception {
        standIn.server.answerStatus(AUTH, 503);
        assertTrue(startToScreen() instanceof MaintenanceFragment);
    }

    @Test
    public void aRedirectToTheSorryPageShowsMaintenance() throws Exception {
        // A 302 from this path counts as maintenance, just as 503 does.
        standIn.server.answerStatus(AUTH, 302);
        assertTrue(startToScreen() instanceof MaintenanceFragment);
    }

    @Test
    public void anotherCodeOpensTheErrorPageWithItsCodeMessageAndNote() throws Exception {
        standIn.server.answerError(AUTH, "E10002", "この端末はご利用いただけません。", "terminal_id");
        Fragment page = startToScreen();
        assertTrue(page instanceof ErrorFragment);
        // The code and note reach the error page as fragment arguments, and the message as the
        // text of error_info.
        assertEquals("E10002", page.getArguments().getString("ERROR_CODE"));
        assertEquals("terminal_id", page.getArguments().getString("ERROR_NOTE"));
        assertEquals("この端末はご利用いただけません。", ((TextView) page.getView().findViewById(R.id.error_info)).getText().toString());
    }

    /** Any other HTTP error is no maintenance: the loading screen offers retry or quit. */
    @Test
    public void http500ShowsTheRetryOrQuitDialog() throws Exception {
        standIn.server.answerStatus(AUTH, 500);
        // No tab activity is built here: with HTTP 500 the loading screen shows the dialog itself,
        // found by its retry button.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        assertNotNull(StartTest.idleUntilDialog().findViewById(R.id.btn_retry));
    }

    /** Only note 0009 makes E90005 maintenance; with another note it is a system error, shown with its message. */
    @Test
    public void e90005WithAnotherNoteOpensTheErrorPage() throws Exception {
        // Same code as the maintenance case, and only the note differs, so the note alone decides
        // the screen.
        standIn.server.answerError(AUTH, "E90005", "システムエラーが発生しました。", "1001");
        Fragment page = startToScreen();
        assertTrue(page instanceof ErrorFragment);
        assertEquals("システムエラーが発生しました。", ((TextView) page.getView().findViewById(R.id.error_info)).getText().toString());
    }
}
