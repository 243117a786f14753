/*
 * Validates and normalises tracking URLs: a shared static default host, set through
 * setDefaultHost, is prefixed to any URL given without a scheme. The result must fit in 8192 chars
 * and match urlPattern before it is kept. Because the default host is static, changing it affects
 * only RequestUrl objects built afterwards.
 */
package app.request2;

import android.text.TextUtils;

import java.util.regex.Pattern;

import app.tracker.InvalidTimeoutException;
import app.util.MessageFormatter;

/**
 * トラッキングURLを管理するクラス。<br/>
 * 文字列からトラッキングURLを構築することができます。
 */
public class RequestUrl {
    // スキーマ以降にホスト（任意のユーザー情報・ポート付き）が続く形式かを判定する
    private static final Pattern urlPattern = Pattern.compile("://(?:[^/]*?@)?[^:/]{1,253}(?::\\d+)?(?:/.*|$)");
    /**
     * Stays empty when the constructor gets null or an empty string, so getUrl never returns null.
     */
    private String url = "";

    private static String defaultHost = "app://rtoaster.jp/";

    public static String getDefaultHost() {
        return defaultHost;
    }

    /**
     * デフォルトのホストを指定します。<br/>
     * 指定後に作成されるRequestUrlインスタンスで、スキーマのないURLはこのホストに連結されます。
     *
     * @param host ホスト名。
     * @throws InvalidTimeoutException 引数にnull、空文字が指定された場合、または長さ制限を超過している場合に発生します。
     */
    public static void setDefaultHost(String host) throws InvalidTimeoutException {
        if (TextUtils.isEmpty(host)) {
            throw new InvalidTimeoutException("An host name must not be empty", 17);
        }

        //Host が指定された場合
        //スキーマ対応
        if (!host.contains("://")) {
            host = MessageFormatter.concat("app://", host);
        }

        //リクエストのなかでURL 連結にスラッシュが追加されるので
        //スラッシュがない場合は追加されるようにする
        if (!host.endsWith("/")) {
            host = MessageFormatter.concat(host, "/");
        }

        // The length is checked after the scheme and slash are added, so both count toward the 253
        // limit.
        if (host.length() > 253) {
            throw new InvalidTimeoutException("An host name must be less than or equal to 253 bytes", 18);
        }

        RequestUrl.defaultHost = host;
    }

    /**
     * コンストラクタ。<br/>
     * 保持するURLは空文字になります。
     */
    public RequestUrl() {
    }

    /**
     * コンストラクタ。<br/>
     * 引数にnull、空文字が設定された場合、保持するURLは空文字のままです。<br/>
     * スキーマのないURLはgetDefaultHost()のホストに連結されます。
     *
     * @param url トラッキングURL。
     * @throws InvalidTimeoutException urlが設定されていて長さ制限を超過している場合、または形式が不正な場合に発生します。
     */
    public RequestUrl(String url) throws InvalidTimeoutException {
        //指定が空の場合は特に処理を行わない
        if (url == null) {
            return;
        }

        if (url.length() == 0) {
            return;
        }

        //指定がある場合
        //スキーマ対応
        if (!url.contains("://")) {
            if (defaultHost == null) {
                defaultHost = "app://rtoaster.jp/";
            }

            String tmp = url;
            // One leading slash is dropped because defaultHost ends with one, so "/a/b" becomes
            // defaultHost followed by "a/b".
            if (tmp.length() > 0 && tmp.startsWith("/")) {
                tmp = tmp.substring(1);
            }

            url = new StringBuilder().append(defaultHost).append(tmp).toString();
        }


        if (url.length() > 8192) {
            throw new InvalidTimeoutException("An url must be less than or equal to 8192 bytes", 8);
        }

        // find() searches anywhere in the string, so the URL only needs "://" followed by a 1 to
        // 253 char host without ':' or '/', an optional port, then '/' or the end.
        if (!urlPattern.matcher(url).find()) {
            throw new InvalidTimeoutException("Malformed url", 35);
        }

        this.url = url;
    }

    /**
     * 保持しているURL。
     */
    public String getUrl() {
        return url;
    }
}
