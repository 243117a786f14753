/*
 * Holds one feature's id, name and four image paths as text, read and written through plain
 * getters and setters without checks. It can be serialized whole.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class FeatureList implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Only feature_id starts as null. The name and all image fields start as "", so a fresh object
     * returns no null for them until a setter stores one.
     */
    private String feature_id = null;
    private String feature_name = "";
    private String feature_image_s = "";
    private String feature_image_m = "";
    private String feature_image_l = "";
    /**
     * feature_image is a separate field from the small, medium and large variants and is not
     * filled from them here.
     */
    private String feature_image = "";

    public String getFeature_id() {
        return feature_id;
    }

    public String getFeature_image() {
        return feature_image;
    }

    public String getFeature_image_l() {
        return feature_image_l;
    }

    public String getFeature_image_m() {
        return feature_image_m;
    }

    public String getFeature_image_s() {
        return feature_image_s;
    }

    public String getFeature_name() {
        return feature_name;
    }

    public void setFeature_id(String feature_id) {
        this.feature_id = feature_id;
    }

    public void setFeature_image(String feature_image) {
        this.feature_image = feature_image;
    }

    public void setFeature_image_l(String feature_image_l) {
        this.feature_image_l = feature_image_l;
    }

    public void setFeature_image_m(String feature_image_m) {
        this.feature_image_m = feature_image_m;
    }

    public void setFeature_image_s(String feature_image_s) {
        this.feature_image_s = feature_image_s;
    }

    public void setFeature_name(String feature_name) {
        this.feature_name = feature_name;
    }
}
