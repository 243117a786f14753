/*
 * Wraps a notice-list response: a count, a list of InformationList entries and the response code,
 * message and note, all starting as null.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;
import java.util.List;

/**
 * ＪＳＯＮ⇔Java変換
 *
 */
public class MenuMessageBean implements Serializable {

    /** デフォルトバージョン */
    private static final long serialVersionUID = 1L;
    /** 件数 */
    private String count = null;
    /** お知らせ */
    private List<InformationList> information_list = null;
    /** レスポンスコード */
    private String response_code = null;
    /** レスポンスメッセージ */
    private String response_msg = null;
    /** レスポンス備考 */
    private String response_note = null;

    /**
     * count is held as text and is set separately from information_list, so nothing guarantees it
     * equals the list's size; code that needs the real number should use the list itself.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Returns the stored list itself, or null when no list was set, so callers must null-check
     * before iterating, and any change they make to it is seen by this bean.
     */
    public List<InformationList> getInformation_list() {
        return information_list;
    }

    /**
     * Stores the reference as given, without copying, so later changes by the caller show through
     * the getter.
     */
    public void setInformation_list(List<InformationList> information_list) {
        this.information_list = information_list;
    }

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
