/*
 * Extends ApiResponse with a single play_type string, which is null until set. It also fixes its
 * serialization id so stored copies stay readable.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

import app.network.ApiResponse;

public class AuthorityDownloadResult extends ApiResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private String play_type;
    public String getPlay_type() {
        return play_type;
    }
    public void setPlay_type(String play_type) {
        this.play_type = play_type;
    }
}
