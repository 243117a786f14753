package http;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * HurlStack for the API hosts: a request to one of the given hosts does not follow redirects, so
 * a redirect (such as the 302 to the "sorry" page) reaches the caller as the response. Other hosts
 * are handled as by a plain HurlStack.
 */
public class PinnedHttpStack extends HurlStack {
    private final Set<String> pinnedHosts = new HashSet<>();

    public PinnedHttpStack(HashSet<String> hosts) {
        super();
        for (String host : hosts) {
            this.pinnedHosts.add(host.toLowerCase(Locale.ROOT));
        }
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = super.createConnection(url);
        String host = app.network.ServerSetting.hostOf(url);
        if (host != null && this.pinnedHosts.contains(host.toLowerCase(Locale.ROOT))) {
            connection.setInstanceFollowRedirects(false);
        }
        return connection;
    }
}
