package app.util;

/**
 * Small string builders shared by the app.
 */
public final class MessageFormatter {

    /** a followed by b. */
    public static String concat(String a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    /**
     * A lookup key made of a main part and an optional sub part; a missing part is written as
     * empty, so ("00002", null) and ("00002", "00017") give different keys.
     */
    public static String format(String main, String sub) {
        return (main == null ? "" : main) + "/" + (sub == null ? "" : sub);
    }

    private MessageFormatter() {
    }
}
