/*
 * Serializable holder for three title image references, in small, medium and large sizes, each a
 * String passed through plain accessors without checks.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class CacheExcludeImageList implements Serializable {

    /**
     * Fixed serialization id, so stored copies stay readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    //バナー画像(小)
    private String content_title_image_s = "";
    //バナー画像(中)
    private String content_title_image_m = "";
    //バナー画像(大)
    private String content_title_image_l = "";

    //********************************************
    //**************getter and setter*************
    //********************************************

    public String getContent_title_image_l() {
        // Each size starts as an empty string, so an unset image reads as "". A setter may still
        // store null, so both cases need handling.
        return content_title_image_l;
    }

    public String getContent_title_image_m() {
        return content_title_image_m;
    }

    public String getContent_title_image_s() {
        return content_title_image_s;
    }

    public void setContent_title_image_l(String content_title_image_l) {
        // The sizes are independent; setting one leaves the others unchanged.
        this.content_title_image_l = content_title_image_l;
    }

    public void setContent_title_image_m(String content_title_image_m) {
        this.content_title_image_m = content_title_image_m;
    }

    public void setContent_title_image_s(String content_title_image_s) {
        this.content_title_image_s = content_title_image_s;
    }


}
