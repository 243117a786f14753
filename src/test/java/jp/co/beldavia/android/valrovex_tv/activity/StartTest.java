package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.net.ServerSocket;

import app.network.ServerSetting;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.dl.DLService;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The app starts from its launcher: TvPlayerApp, then LoadingActivity's steps. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void clearSetting() {
        System.clearProperty(ServerSetting.PROPERTY);
    }

    /**
     * The device is on Wi-Fi, as the app's network check reads it. Every start begins here, so this also clears,
     * as a new process would, the app's static loading dialog, made for an earlier test's activity.
     */
    static void onWifi() {
        ReflectionHelpers.setStaticField(TvPlayerApp.class, "progressDialog", null);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /** As the device does, binding DLService starts it and hands back its binder. */
    static void bindsDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        DLService service = Robolectric.setupService(DLService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DLService.class),
                service.onBind(new Intent(app, DLService.class)));
    }

    /** Runs the main looper until a dialog shows, while the network threads answer. */
    static Dialog idleUntilDialog() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void withNoServerTheStartEndsOnTheRetryOrQuitDialog() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort(); // closed again: nothing listens there
        }
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + port);
        onWifi();
        bindsDownloadService();
        assertTrue(RuntimeEnvironment.getApplication() instanceof TvPlayerApp);

        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
        Dialog dialog = idleUntilDialog();

        assertNotNull("a dialog shows when the version check can't reach the server", dialog);
        assertNotNull(dialog.findViewById(R.id.btn_retry));
        assertNotNull(dialog.findViewById(R.id.btn_finish));
        assertFalse(controller.get().isFinishing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertEquals(controller.get(), TvPlayerApp.getCurrentActivity());
    }
}
