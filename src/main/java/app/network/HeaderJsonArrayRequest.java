/*
 * JSON-array request that sends the headers given to addHeader; once any header is added, these
 * replace the headers the base class would supply.
 */
package app.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;

public class HeaderJsonArrayRequest extends JsonArrayRequest {
    private final Map<String, String> headers = new LinkedHashMap<>();

    public HeaderJsonArrayRequest(int method, String url, JSONArray jsonRequest, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    /**
     * Adds a header to the request.
     * @param key The header key.
     * @param value The header value.
     */
    public final void addHeader(String key, String value) {
        // Adding the same key again replaces its earlier value.
        headers.put(key, value);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // With nothing added, it defers to the base class; otherwise it returns a copy of only the
        // added headers, in insertion order, with nothing merged from super.
        if (headers.isEmpty()) {
            Map<String, String> superHeaders = super.getHeaders();
            return superHeaders;
        }

        Map<String, String> allHeaders = new LinkedHashMap<>();
        allHeaders.putAll(headers);
        return allHeaders;
    }
}
