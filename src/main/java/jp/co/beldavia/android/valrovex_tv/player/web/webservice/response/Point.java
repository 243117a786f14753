/*
 * Holds one point entry, made up of an id, a name, an amount and a time limit, all strings. The
 * name starts as an empty string and the rest as null.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class Point implements Serializable{
    /** デフォルトバージョン */
    private static final long serialVersionUID = 1L;

    private String ttv_point_id = null;
    private String ttv_point_name = "";
    private String ttv_point = null;
    private String ttv_point_limited_time = null;

    public String getTtv_point_id() {
        return ttv_point_id;
    }

    public void setTtv_point_id(String ttv_point_id) {
        this.ttv_point_id = ttv_point_id;
    }

    public String getTtv_point_name() {
        return ttv_point_name;
    }

    public void setTtv_point_name(String ttv_point_name) {
        this.ttv_point_name = ttv_point_name;
    }

    /**
     * The amount is text, so callers must parse it themselves; null means no value was set.
     */
    public String getTtv_point() {
        return ttv_point;
    }

    public void setTtv_point(String ttv_point) {
        this.ttv_point = ttv_point;
    }

    /**
     * The time limit is stored as given, unparsed and unchecked, so its format depends entirely on
     * what the setter received.
     */
    public String getTtv_point_limited_time() {
        return ttv_point_limited_time;
    }

    public void setTtv_point_limited_time(String ttv_point_limited_time) {
        this.ttv_point_limited_time = ttv_point_limited_time;
    }



}
