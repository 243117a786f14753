/*
 * Keeps a copy of a string map after checking that its JSON form, minus the ignored keys, is at
 * most 8192 characters long; subclasses decide what each failure throws through onError. The
 * constructor runs verification, which calls onError(LENGTH_ERROR) for oversize input, and any
 * other exception raised while building the JSON becomes an onError(JSON_ERROR) call. If onError
 * returns instead of throwing, values stays null.
 */
package jp.co.elviro.rtoaster.api.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.tracker.InvalidTimeoutException;

public abstract class BaseKeys {
    /**
     * These keys are left out of the size count only; they are still copied into values.
     */
    public static final List<String> IGNORED_KEYS = Arrays.asList("_rtp.odt", "_rt.uid");
    private Map<String, String> values = null;

    protected enum ErrorType {
        LENGTH_ERROR,
        JSON_ERROR
    }

    protected abstract void onError(ErrorType errorType) throws InvalidTimeoutException;

    public BaseKeys(Map<String, String> keys) {
        // Errors raised by onError propagate without being declared by the constructor.
        try {
            // A null map gives an empty map, not an error.
            if (keys == null) {
                this.values = Collections.emptyMap();
                return;
            }
            try {
                if (verification(keys)) {
                    this.values = new HashMap(keys);
                }
            } catch (InvalidTimeoutException e) {
                // Rethrown as is so that a subclass's length error is not turned into a JSON error
                // by the next catch.
                throw e;
            } catch (Exception e2) {
                onError(ErrorType.JSON_ERROR);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public Map<String, String> getValues() {
        return this.values;
    }

    private boolean verification(Map<String, String> keys) throws InvalidTimeoutException, JSONException {
        JSONObject tmp = new JSONObject();
        for (Map.Entry<String, String> entry : keys.entrySet()) {
            if (!IGNORED_KEYS.contains(entry.getKey())) {
                tmp.put(entry.getKey(), entry.getValue());
            }
        }
        // Counts characters of the compact JSON string, not bytes; for example {"a":"b"} counts 9.
        if (tmp.toString().length() <= 8192) {
            return true;
        }
        onError(ErrorType.LENGTH_ERROR);
        return false;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
