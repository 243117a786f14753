/*
 * Appends the given pair to the list, then appends a new pair built from key and value, so every
 * call adds two entries.
 */
package app.search;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * フォームパラメータ操作ヘルパー
 */
public final class FormParams {

    public static void addNameValuePair(List list, BasicNameValuePair body, String key, String value) {
        list.add(body);
        list.add(new BasicNameValuePair(key, value));
    }
}
