/*
 * Pairs one Hd and one Sd reference. Both start null, and the fields are package-private, so
 * same-package code can also set them directly.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class Vod implements Serializable {

	private static final long	serialVersionUID	= 1L;

	Hd hd = null;
	Sd sd = null;

	public Vod() {

	}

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
