/*
 * Converts the result's response code through ResponseCodeUtil.fromCode and reports whether it
 * matches the expected code; result must be non-null.
 */
package adapter;

import util.ResponseCodeUtil;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

public final class ResponseCodeChecker {
    public static boolean matchesResponseCode(API001_01_ResultDataBean result, int expected) {
        return ResponseCodeUtil.matches(expected, ResponseCodeUtil.fromCode(result.getResponse_code()));
    }
}
