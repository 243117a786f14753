/*
 * Serializable holder for one brand category: its name, a brand count kept as text and the list of
 * BrandDetailList entries. Nothing ties brand_count to the list's size, because each is set on its
 * own.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;
import java.util.List;

public class BrandList implements Serializable {

    private static final long serialVersionUID = 1L;

    //ブランドカテゴリ名
    private String brand_category_name = "";
    //ブランド数
    private String brand_count = null;
    //ブランド
    List<BrandDetailList> brand_detail_list = null;

    //********************************************
    //**************getter and setter*************
    //********************************************

    public static long getSerialversionuid() {
        // Exposes the fixed serialization id, 1, as a static value.
        return serialVersionUID;
    }

    public String getBrand_category_name() {
        return brand_category_name;
    }

    public String getBrand_count() {
        return brand_count;
    }

    public List<BrandDetailList> getBrand_detail_list() {
        // Returns the list reference itself, not a copy; it is null until set.
        return brand_detail_list;
    }

    public void setBrand_category_name(String brand_category_name) {
        this.brand_category_name = brand_category_name;
    }

    public void setBrand_count(String brand_count) {
        this.brand_count = brand_count;
    }

    public void setBrand_detail_list(List<BrandDetailList> brand_detail_list) {
        this.brand_detail_list = brand_detail_list;
    }


}
