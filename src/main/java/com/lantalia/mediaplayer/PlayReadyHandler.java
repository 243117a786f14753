/*
 * Handles PlayReady license acquisition for the DRM flow defined by DrmHandler. The license URL
 * and custom data come from configuration at construction. processWebInitiator can fill whichever
 * is still empty from a downloaded web initiator, and requestKey falls back to the key request's
 * default URL. requestKey posts the request bytes with a SOAP header, publishes custom data and
 * URL under drm.internal configuration keys, and stores any CustomData found in the response.
 * doProvisioning returns null.
 */
package com.lantalia.mediaplayer;

import android.annotation.TargetApi;
import android.media.MediaDrm;
import android.text.TextUtils;

import com.lantalia.mediaplayer.drm.ParserUtil;
import com.lantalia.mediaplayer.drm.WebInitiator;
import com.lantalia.playready.HttpClient;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

@TargetApi(21)
class PlayReadyHandler extends DrmHandler {
    private static final String TAG = "PRHandler";
    private static final String KEY_PR_LICACQ_CUSTOM_DATA = "LICACQ_CUSTOM_DATA";
    private static final String kLicAcqCustomDataKey = "PRCustomData";
    private static final String KEY_PR_LICACQ_SERVER_URL = "LICACQ_SERVER_URL";
    private static final String KEY_PR_LICACQ_WEBINITIATOR_URL = "LICACQ_WEBINITIATOR_URL";
    private static final String KEY_PR_LICACQ_HTTP_HEADER = "LICACQ_HTTP_HEADER";
    private boolean mPrintLogs = false;

    /**
     * An empty value means not yet known. processWebInitiator and requestKey fill only empty ones.
     */
    private String mCustomData;
    private String mRequestUrl;

    public PlayReadyHandler() {
        mCustomData = Configuration.getInstance().get(KEY_PR_LICACQ_CUSTOM_DATA);
        mRequestUrl = Configuration.getInstance().get(KEY_PR_LICACQ_SERVER_URL);
        if (mPrintLogs) {
            MediaLog.d(TAG, "LA_URL in configuration: " + mRequestUrl);
            MediaLog.d(TAG, "CUSTOM in configuration: " + mCustomData);
        }
    }

    @Override
    public String getTag() {
        return "PlayReady";
    }

    @Override
    void fillKeyRequestParameters(int method, HashMap<String, String> paramters) {
        // mCustomData is read at call time, so processWebInitiator must run first for
        // web-initiator custom data to be included.
        if (!TextUtils.isEmpty(mCustomData)) {
            paramters.put(kLicAcqCustomDataKey, mCustomData);
        }
    }

