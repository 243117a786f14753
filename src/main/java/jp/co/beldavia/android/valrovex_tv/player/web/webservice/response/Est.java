/*
 * Pairs one Hd and one Sd object, each null until its setter runs. Both can also be reached
 * directly from this package because the fields are package-private.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

/**
 * 機能概要：Hd/Sdクラス格納用クラス
 */
public class Est implements Serializable {

    private static final long serialVersionUID = 1L;

    Hd hd = null;
    Sd sd = null;

    public Hd getHd() {
        return hd;
    }

    public Sd getSd() {
        return sd;
    }

    public void setHd(Hd hd) {
        this.hd = hd;
    }

    public void setSd(Sd sd) {
        this.sd = sd;
    }
}
