/*
 * Serializable envelope carrying one AuthResult in result, which is null until setResult is
 * called.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

/**
 * 権利許諾のレスポンス
 */
public class Auth implements Serializable {

    private static final long serialVersionUID = 1L;
    private AuthResult result;

    public AuthResult getResult() {
        return result;
    }

    public void setResult(AuthResult result) {
        this.result = result;
    }
}
