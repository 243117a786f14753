package util;

import java.util.HashMap;
import java.util.Map;

/**
 * API response codes as code types, and comparison of such type values (also used for the
 * layout and item types of BaseFragment.resolveLayoutType). A response code the app does not
 * single out has type 0.
 */
public final class ResponseCodeUtil {
    /** No code, or a code the app does not single out. */
    public static final int TYPE_UNKNOWN = 0;
    /** "M00000": the request succeeded. */
    public static final int TYPE_SUCCESS = 1;
    /** "E10088": no data (no bookmark, rating or review yet); not an error for the screens. */
    public static final int TYPE_NO_DATA = 15;

    private static final Map<String, Integer> TYPES = new HashMap<>();

    static {
        TYPES.put("M00000", TYPE_SUCCESS);
        TYPES.put("E10088", TYPE_NO_DATA);
    }

    /** Code type of a response code. */
    public static int parse(String responseCode) {
        if (responseCode == null) {
            return TYPE_UNKNOWN;
        }
        Integer type = TYPES.get(responseCode.trim());
        return type == null ? TYPE_UNKNOWN : type;
    }

    public static int parseCode(String responseCode) {
        return parse(responseCode);
    }

    public static int toCode(String responseCode) {
        return parse(responseCode);
    }

    public static int toCodeType(String responseCode) {
        return parse(responseCode);
    }

    public static int fromCode(String responseCode) {
        return parse(responseCode);
    }

    public static int normalizeCode(String responseCode) {
        return parse(responseCode);
    }

    public static int classify(String key) {
        return parse(key);
    }

    /**
     * Lookup key of an error shown for an API path. The code type depends on the code alone; the
     * error page checks the path itself where one code is handled differently per API.
     */
    public static String buildKey(String responseCode, String url) {
        return responseCode;
    }

    /** Whether two type values are the same type. */
    public static boolean matches(int expected, int actual) {
        return expected == actual;
    }

    public static boolean isCode(int expected, int actual) {
        return expected == actual;
    }

    public static boolean equalsCode(int expected, int actual) {
        return expected == actual;
    }

    public static boolean checkCode(int expected, int actual) {
        return expected == actual;
    }

    public static boolean isEqual(int expected, int actual) {
        return expected == actual;
    }

    public static boolean isSame(int expected, int actual) {
        return expected == actual;
    }

    public static boolean isSameType(int expected, int actual) {
        return expected == actual;
    }

    private ResponseCodeUtil() {
    }
}
