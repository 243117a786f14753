/*
 * Holds one coupon's id, name, point value, time limit and count as text, plus a list of
 * ContentItem entries, all reached through plain getters and setters. It can be serialized as a
 * whole.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;
import java.util.List;

public class Coupon implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Only coupon_name defaults to ""; the other strings and the list start as null.
     */
    private String coupon_id = null;
    private String coupon_name = "";
    private String coupon_point = null;
    private String coupon_limited_time = null;
    private String coupon_count = null;
    /**
     * Package-private and null until set. setContent_item stores the given list reference without
     * copying it, so edits to that list show through the getter.
     */
    List<ContentItem> content_item = null;

    public List<ContentItem> getContent_item() {
        return content_item;
    }

    public String getCoupon_count() {
        return coupon_count;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getCoupon_limited_time() {
        return coupon_limited_time;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getCoupon_point() {
        return coupon_point;
    }

    public void setContent_item(List<ContentItem> content_item) {
        this.content_item = content_item;
    }

    public void setCoupon_count(String coupon_count) {
        this.coupon_count = coupon_count;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setCoupon_limited_time(String coupon_limited_time) {
        this.coupon_limited_time = coupon_limited_time;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public void setCoupon_point(String coupon_point) {
        this.coupon_point = coupon_point;
    }
}
