package app.network;

/**
 * The one setting that points every host the app calls at another server, such as the stand-in
 * server of the tests and the start command: the system property {@code valrovex.server}, for
 * example {@code http://127.0.0.1:8080}. A URL {@code https://host/path} then becomes
 * {@code http://127.0.0.1:8080/host/path}. Unset, the URLs stay as the code names them.
 */
public final class ServerSetting {
    public static final String PROPERTY = "valrovex.server";

    private ServerSetting() {
    }

    /** The host a URL names: under the setting, its first path segment after the server. */
    public static String hostOf(java.net.URL url) {
        String server = System.getProperty(PROPERTY);
        String text = url.toString();
        if (server == null || server.isEmpty() || !text.startsWith(server + "/")) {
            return url.getHost();
        }
        return text.substring(server.length() + 1).split("[/?]", 2)[0];
    }

    public static String resolve(String url) {
        String server = System.getProperty(PROPERTY);
        int scheme = url == null ? -1 : url.indexOf("://");
        if (server == null || server.isEmpty() || scheme < 0) {
            return url;
        }
        return server + "/" + url.substring(scheme + 3);
    }
}
