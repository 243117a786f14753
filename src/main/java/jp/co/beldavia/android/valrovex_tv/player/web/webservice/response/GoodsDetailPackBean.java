/*
 * Carries a response code, message and note, a title name and rating division, a count and a list
 * of ContentItemList entries, which is a subset of the fields GoodsDetailBean holds. All fields
 * start as null, all except the list are text, and each passes through plain getters and setters
 * unchanged. It is not Serializable.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.util.List;

/**
 * 機能概要：レスポンスJSONクラス
 *
 */

public class GoodsDetailPackBean {
    // レスポンスコード
    private String response_code;
    // レスポンスメッセージ
    private String response_msg;
    // レスポンス追記項目
    private String response_note;
    // コンテンツ名称
    private String content_title_name;
    // レーティングフラグ
    private String rrating_age_div;
    // コンテンツ数
    private String count;
    // コンテンツ
    private List<ContentItemList> content_item_list;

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

    public String getContent_title_name() {
        return content_title_name;
    }

    public void setContent_title_name(String content_title_name) {
        this.content_title_name = content_title_name;
    }

    public String getRrating_age_div() {
        return rrating_age_div;
    }

    public void setRrating_age_div(String rrating_age_div) {
        this.rrating_age_div = rrating_age_div;
    }

    /**
     * Count stays text and is not compared with the list, so it may differ from
     * content_item_list's size.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<ContentItemList> getContent_item_list() {
        return content_item_list;
    }

    /**
     * Stores the given reference without copying; passing null clears the list.
     */
    public void setContent_item_list(List<ContentItemList> content_item_list) {
        this.content_item_list = content_item_list;
    }
}
