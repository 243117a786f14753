/*
 * Holds a response code, message and note as strings, each null until set, with no other data; it
 * implements Serializable with a fixed version.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

/**
 * レスポンス情報
 */
public class ResponseInfoList implements Serializable {
    private static final long serialVersionUID = 1L;

    /** レスポンスコード */
    private String response_code = null;
    /** レスポンスメッセージ */
    private String response_msg = null;
    /** レスポンス備考 */
    private String response_note = null;

    /**
     * Returns the code as text, so callers compare strings rather than numbers and must handle
     * null when it was never set.
     */
    public String getResponse_code() {
        return response_code;
    }

    public void setResponse_code(String response_code) {
        this.response_code = response_code;
    }

    public String getResponse_msg() {
        return response_msg;
    }

    public void setResponse_msg(String response_msg) {
        this.response_msg = response_msg;
    }

    public String getResponse_note() {
        return response_note;
    }

    public void setResponse_note(String response_note) {
        this.response_note = response_note;
    }

}
