/*
 * Holds one content item's id, name and type, together with its parent title id and the small,
 * medium and large title and dummy image paths. All are strings, set and read through plain
 * getters and setters with no validation. Being Serializable, an instance can be passed whole
 * through Java serialization.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class ContentTitleRelationInfo implements Serializable {

    /**
     * Left at 1 across field changes. On deserialization, fields missing from the stream become
     * null instead of taking the "" initializers below.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The ids and the item type start as null. The name and all six image fields start as an empty
     * string, so a fresh object returns "" for those until a setter stores something else,
     * including null.
     */
    private String content_item_id = null;
    private String content_item_name = "";
    private String content_item_type = null;
    private String content_title_image_s = "";
    private String content_title_image_m = "";
    private String content_title_image_l = "";
    private String content_title_id = null;
    private String dummy_image_s = "";
    private String dummy_image_m = "";
    private String dummy_image_l = "";

    public String getContent_item_id() {
        return content_item_id;
    }

    public String getContent_item_name() {
        return content_item_name;
    }

    public String getContent_item_type() {
        return content_item_type;
    }

    public String getContent_title_id() {
        return content_title_id;
    }

    public String getContent_title_image_l() {
        return content_title_image_l;
    }

    public String getContent_title_image_m() {
        return content_title_image_m;
    }

    public String getContent_title_image_s() {
        return content_title_image_s;
    }

    public String getDummy_image_l() {
        return dummy_image_l;
    }

    public String getDummy_image_m() {
        return dummy_image_m;
    }

    public String getDummy_image_s() {
        return dummy_image_s;
    }

    public void setContent_item_id(String content_item_id) {
        this.content_item_id = content_item_id;
    }

    /**
     * Accepts null, which replaces the "" default.
     */
    public void setContent_item_name(String content_item_name) {
        this.content_item_name = content_item_name;
    }

    public void setContent_item_type(String content_item_type) {
        this.content_item_type = content_item_type;
    }

    public void setContent_title_id(String content_title_id) {
        this.content_title_id = content_title_id;
    }

    public void setContent_title_image_l(String content_title_image_l) {
        this.content_title_image_l = content_title_image_l;
    }

    public void setContent_title_image_m(String content_title_image_m) {
        this.content_title_image_m = content_title_image_m;
    }

    public void setContent_title_image_s(String content_title_image_s) {
        this.content_title_image_s = content_title_image_s;
    }

    public void setDummy_image_l(String dummy_image_l) {
        this.dummy_image_l = dummy_image_l;
    }

    public void setDummy_image_m(String dummy_image_m) {
        this.dummy_image_m = dummy_image_m;
    }

    public void setDummy_image_s(String dummy_image_s) {
        this.dummy_image_s = dummy_image_s;
    }
}
