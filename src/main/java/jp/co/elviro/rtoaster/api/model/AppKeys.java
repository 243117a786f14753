/*
 * Wraps a string map checked by BaseKeys and turns its two error kinds into
 * InvalidTimeoutException, with code 10 for oversize input and code 9 for input that cannot be
 * built into JSON.
 */
package jp.co.elviro.rtoaster.api.model;

import java.util.Map;

import app.tracker.InvalidTimeoutException;

public class AppKeys extends BaseKeys {
    public AppKeys(Map<String, String> keys) {
        super(keys);
    }

    @Override // jp.co.elviro.rtoaster.api.model.BaseKeys
    protected void onError(BaseKeys.ErrorType errType) throws InvalidTimeoutException {
        // Switching on the ordinal ties case 0 to LENGTH_ERROR and case 1 to JSON_ERROR, so
        // reordering that enum changes which message is thrown.
        switch (errType.ordinal()) {
            case 0:
                throw new InvalidTimeoutException("App keys must be less than or equal to 8192 bytes", 10);
            case 1:
                throw new InvalidTimeoutException("App keys are invalid", 9);
            default:
                return;
        }
    }
}