    @Override
    byte[] requestKey(MediaDrm.KeyRequest request) throws IOException {
        String header = Configuration.getInstance().get(KEY_PR_LICACQ_HTTP_HEADER);
        // A configured header replaces the whole default. Each default header line ends with CRLF.
        if (TextUtils.isEmpty(header)) {
            header = "Content-Type: text/xml; charset=utf-8\r\n"
                    + "SOAPAction: \"http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense\"\r\n";
        }

        header = Util.mayAppendUserAgentHeader(header);

        // Once the default URL is stored here it is no longer empty, so a later
        // processWebInitiator call will not replace it.
        if (TextUtils.isEmpty(mRequestUrl)) {
            mRequestUrl = request.getDefaultUrl();
            if (mPrintLogs) {
                MediaLog.d(TAG, "LA_URL(request default): " + mRequestUrl);
            }
        }

        if (!TextUtils.isEmpty(mCustomData)) {
            Configuration.getInstance().set("drm.internal.customData", mCustomData);
        }
        // The URL is written on every request, but custom data only when non-empty, so an older
        // drm.internal.customData value can remain.
        Configuration.getInstance().set("drm.internal.keyRequestUrl", mRequestUrl);

        if (mPrintLogs) {
            MediaLog.d(TAG, "LA_URL(final): " + mRequestUrl);
            MediaLog.d(TAG, "req: header:");
            MediaLog.d(TAG, header);
            MediaLog.d(TAG, "req: message:");
            MediaLog.dumpd(TAG, request.getData());
        }

        byte[] reponseMessage;

        // The timeout is in seconds with 30 as the getInt default. Zero or negative is forced to
        // 30, then it is converted to milliseconds, e.g. 30 becomes 30000.
        int timeout = Configuration.getInstance().getInt("drm.licenseRequestTimeout", 30);
        if (timeout <= 0) {
            timeout = 30;
        }

        HttpClient.ConnectionSpec connSpec = (new HttpClient.ConnectionSpec()).setConnectionTimeout(timeout * 1000);
        reponseMessage = HttpClient.doTransaction(mRequestUrl, connSpec, header, request.getData());

        if (mPrintLogs) {
            MediaLog.d(TAG, "resp: message");
            MediaLog.dumpd(TAG, reponseMessage);
        }

        // A parse failure yields null, so the response is still returned and only the else branch
        // is logged.
        String responseCustomData = getCustomDataInResponse(reponseMessage);

        if (!TextUtils.isEmpty(responseCustomData)) {
            MediaLog.d(TAG, "cd in lic resp: " + responseCustomData);
            // Server custom data replaces the published configuration value but not mCustomData,
            // so later requests still send the original custom data in their parameters.
            Configuration.getInstance().set("drm.internal.customData", responseCustomData);
        } else {
            MediaLog.d(TAG, "no cd in lic resp: ");
        }

        return reponseMessage;
    }

    private String getCustomDataInResponse(byte[] reponseMessage) {
        String responseCustomData;
        try {
            responseCustomData = ParserUtil.getOneElementText(reponseMessage, "CustomData");
        } catch (XmlPullParserException exception) {
            // ignore this exception.
            MediaLog.i("MediaDrmHelper", "error in parse an XML: " + exception, exception);
            return null;
        } catch (IOException exception) {
            // ignore this exception.
            MediaLog.i("MediaDrmHelper", "error in parse an XML: " + exception, exception);
            return null;
        } catch (Throwable exception) {
            // ignore this exception.
            MediaLog.e(TAG, "unexpected error in parse an XML: " + exception, exception);
            return null;
        }
        return responseCustomData;
    }

    public void processWebInitiator() throws WebInitiator.FormatException, IOException {
        String webInitiator = Configuration.getInstance().get(KEY_PR_LICACQ_WEBINITIATOR_URL);
        // Runs only when a web initiator URL is configured and custom data or license URL is
        // empty. Values already present are kept.
        if (!TextUtils.isEmpty(webInitiator)
                && (TextUtils.isEmpty(mCustomData) || TextUtils.isEmpty(mRequestUrl))) {
            MediaLog.i("MediaDrmHelper", "processing a web initiator");
            WebInitiator webInitiatorObject = WebInitiator.download(webInitiator);
            // Only the first LicenseAcquisition entry is used. Download and format errors
            // propagate to the caller.
            WebInitiator.LicenseAcquisition licAcq = webInitiatorObject.getLicenseAcquisition(0);
            if (licAcq != null) {
                if (TextUtils.isEmpty(mCustomData)) {
                    mCustomData = licAcq.customData;
                    if (mPrintLogs) {
                        MediaLog.d(TAG, "CUSTOM (web initiator): " + mCustomData);
                    }
                }
                if (TextUtils.isEmpty(mRequestUrl)) {
                    mRequestUrl = licAcq.laUrl.trim();
                    if (mPrintLogs) {
                        MediaLog.d(TAG, "LA_URL (web initiator): " + mRequestUrl);
                    }
                }
            } else {
                MediaLog.w(TAG, "no LicenseAcquisition element in the web initiator");
            }
        }
    }

    @Override
    public byte[] doProvisioning(MediaDrm.ProvisionRequest request) {
        // ignore
        return null;
    }
}
