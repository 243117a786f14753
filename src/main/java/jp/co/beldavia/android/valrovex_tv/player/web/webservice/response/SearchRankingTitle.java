/*
 * Wrapper holding one API001_01_ResultDataBean as result rather than a SearchRankingResult. The
 * field is null until setResult is called.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

/**
 * <pre>
 * レスポンスヘッダ内どの部分にもよらないレスポンス内容
 * </pre>
 */
public class SearchRankingTitle implements Serializable {

    private static final long serialVersionUID = 1L;

    private API001_01_ResultDataBean result;

    public API001_01_ResultDataBean getResult() {
        return result;
    }

    public void setResult(API001_01_ResultDataBean result) {
        this.result = result;
    }

}
