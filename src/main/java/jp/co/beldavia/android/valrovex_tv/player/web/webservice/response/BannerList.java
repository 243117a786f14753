/*
 * Plain holder for a banner's id, name and image URL, all null until their setters run. Unlike
 * most beans here it does not implement Serializable, so it cannot go where a Serializable value
 * is required.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

public class BannerList {

    private String banner_id;

    private String banner_name;

    private String banner_image_url;

    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public String getBanner_image_url() {
        return banner_image_url;
    }

    public void setBanner_image_url(String banner_image_url) {
        this.banner_image_url = banner_image_url;
    }

    public String getBanner_name() {
        return banner_name;
    }

    public void setBanner_name(String banner_name) {
        this.banner_name = banner_name;
    }
}
