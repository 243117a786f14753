/*
 * Validates a list of element ids at construction, throwing InvalidTimeoutException with a
 * distinct code for each failed rule, and keeps the list itself for getIds.
 */
package app.request2;

import android.text.TextUtils;

import java.util.List;

import app.tracker.InvalidTimeoutException;

/**
 * 引数指定用パラメータ。<br/>
 * 要素IDのリスト。
 */
public class ElementIds {
    private List<String> ids = null;

    /**
     * インスタンスを作成します。
     *
     * @param ids 要素IDのリスト
     * @throws InvalidTimeoutException パラメータが不正な場合に発生します。
     */
    public ElementIds(List<String> ids) throws InvalidTimeoutException {
        if (ids == null) {
            throw new InvalidTimeoutException("An element id must not be empty", 13);
        }

        // Up to 15 ids are accepted, so 16 throws code 14; an empty list passes every check.
        if (ids.size() > 15) {
            throw new InvalidTimeoutException("The size of element ids must be less than or equal to 15", 14);
        }


        for (int i = 0; i < ids.size(); i++) {
            String id = ids.get(i);
            if (TextUtils.isEmpty(id)) {
                throw new InvalidTimeoutException("An element id must not be empty", 15);
            }

            // Counts UTF-16 chars via length(), so a 50-char id passes and a 51-char id throws
            // code 16.
            if (id.length() > 50) {
                throw new InvalidTimeoutException("An element id must be less than or equal to 50 bytes", 16);
            }
        }

        // The caller's list is stored as is, without a copy.
        this.ids = ids;
    }

    /**
     * 要素IDのリストを返します。
     */
    public List<String> getIds() {
        return ids;
    }
}
