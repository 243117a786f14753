/*
 * Holds one content item's id, name, type, introduction, age rating, priority and two flags as
 * strings. It extends ApiResponse and is Serializable, and it only stores and returns values
 * through plain accessors.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

import app.network.ApiResponse;

/**
 * 作品詳細コンテンツ
 */
public class UiPreviewInfo extends ApiResponse implements Serializable {
    /**
     * Fixed serialization id; changing a field's type can break reading instances serialized
     * earlier.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 作品詳細コンテンツID
     */
    private String content_item_id = null;
    /**
     * Unlike the other fields, it defaults to "" rather than null, so its getter returns "" until
     * a setter stores something else.
     */
    private String content_item_name = "";
    /**
     * 作品詳細コンテンツ種類
     */
    private String content_item_type = null;
    /**
     * 紹介文
     */
    private String introduction = null;
    /**
     * 年齢制限 区分
     */
    private String rrating_age_div = null;
    /**
     * 商品優先度
     */
    private String priority = null;
    /**
     * 販売データ構成フラグ
     */
    private String link_flag = null;
    /**
     * マルチデリバリーフラグ
     */
    private String multi_delivery_flag = null;

    /**
     * Getters return fields unchanged; every field except the name is null until set.
     */
    public String getContent_item_id() {
        return content_item_id;
    }
    public String getContent_item_name() {
        return content_item_name;
    }
    public String getContent_item_type() {
        return content_item_type;
    }
    public String getIntroduction() {
        return introduction;
    }
    public String getLink_flag() {
        return link_flag;
    }
    public String getMulti_delivery_flag() {
        return multi_delivery_flag;
    }
    public String getPriority() {
        return priority;
    }
    public String getRrating_age_div() {
        return rrating_age_div;
    }
    public void setContent_item_id(String content_item_id) {
        this.content_item_id = content_item_id;
    }
    public void setContent_item_name(String content_item_name) {
        this.content_item_name = content_item_name;
    }
    public void setContent_item_type(String content_item_type) {
        this.content_item_type = content_item_type;
    }
    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
    public void setLink_flag(String link_flag) {
        this.link_flag = link_flag;
    }
    public void setMulti_delivery_flag(String multi_delivery_flag) {
        this.multi_delivery_flag = multi_delivery_flag;
    }
    public void setPriority(String priority) {
        this.priority = priority;
    }
    public void setRrating_age_div(String rrating_age_div) {
        this.rrating_age_div = rrating_age_div;
    }
}
