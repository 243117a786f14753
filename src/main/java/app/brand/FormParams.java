/*
 * Adds a BasicNameValuePair built from the given name and value to a caller-supplied list.
 */
package app.brand;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class FormParams {
    public FormParams() {
        super();
    }

    public static void addParam(String name, String value, List params) {
        params.add(new BasicNameValuePair(name, value));
    }
}
