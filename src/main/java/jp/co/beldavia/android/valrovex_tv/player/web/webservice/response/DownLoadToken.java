/*
 * Serializable wrapper whose only content is one DownloadTokenResult, null until setResult stores
 * it.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class DownLoadToken implements Serializable {
    private static final long serialVersionUID = 1L;

    private DownloadTokenResult result;

    public DownloadTokenResult getResult() {
        return result;
    }

    public void setResult(DownloadTokenResult result) {
        this.result = result;
    }
}
