/*
 * Serializable holder for one content item: its id, name, picture quality type and sale type, all
 * Strings passed through plain accessors without checks. Only the name starts as an empty string;
 * the other three start as null.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class ContentItem implements Serializable {

    /**
     * Fixed serialization id, so stored copies stay readable across builds as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    //コンテンツ項目ID
    private String content_item_id = null;
    //コンテンツ項目名
    private String content_item_name = "";
    //画質区分
    private String picture_quality_type = null;
    //販売種別
    private String sale_type = null;

    public String getContent_item_id() {
        return content_item_id;
    }

    public String getContent_item_name() {
        return content_item_name;
    }

    public String getPicture_quality_type() {
        // Quality and sale types are kept as the text given; no set of allowed values is checked
        // here.
        return picture_quality_type;
    }

    public String getSale_type() {
        return sale_type;
    }

    public void setContent_item_id(String content_item_id) {
        this.content_item_id = content_item_id;
    }

    public void setContent_item_name(String content_item_name) {
        this.content_item_name = content_item_name;
    }

    public void setPicture_quality_type(String picture_quality_type) {
        this.picture_quality_type = picture_quality_type;
    }

    public void setSale_type(String sale_type) {
        this.sale_type = sale_type;
    }
}
