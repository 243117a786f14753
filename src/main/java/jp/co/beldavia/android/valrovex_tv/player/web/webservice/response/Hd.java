/*
 * Holds sale and viewing-right details for one item as thirteen string properties, each read and
 * written only through its own getter and setter pair. Nothing here parses, validates or
 * cross-checks the values, so callers must turn strings such as price or tax into numbers
 * themselves. Callers must also cope with null, which every field holds until its setter runs.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

/**
 * Implements Serializable with a fixed version of 1L, so adding or removing fields does not change
 * the stream version. A stream lacking a field leaves that field at null after Java
 * deserialization.
 */
public class Hd implements Serializable {
    /** デフォルトバージョン */
    private static final long serialVersionUID = 1L;

    /**
     * Declared apart from the other twelve fields, which sit after the accessors; Java lets
     * methods use fields declared later, so the split has no effect on behaviour.
     */
    private String sale_div_id = null;

    public String getSale_div_id() {
        return sale_div_id;
    }

    public void setSale_div_id(String sale_div_id) {
        this.sale_div_id = sale_div_id;
    }

    public String getSale_right() {
        return sale_right;
    }

    public void setSale_right(String sale_right) {
        this.sale_right = sale_right;
    }

    public String getNo_sale_reason() {
        return no_sale_reason;
    }

    public void setNo_sale_reason(String no_sale_reason) {
        this.no_sale_reason = no_sale_reason;
    }

    /**
     * Returns the stored text unchanged; price, tax and tax_excluding_price are independent
     * strings, and nothing here keeps price equal to tax_excluding_price plus tax.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getT_point() {
        return t_point;
    }

    public void setT_point(String t_point) {
        this.t_point = t_point;
    }

    public String getWatch_right() {
        return watch_right;
    }

    public void setWatch_right(String watch_right) {
        this.watch_right = watch_right;
    }

    public String getStarted_flag() {
        return started_flag;
    }

    public void setStarted_flag(String started_flag) {
        this.started_flag = started_flag;
    }

    public String getView_limit() {
        return view_limit;
    }

    public void setView_limit(String view_limit) {
        this.view_limit = view_limit;
    }

    public String getDelivery_start_date_limit() {
        return delivery_start_date_limit;
    }

    public void setDelivery_start_date_limit(String delivery_start_date_limit) {
        this.delivery_start_date_limit = delivery_start_date_limit;
    }

    public String getDelivery_start_date() {
        return delivery_start_date;
    }

    public void setDelivery_start_date(String delivery_start_date) {
        this.delivery_start_date = delivery_start_date;
    }

    public String getTax_excluding_price() {
        return tax_excluding_price;
    }

    public void setTax_excluding_price(String tax_excluding_price) {
        this.tax_excluding_price = tax_excluding_price;
    }

    public String getNo_sale_reason_msg() {
        return no_sale_reason_msg;
    }

    public void setNo_sale_reason_msg(String no_sale_reason_msg) {
        this.no_sale_reason_msg = no_sale_reason_msg;
    }


    /**
     * Each of these starts as null, so a getter called before its setter returns null rather than
     * an empty string.
     */
    private String sale_right = null;
    private String no_sale_reason = null;
    private String price = null;
    private String tax = null;
    private String t_point = null;
    private String watch_right = null;
    private String started_flag = null;
    private String view_limit = null;
    private String delivery_start_date_limit = null;
    private String delivery_start_date = null;
    private String tax_excluding_price = null;
    private String no_sale_reason_msg = null;
}
