/*
 * Holds one entry of a point list as eight String fields, each with a getter and setter that store
 * and return values unchanged. Every value, including fields such as balance_point, stays a
 * String, so callers parse it before any arithmetic. point_name starts at "" and the other seven
 * fields start at null.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

/**
 * ポイント一覧取得APIレスポンスクラス
 */
public class TtvPointList implements Serializable {

    /**
     * The int literal 1 widens to long, so the value equals 1L.
     */
    private static final long serialVersionUID = 1;

    /**
     * A getter returns null for any of these fields until its setter has run.
     */
    private String acquisition_point_date = null;
    private String user_point_id = null;
    private String point_name = "";
    private String limited_time = null;
    private String acquisition_point = null;
    private String use_point = null;
    private String balance_point = null;
    private String limited_time_over_flg = null;

    public String getAcquisition_point() {
        return acquisition_point;
    }

    public String getAcquisition_point_date() {
        return acquisition_point_date;
    }

    public String getBalance_point() {
        return balance_point;
    }

    public String getLimited_time() {
        return limited_time;
    }

    /**
     * Returns the flag exactly as stored, or null if never set; it is not converted to a boolean.
     */
    public String getLimited_time_over_flg() {
        return limited_time_over_flg;
    }

    /**
     * Returns "" rather than null before setPoint_name runs, unless null is set explicitly.
     */
    public String getPoint_name() {
        return point_name;
    }

    public String getUse_point() {
        return use_point;
    }

    public String getUser_point_id() {
        return user_point_id;
    }

    public void setAcquisition_point(String acquisition_point) {
        this.acquisition_point = acquisition_point;
    }

    public void setAcquisition_point_date(String acquisition_point_date) {
        this.acquisition_point_date = acquisition_point_date;
    }

    public void setBalance_point(String balance_point) {
        this.balance_point = balance_point;
    }

    public void setLimited_time(String limited_time) {
        this.limited_time = limited_time;
    }

    public void setLimited_time_over_flg(String limited_time_over_flg) {
        this.limited_time_over_flg = limited_time_over_flg;
    }

    public void setPoint_name(String point_name) {
        this.point_name = point_name;
    }

    public void setUse_point(String use_point) {
        this.use_point = use_point;
    }

    public void setUser_point_id(String user_point_id) {
        this.user_point_id = user_point_id;
    }
}
