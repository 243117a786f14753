/*
 * Wraps one ResponseDownloadDeviceToken, null until set; unlike its neighbours it does not
 * implement Serializable.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

public class DownloadDeviceTokenResult {
    private ResponseDownloadDeviceToken result;

    public ResponseDownloadDeviceToken getResult() {
        return result;
    }

    public void setResult(ResponseDownloadDeviceToken result) {
        this.result = result;
    }
}
