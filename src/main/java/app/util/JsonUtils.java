package app.util;

import org.json.JSONObject;

public final class JsonUtils {
    public static String getDecodedString(JSONObject jSONObject, String str, String str2) {
        // optString returns an empty string, not null, when the key is absent.
        String optString = jSONObject.optString(str);
        h4.e_2.b(optString, str2);
        return d2.f_2.d(optString);
    }
}
