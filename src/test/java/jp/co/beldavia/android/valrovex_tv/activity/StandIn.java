package jp.co.beldavia.android.valrovex_tv.activity;

import app.network.ServerSetting;
import org.junit.rules.ExternalResource;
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
    }

    @Override
    protected void after() {
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }
}
