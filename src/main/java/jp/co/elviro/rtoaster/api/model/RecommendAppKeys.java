/*
 * Wraps a string map checked by BaseKeys and turns its two error kinds into
 * InvalidTimeoutException, with code 12 for oversize input and code 11 for input that cannot be
 * built into JSON.
 */
package jp.co.elviro.rtoaster.api.model;

import java.util.Map;

import app.tracker.InvalidTimeoutException;

public class RecommendAppKeys extends BaseKeys {
    public RecommendAppKeys(Map<String, String> keys) {
        super(keys);
    }

    @Override
    protected void onError(BaseKeys.ErrorType errType) throws InvalidTimeoutException {
        // Case 0 is LENGTH_ERROR and case 1 is JSON_ERROR by enum ordinal; other values return
        // without throwing.
        switch (errType.ordinal()) {
            case 0:
                throw new InvalidTimeoutException("RecommendAppKeys must be less than or equal to 8192 bytes", 12);
            case 1:
                throw new InvalidTimeoutException("RecommendAppKeys are invalid", 11);
            default:
                return;
        }
    }
}
