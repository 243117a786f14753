/*
 * Holds one review's display data: reviewer name, rating, time, title, body text, two drawables, a
 * hidden flag and a spoiler flag. The hidden state comes from the constructor and can afterward
 * only be cleared, through setShow. getInfo substitutes an empty string for missing text, while
 * the other getters return their fields exactly as stored.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import android.graphics.drawable.Drawable;

public class Review {
    private String mname;
    private float mrating;
    private String mtime;
    private String mtitle;
    private String minfo;
    private Drawable mdisplay;
    private Drawable mhide;
    private boolean misHide;
    //ネタバレフラグ
    private boolean spoilerFlag;

    public Review(boolean isHide){
        this.misHide = isHide;
    }

    public boolean isHide(){
        return misHide;
    }

    /**
     * This is the only way to change the hidden state after construction, and it never sets it
     * back to true.
     */
    public void setShow(){
        misHide = false;
    }

    public Drawable getDisplay() {
        return mdisplay;
    }

    /**
     * Returns null when no hide drawable has been set.
     */
    public Drawable getHide() {
        if (mhide != null) {
            return mhide;
        } else {
            return null;
        }
    }

    public boolean getSpoilerFlag() {
        return spoilerFlag;
    }

    public String getInfo() {
        if (minfo != null) {
            return minfo;
        } else {
            return "";
        }
    }

    public float getRating() {
        return mrating;
    }

    public String getTime() { return mtime; }

    public String getTitle() { return mtitle; }

    public String getname() { return mname; }

    public void setDisplay(Drawable display) {
        this.mdisplay = display;
    }

    public void setHide(Drawable hide) {
        this.mhide = hide;
    }

    public void setSpoilerFlag(boolean spoilerFlag) {
        this.spoilerFlag = spoilerFlag;
    }

    public void setInfo(String info) {
        this.minfo = info;
    }

    public void setRating(float mrating) {
        this.mrating = mrating;
    }

    public void setTime(String time) { this.mtime = time; }

    public void setTitle(String title) { this.mtitle = title; }

    public void setname(String name) { this.mname = name; }
}
