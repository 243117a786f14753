/*
 * Adds a single download device token string, null until set, to what it inherits from
 * ApiResponse, and declares itself Serializable.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

import app.network.ApiResponse;

public class DownloadTokenResult extends ApiResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private String download_device_token;

    public String getDownload_device_token() {
        return download_device_token;
    }

    public void setDownload_device_token(String download_device_token) {
        this.download_device_token = download_device_token;
    }
}
