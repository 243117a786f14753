package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import app.network.ApiResponse;

/**
 * Both values start as null and stay null until set, so callers must check before using either
 * one.
 */
public class ResponsePlayReadyToken extends ApiResponse {

    private  String       license_token  = null;
    private  String       notify_play_status_id  = null;

    public String getLicense_token() {
        return license_token;
    }
    public String getNotify_play_status_id() { return notify_play_status_id; }

    public void setLicense_token(String license_token) {
        this.license_token = license_token;
    }
    public void setNotify_play_status_id(String notify_play_status_id) { this.notify_play_status_id = notify_play_status_id; }
}
