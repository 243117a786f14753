package app.bundle;

import android.os.Bundle;

/**
 * Builds argument bundles of two string entries, such as the ERROR_MESSAGE/ERROR_CODE pair of the
 * error page or the URL/CALL_BACK_TYPE pair of the web page.
 */
public final class BundleFactory {

    public static Bundle create(String key1, String value1, String key2, String value2) {
        Bundle bundle = new Bundle();
        bundle.putString(key1, value1);
        bundle.putString(key2, value2);
        return bundle;
    }

    public static Bundle of(String key1, String value1, String key2, String value2) {
        return create(key1, value1, key2, value2);
    }

    private BundleFactory() {
    }
}
