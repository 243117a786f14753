package app.util;

import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

public final class JsonUtils {
    public static String getDecodedString(JSONObject jSONObject, String str, String str2) {
        // optString returns an empty string, not null, when the key is absent.
        String optString = jSONObject.optString(str);
        Intrinsics.checkExpressionValueIsNotNull(optString, str2);
        // An absent (empty) value is returned as null, so the callers keep their defaults.
        return optString.length() == 0 ? null : optString;
    }
}
