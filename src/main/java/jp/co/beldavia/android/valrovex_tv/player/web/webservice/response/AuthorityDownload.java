/*
 * Serializable envelope holding one AuthorityDownloadResult in result. The field has no
 * initializer, so it is null until setResult runs.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

/**
 * 権利許諾ダウンロードのレスポンス
 */
public class AuthorityDownload implements Serializable {

    private static final long serialVersionUID = 1L;
    private AuthorityDownloadResult result;

    public AuthorityDownloadResult getResult() {
        return result;
    }

    public void setResult(AuthorityDownloadResult result) {
        this.result = result;
    }
}
