package jp.co.beldavia.android.valrovex_tv.activity;

import android.preference.PreferenceManager;

import app.network.ApiClient;
import app.network.ServerSetting;
import app.playerdb.ContentInfoTable;
import app.playerdb.GenreDatabase;
import app.playerdb.ItemInfoStore;
import app.playerdb.NoticeInfoStore;
import app.playerdb.PlayerDatabase;
import app.playerdb.PlayerDbInserter;
import app.playerdb.TopInfoStore;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ColumnValue;
import com.android.volley.RequestQueue;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import standin.StandInServer;

/**
 * Starts the stand-in server, points the app's setting at it and prepares the device (Wi-Fi, the
 * download service) before a test; stops the server after it.
 */
public class StandIn extends ExternalResource {
    public StandInServer server;

    @Override
    protected void before() throws Exception {
        server = new StandInServer();
        server.start();
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        StartTest.onWifi();
        StartTest.bindsDownloadService();
        // Each test is a new process: the app's database singletons, the user they were opened for and
        // the once-per-process notice flag start again.
        for (String field : new String[] {"instance", "contentDao", "itemDao", "infoDao", "genreDao", "topDao"}) {
            ReflectionHelpers.setStaticField(PlayerDatabase.class, field, null);
        }
        for (Class<?> store : new Class<?>[] {ContentInfoTable.class, GenreDatabase.class, ItemInfoStore.class,
                NoticeInfoStore.class, PlayerDbInserter.class, TopInfoStore.class}) {
            ReflectionHelpers.setStaticField(store, "instance", null);
        }
        ColumnValue.userHash = "";
        ColumnValue.messageShown = false;
    }

    /**
     * A completed sign-in of the user, as the app keeps it: the login token and user id in the
     * preferences; the app starts again and reads them. Returns the token.
     */
    public String storedLogin(String userId) {
        String token = server.signIn(userId);
        TvPlayerApp app = (TvPlayerApp) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("login_token", token).putString("user_id", userId).commit();
        app.onCreate();
        StartTest.onWifi();
        StartTest.bindsDownloadService();
        return token;
    }

    @Override
    protected void after() {
        // The app's request queue outlives the test: its requests in flight are dropped with it.
        ApiClient client = ReflectionHelpers.getStaticField(ApiClient.class, "instance");
        if (client != null) {
            RequestQueue queue = ReflectionHelpers.getField(client, "requestQueue");
            queue.cancelAll(request -> true);
            queue.stop();
            ReflectionHelpers.setStaticField(ApiClient.class, "instance", null);
        }
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }
}
