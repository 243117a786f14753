/*
 * Fetches Widevine licences and provisioning responses over HTTP. The licence server URL is read
 * from Configuration once, when the handler is built. requestKey uses that URL, or the key
 * request's default URL when it is empty, and sends the request bytes. doProvisioning puts the
 * signed request in the URL and sends an empty body. Both calls add a user agent header and share
 * connectionSpec for the timeout.
 */
package com.lantalia.mediaplayer;

import android.annotation.TargetApi;
import android.media.MediaDrm;
import android.text.TextUtils;

import com.lantalia.playready.HttpClient;

import java.io.IOException;
import java.util.HashMap;

/**
 * Obtains Widevine licences by posting the key request to the configured licence server (or the
 * request's default URL), and provisions through the provisioning server.
 */
@TargetApi(21)
class WidevineHandler extends DrmHandler {
    private static final String TAG = "WVHandler";
    private static final String KEY_WV_LICACQ_SERVER_URL = "LICACQ_SERVER_URL";

    private String mRequestUrl;

    public WidevineHandler() {
        // Read only here, so a change to the setting later does not reach this handler.
        mRequestUrl = Configuration.getInstance().get(KEY_WV_LICACQ_SERVER_URL);
    }

    @Override
    public String getTag() {
        return "Widevine";
    }

    @Override
    void fillKeyRequestParameters(int method, HashMap<String, String> paramters) {
        // Widevine takes no optional key request parameters.
    }

    @Override
    byte[] requestKey(MediaDrm.KeyRequest request) throws IOException {
        String url = mRequestUrl;
        if (TextUtils.isEmpty(url)) {
            url = request.getDefaultUrl();
        }
        // Stores the chosen URL back into Configuration, whether it came from the setting or from
        // the request.
        Configuration.getInstance().set("drm.internal.keyRequestUrl", url);
        String header = Util.mayAppendUserAgentHeader("Content-Type: application/octet-stream\r\n");
        return HttpClient.doTransaction(url, connectionSpec(), header, request.getData());
    }

    @Override
    public byte[] doProvisioning(MediaDrm.ProvisionRequest request) throws IOException {
        // The request bytes go into the query after '&'; the body is empty.
        String url = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData());
        String header = Util.mayAppendUserAgentHeader("Content-Type: application/json\r\n");
        return HttpClient.doTransaction(url, connectionSpec(), header, new byte[0]);
    }

    private static HttpClient.ConnectionSpec connectionSpec() {
        // The setting is in seconds, and zero or less falls back to 30; for example 0 gives 30,
        // which becomes a 30000 ms connection timeout.
        int timeout = Configuration.getInstance().getInt("drm.licenseRequestTimeout", 30);
        if (timeout <= 0) {
            timeout = 30;
        }
        return (new HttpClient.ConnectionSpec()).setConnectionTimeout(timeout * 1000);
    }
}
