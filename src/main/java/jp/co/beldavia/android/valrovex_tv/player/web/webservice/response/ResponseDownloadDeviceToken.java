/*
 * Carries a download device token together with the response code, message and note, extending
 * ApiResponse from app.network.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import app.network.ApiResponse;

public class ResponseDownloadDeviceToken extends ApiResponse {
    private String download_device_token = null;
    private String response_code = null;
    private String response_msg = null;
    private String response_note = null;

    /**
     * Null until setDownload_device_token runs, so a response that never had a token set yields
     * null here.
     */
    public String getDownload_device_token() {
        return download_device_token;
    }

    public void setDownload_device_token(String download_device_token) {
        this.download_device_token = download_device_token;
    }

    /**
     * Overrides ApiResponse's accessor, so code holding an ApiResponse reference reads and writes
     * this class's private fields; all four fields start as null.
     */
    @Override
    public String getResponse_code() {
        return response_code;
    }

    @Override
    public void setResponse_code(String response_code) {
        this.response_code = response_code;
    }

    @Override
    public String getResponse_msg() {
        return response_msg;
    }

    @Override
    public void setResponse_msg(String response_msg) {
        this.response_msg = response_msg;
    }

    @Override
    public String getResponse_note() {
        return response_note;
    }

    @Override
    public void setResponse_note(String response_note) {
        this.response_note = response_note;
    }
}
