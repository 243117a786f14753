/*
 * Holds one video entry of a content item as seven strings, such as play_time and license_id, each
 * null until its setter runs. Every getter returns its field unchanged and every setter stores its
 * argument as given, including null, so no value is parsed, checked or defaulted here.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class ContentItemVideoInfo implements Serializable {
    /**
     * A fixed ID keeps streams written with a different field set loadable; any field missing from
     * such a stream deserializes as null.
     */
    private static final long serialVersionUID = 1L;
    private String bitrate_div;
    private String dpi_type;
    private String license_id;
    private String main_audio_mode_div;
    private String main_trailer_div;
    private String picture_quality_type;
    private String play_time;

    public String getBitrate_div() {
        return bitrate_div;
    }

    public String getDpi_type() {
        return dpi_type;
    }

    public String getLicense_id() {
        return license_id;
    }

    public String getMain_audio_mode_div() {
        return main_audio_mode_div;
    }

    public String getMain_trailer_div() {
        return main_trailer_div;
    }

    public String getPicture_quality_type() {
        return picture_quality_type;
    }

    /**
     * play_time is kept as a String, so a caller that needs a number must parse it and handle null
     * itself.
     */
    public String getPlay_time() {
        return play_time;
    }

    public void setBitrate_div(String bitrate_div) {
        this.bitrate_div = bitrate_div;
    }

    public void setDpi_type(String dpi_type) {
        this.dpi_type = dpi_type;
    }

    public void setLicense_id(String license_id) {
        this.license_id = license_id;
    }

    public void setMain_audio_mode_div(String main_audio_mode_div) {
        this.main_audio_mode_div = main_audio_mode_div;
    }

    public void setMain_trailer_div(String main_trailer_div) {
        this.main_trailer_div = main_trailer_div;
    }

    public void setPicture_quality_type(String picture_quality_type) {
        this.picture_quality_type = picture_quality_type;
    }

    public void setPlay_time(String play_time) {
        this.play_time = play_time;
    }
}
