package http;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A JsonObjectRequest (JSON object body, JSON object response) that carries extra headers, used by
 * ApiClient.performRequest.
 */
public class JsonBodyRequest extends JsonObjectRequest {
    /**
     * Insertion order is kept; adding an existing key replaces its value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();

    public JsonBodyRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    /**
     * Adds a header to the request.
     * @param key The header key.
     * @param value The header value.
     */
    public final void addHeader(String key, String value) {
        headers.put(key, value);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // With no added headers the parent's headers are used unchanged.
        if (headers.isEmpty()) {
            return super.getHeaders();
        }
        // Once any header is added, only added headers are sent. A copy is returned so callers
        // can't change the stored map.
        return new LinkedHashMap<>(headers);
    }
}
