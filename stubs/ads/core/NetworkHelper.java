// Stand-in for the ad SDK's NetworkHelper: the shared Apache HttpClient and the plain GET the SDK uses.
package ads.core;

import android.content.Context;
import android.os.Build;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

final class NetworkHelper {
    private static HttpClient client;

    /** The body of a 200 answer; null for no body or any other answer. */
    static final ResponseHandler<String> BODY = r -> {
        HttpEntity e = r.getEntity();
        String body = r.getStatusLine().getStatusCode() == 200 && e != null ? EntityUtils.toString(e, "UTF-8") : null;
        return body == null || body.isEmpty() ? null : body;
    };

    /** Plain http only: Android's own older org.apache.http.conn.ssl classes break the default SSL setup. */
    static synchronized HttpClient getClient() {
        if (client == null) {
            client = HttpClients.custom().setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder
                    .<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.INSTANCE).build())).build();
        }
        return client;
    }

    static String getVersion() { return "1.0"; }

    static String getSupports(Context c) { return Build.VERSION.SDK_INT > 7 ? "banner,vast" : "banner"; }

    static void onValidationSuccess() { Logger.info("validation succeeded"); }

    /** GETs url; the body or null (see BODY, and on any error). */
    static String get(HttpClient c, String url) {
        try {
            return c.execute(new HttpGet(url), BODY);
        } catch (Exception e) {
            Logger.warn("request failed", e);
            return null;
        }
    }
}
