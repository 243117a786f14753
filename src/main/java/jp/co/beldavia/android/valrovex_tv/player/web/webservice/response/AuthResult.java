/*
 * Serializable subtype of ApiResponse that adds no members beyond its fixed serialization id.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

import app.network.ApiResponse;

public class AuthResult extends ApiResponse implements Serializable {

	private static final long serialVersionUID = 1L;

}
