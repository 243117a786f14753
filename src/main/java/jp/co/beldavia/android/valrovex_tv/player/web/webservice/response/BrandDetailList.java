/*
 * Serializable holder for one brand's id, name and image, passed through plain accessors. The id
 * has no initializer, so it starts as null, while the name and image start as empty strings; an
 * unset id and an unset name therefore read differently.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class BrandDetailList implements Serializable {

    private static final long serialVersionUID = 1L;

    //ブランドID
    private String brand_id;
    //ブランド名
    private String brand_name = "";
    //ブランド画像
    private String brand_image = "";

    //********************************************
    //**************getter and setter*************
    //********************************************

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_image() {
        return brand_image;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrand_image(String brand_image) {
        this.brand_image = brand_image;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }


}
