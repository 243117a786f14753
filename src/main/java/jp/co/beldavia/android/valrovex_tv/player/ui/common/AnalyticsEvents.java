/*
 * Builds one map of analytics parameters per screen or event, with fixed values
 * "scAppFlg"="android" and an "ev" event name in most of them. The list and store-top methods
 * first fill in empty genre levels with defaults and rewrite one genre pair into a single
 * sub-genre value. The methods share no state, and each map exists only inside its own call.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import android.text.TextUtils;
import android.text.format.DateFormat;

import java.util.TimeZone;

import java.util.Calendar;
import java.util.HashMap;

import app.cast.PairMaps;

public class AnalyticsEvents {

    public static final int NONE = 0;

    public void trackChannelView(String genre, String contentTitleId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("scAppFlg", "android");
        params.put("ch", genre);
    }

    public void trackClickCount(String count) {
        PairMaps.newPairMap(
            "scAppFlg", "android",
            "ev", "scappClickCount").put("ClickCount", count);
    }

    public void trackListView(String genre, String param1, String param2, String param3
    , String bookmark, String authStatus) {
        // An empty param1 falls back to the default genre label. An empty param2 then copies
        // param1, so if both are empty, both hold that label.
        if (TextUtils.isEmpty(param1)) {
            param1 = "すべてのジャンル";
        }
        if (TextUtils.isEmpty(param2)) {
            param2 = param1;
        }
        HashMap<String, String> params = PairMaps.newPairMap(
            "scAppFlg", "android",
            "ch", genre);
        params.put("ev", "scappListDisp");
        params.put("chMiddle", param1);
        // Only the exact pair param1 "邦画" with param2 "TVドラマ" stores "国内TVドラマ" as chSmall. Any
        // other pair stores param2 unchanged.
        if (("邦画".equals(param1)) && ("TVドラマ".equals(param2))) {
            params.put("chSmall", "国内TVドラマ");
        } else {
            params.put("chSmall", param2);
        }
        if (bookmark != null) {
            params.put("classification", bookmark);
        }
        params.put("chOther1", param3);
    }

    public void trackDetailView(String genre, String contentTitleId, String newPlatForm, String recommend) {
        HashMap<String, String> params = PairMaps.newPairMap(
            "scAppFlg", "android",
            "ch", genre);
        params.put("ev", "scappDetail");
        if (recommend != null) {
            params.put("recommend", recommend);
        }
        // The product value is prefixed with a semicolon, so newPlatForm "abc" is stored as
        // ";abc".
        params.put("&&products", ";" + newPlatForm);
    }

    public void trackSearchResult(String genre, String keyword, String hit, String up) {
        HashMap<String, String> params = PairMaps.newPairMap(
            "scAppFlg", "android",
            "ch", genre);
        params.put("ev", "scappSearchResult");
        params.put("searchKeyword", keyword);
        // The hit count gets the "件" suffix, so "12" becomes "12件". A null hit gives "null件".
        params.put("searchHit", hit + "件");
    }

    public void trackZeroHitSearch(String genre, String keyword, String hit, String up) {
        HashMap<String, String> params = PairMaps.newPairMap(
            "scAppFlg", "android",
            "ch", genre);
        params.put("ev", "scappZerohitSearch");
        params.put("searchKeyword", keyword);
        // Unlike trackSearchResult, hit is stored without any suffix.
        params.put("searchHit", hit);
    }

    public void trackStoreTop(String genre, String param1, String param2, String param3
                            , String type, String seq, String authStatus) {
        if ((param1 == null) || (param1.equals(""))) {
            param1 = "すべてのジャンル";
        }
        // Unlike trackListView, an empty param2 takes the default label itself instead of copying
        // param1.
        if ((param2 == null) || (param2.equals(""))) {
            param2 = "すべてのジャンル";
        }
        HashMap<String, String> params =
            PairMaps.newPairMap(
                "scAppFlg", "android",
                "ch", genre);
        params.put("ev", "scappStoreTop");
        params.put("chMiddle", param1);
        if (("邦画".equals(param1)) && ("TVドラマ".equals(param2))) {
            params.put("chSmall", "国内TVドラマ");
        } else {
            params.put("chSmall", param2);
        }
        params.put("chOther1", param3);
        // The type decides which key seq goes under: "1" gives ttvOrgId, "2" gives discasId, and
        // any other value or null adds neither.
        if (type != null) {
            if ("1".equals(type)) {
                params.put("ttvOrgId",seq);
            } else  if ("2".equals(type)) {
                params.put("discasId",seq);
            }
        }
    }

    public void trackAccess(String access, String param) {
        HashMap<String, String> params = PairMaps.newPairMap(
            "scAppFlg", "android",
            "&&v78", access);
        // The timestamp always uses the Asia/Tokyo zone, whatever the device zone is, for example
        // "2020/01/31 09:05:00".
        String dateTime = DateFormat.format ("yyyy/MM/dd HH:mm:ss", Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"))).toString();
        params.put("hitTime", dateTime);
    }

    public static void addVariables(String variable, String param) {
        HashMap<String, String> params = new HashMap<>();
        params.put("&&v76", variable);
        params.put("&&v77", param);
    }
}
