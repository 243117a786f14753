/*
 * Carries a response code, message and note together with one title's id, name, release category,
 * rating and free-view flags, a count and a list of ContentItemList entries, all through plain
 * getters and setters. Every field starts as null and nothing here validates or converts them, so
 * the count stays text and need not match the list size. It does not implement Serializable.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.util.List;

/**
 * 機能概要：レスポンスJSONクラス
 *
 */

public class GoodsDetailBean {
    // レスポンスコード
    private String response_code;
    // レスポンスメッセージ
    private String response_msg;
    // レスポンス追記項目
    private String response_note;
    // コンテンツID
    private String content_title_id;
    // コンテンツ名称
    private String content_title_name;
    // プレミア区分
    private String release_category;
    // レーティングフラグ
    private String rrating_age_div;
    // 無料コンテンツフラグ
    private String free_flag;
    // 無料視聴フラグ
    private String free_watch_flag;
    // 無料視聴フラグ full
    private String free_watch_full_flag;
    // レーティング
    private String myrating_total_himo;

    /**
     * Count is kept as text and is not kept in step with content_item_list, so a caller must not
     * assume the two agree.
     */
    private String count;
    // コンテンツリスト
    private List<ContentItemList> content_item_list;

    /**
     * Response fields sit beside the content fields in the same object. Nothing here checks the
     * code before the other fields are read.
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

    public String getContent_title_id() {
        return content_title_id;
    }

    public void setContent_title_id(String content_title_id) {
        this.content_title_id = content_title_id;
    }

    public String getContent_title_name() {
        return content_title_name;
    }

    public void setContent_title_name(String content_title_name) {
        this.content_title_name = content_title_name;
    }

    public String getRelease_category() {
        return release_category;
    }

    public void setRelease_category(String release_category) {
        this.release_category = release_category;
    }

    public String getRrating_age_div() {
        return rrating_age_div;
    }

    public void setRrating_age_div(String rrating_age_div) {
        this.rrating_age_div = rrating_age_div;
    }

    public String getFree_flag() {
        return free_flag;
    }

    public void setFree_flag(String free_flag) {
        this.free_flag = free_flag;
    }

    public String getFree_watch_flag() {
        return free_watch_flag;
    }

    public void setFree_watch_flag(String free_watch_flag) {
        this.free_watch_flag = free_watch_flag;
    }

    public String getFree_watch_full_flag() {
        return free_watch_full_flag;
    }

    public void setFree_watch_full_flag(String free_watch_full_flag) {
        this.free_watch_full_flag = free_watch_full_flag;
    }

    /**
     * The getter named for myrating_total returns the myrating_total_himo field; there is no
     * separate myrating_total field in this class.
     */
    public String getMyrating_total() {
        return myrating_total_himo;
    }

    /**
     * Likewise writes myrating_total_himo, so setMyrating_total and getMyrating_total round-trip
     * through that one field.
     */
    public void setMyrating_total(String myrating_total_himo) {
        this.myrating_total_himo = myrating_total_himo;
    }

    /**
     * Returns the stored reference, or null if never set; edits to it change this object's list.
     */
    public List<ContentItemList> getContent_item_list() {
        return content_item_list;
    }

    /**
     * Stores the list reference as given, without copying.
     */
    public void setContent_item_list(List<ContentItemList> content_item_list) {
        this.content_item_list = content_item_list;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
