/*
 * Drives My page's device list through Robolectric against standIn.server and checks both the rows
 * on screen and the server's own device count. The static helpers talk to the server's API
 * directly, as the user's other devices would. call posts JSON and returns the "result" object,
 * registerDevice signs in and takes a device terminal token, and serverDeviceCount reads the
 * terminal list back. Each test registers devices before it starts the logged-in activity, opens
 * UserTerminalFragment, and waits in idleUntilRows until the adapter holds the expected count
 * before it reads any rows.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.brand.UserTerminalFragment;
import app.dialog.OpenGoodsDialog;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.ErrorFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.StandInServer;

/** My page's registered devices: the list, deleting one, deleting all. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    /**
     * Gives each test its own standIn.server, which the static helpers take as an argument.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /** An API call to the stand-in as another of the user's devices would make it. */
    static JsonObject call(StandInServer server, String endpoint, JsonObject body, String userAgent) throws Exception {
        // The path is the server's base URL, then the API host as a path segment, then the
        // endpoint. For example, "/searchUserTerminalList/" becomes baseUrl +
        // "/ssl-api.vendor.example/demofront/searchUserTerminalList/".
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/ssl-api.vendor.example/demofront" + endpoint).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The body carries only a login token, so a row's model text such as "Pixel 7" can only
        // reach the server through this header.
        c.setRequestProperty("User-Agent", userAgent);
        // The body must be written before getInputStream, which sends the request and reads the
        // reply.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws from getInputStream on an error status, so a failed call ends
        // the test with an exception instead of returning.
        try (java.io.InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("result");
        }
    }

    /** Another device of the user signs in and takes a device terminal token. */
    static void registerDevice(StandInServer server, String userId, String model) throws Exception {
        JsonObject body = new JsonObject();
        // Each call signs in again, so every request carries a fresh login token for this user.
        body.addProperty("login_token", server.signIn(userId));
        // Any response_code other than "M00000" fails the test here, before the UI is involved.
        assertEquals("M00000", call(server, "/giveDeviceTerminalToken/", body, "DEMOApp/2.8.9(" + model + ") WebView")
                .get("response_code").getAsString());
    }

    /**
     * Reads the count from the server rather than the UI, so a deletion is proven to have reached
     * the server.
     */
    static int serverDeviceCount(StandInServer server, String userId) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("login_token", server.signIn(userId));
        return call(server, "/searchUserTerminalList/", body, "test").getAsJsonArray("user_terminal_list").size();
    }

    /** Each shown row's texts. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            HomeTest.collect(list.getChildAt(i), texts, new ArrayList<>());
            rows.add(String.join("|", texts));
        }
        return rows;
    }

    /** Idles until the list holds this many devices; the shown rows' texts. */
    private static List<String> idleUntilRows(RecyclerView list, int count) throws InterruptedException {
        // Up to 300 rounds of idling and a 50 ms sleep, about 15 s. Idling delivers the network
        // replies posted to the main looper.
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() != count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("devices listed", count, list.getAdapter().getItemCount());
        // One more idle so the RecyclerView lays out the new items before their children are read.
        shadowOf(Looper.getMainLooper()).idle();
        return rows(list);
    }

    @Test
    public void myPageListsTheDevicesAndDeletesOneThenAll() throws Exception {
        // Three devices are registered before the activity starts, so the list's fetch finds them.
        registerDevice(standIn.server, "U0001", "Pixel 7");
        registerDevice(standIn.server, "U0001", "Galaxy S23");
        registerDevice(standIn.server, "U0001", "Xperia 1");
        ResponsiveUIActivity ui = StreamTest.startLoggedIn(standIn, "U0001");
        MyPageTest.myPage(ui).getView().findViewById(R.id.button_user_terminal).performClick();
        UserTerminalFragment devices = HelpPagesTest.idleUntil(ui, UserTerminalFragment.class);
        assertNotNull("My page opens the device list", devices);
        View root = devices.getView();
        RecyclerView list = root.findViewById(R.id.list);
        List<String> rows = idleUntilRows(list, 3);
        assertEquals("the three devices; server saw " + standIn.server.requests, 3, rows.size());
        // Rows follow registration order: Pixel 7 first and Xperia 1 third.
        assertTrue(rows.toString(), rows.get(0).contains("Pixel 7") && rows.get(2).contains("Xperia 1"));
        // Contrasts with the limit test, where the same view shows.
        assertEquals("opened from My page, no limit warning", View.GONE, root.findViewById(R.id.warning_message).getVisibility());

        // Tapping a device deletes it at the server and from the list.
        list.getChildAt(1).performClick();
        // Clicking row 1 removes Galaxy S23, leaving the first and last devices.
        rows = idleUntilRows(list, 2);
        assertEquals(2, rows.size());
        assertTrue(rows.toString(), rows.get(0).contains("Pixel 7") && rows.get(1).contains("Xperia 1"));
        assertEquals(2, serverDeviceCount(standIn.server, "U0001"));

        // Delete all empties both, and the button goes.
        root.findViewById(R.id.button_del_all).performClick();
        // Waits for an empty adapter, since a count of 0 is only reached once both the server and
        // the list are cleared.
        rows = idleUntilRows(list, 0);
        assertEquals(0, rows.size());
        assertEquals(0, serverDeviceCount(standIn.server, "U0001"));
        assertEquals(View.GONE, root.findViewById(R.id.button_del_all).getVisibility());
    }

    /** Rule: a device the server no longer has (E10069) still leaves the list; another code shows the error page and keeps it. */
    @Test
    public void aDeviceAlreadyGoneLeavesTheListAndOtherErrorsKeepIt() throws Exception {
        registerDevice(standIn.server, "U0001", "Pixel 7");
        registerDevice(standIn.server, "U0001", "Galaxy S23");
        ResponsiveUIActivity ui = StreamTest.startLoggedIn(standIn, "U0001");
        MyPageTest.myPage(ui).getView().findViewById(R.id.button_user_terminal).performClick();
        UserTerminalFragment devices = HelpPagesTest.idleUntil(ui, UserTerminalFragment.class);
        RecyclerView list = devices.getView().findViewById(R.id.list);
        assertEquals(2, idleUntilRows(list, 2).size());

        // The next delete is answered with E10069, so clicking Pixel 7 must still remove its row.
        standIn.server.answerError("/smt-deleteDeviceTerminalToken/", "E10069", "device terminal not registered", "user_terminal_id");
        list.getChildAt(0).performClick();
        List<String> rows = idleUntilRows(list, 1);
        assertEquals(1, rows.size());
        assertTrue(rows.toString(), rows.get(0).contains("Galaxy S23"));

        // A different code on the next delete must leave the remaining row in place.
        standIn.server.answerError("/smt-deleteDeviceTerminalToken/", "E90001", "system error", "");
        list.getChildAt(0).performClick();
        ErrorFragment error = HelpPagesTest.idleUntil(ui, ErrorFragment.class);
        assertNotNull("another code shows the error page", error);
        // The error page receives the failing code and endpoint as fragment arguments.
        assertEquals("E90001", error.getArguments().getString("ERROR_CODE"));
        assertEquals("/smt-deleteDeviceTerminalToken/", error.getArguments().getString("ERROR_URL"));
        // Read without waiting, because the row count is expected not to change.
        assertEquals(1, rows(list).size());
    }

    /**
     * Rule: at the device limit (E10113) a play opens the device list, which warns while the limit is
     * reached; deleting one device frees a place and this device plays.
     */
    @Test
    public void atTheDeviceLimitPlayOpensTheListAndAFreedPlaceLetsThisDevicePlay() throws Exception {
        // Five registered devices put the user at the limit, so playing item 200003 opens the
        // device list instead of the player.
        for (String model : new String[] {"Pixel 7", "Galaxy S23", "Xperia 1", "AQUOS R8", "arrows We"}) {
            registerDevice(standIn.server, "U0001", model);
        }
        ResponsiveUIActivity ui = StreamTest.startLoggedIn(standIn, "U0001");
        StreamTest.playButton(StreamTest.openDetail(ui, "200003")).performClick();
        UserTerminalFragment devices = HelpPagesTest.idleUntil(ui, UserTerminalFragment.class);
        assertNotNull("the device limit opens the device list; server saw " + standIn.server.requests, devices);
        RecyclerView list = devices.getView().findViewById(R.id.list);
        View warning = devices.getView().findViewById(R.id.warning_message);
        idleUntilRows(list, 5);
        assertEquals("the limit warning shows", View.VISIBLE, warning.getVisibility());
        list.getChildAt(0).performClick();
        // After one deletion the adapter holds 4 and the warning hides.
        idleUntilRows(list, 4);
        assertEquals(View.GONE, warning.getVisibility());

        // Playing again now reaches the watch-period confirmation.
        StreamTest.playButton(StreamTest.openDetail(ui, "200003")).performClick();
        OpenGoodsDialog confirm = StreamTest.idleUntilDialog(OpenGoodsDialog.class);
        assertNotNull("the watch period is confirmed; server saw " + standIn.server.requests, confirm);
        confirm.getConfirmButton().performClick();
        assertNotNull("this device takes the freed place and plays; server saw " + standIn.server.requests, StreamTest.idleUntilStarted(ui));
        // Back to five, because this device took the freed place.
        assertEquals(5, serverDeviceCount(standIn.server, "U0001"));
    }
}
