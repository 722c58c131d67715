// Stand-in for the ad SDK's AdUrlBuilder: request addresses on the ad server named by the setting ads.server.
package ads.core;

import android.content.Context;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

final class AdUrlBuilder {
    enum AdRequestType { validate, init, banner, vast, rmi, appwall, lp, smartwall, ol }

    static void init(Context c) { NetworkState.context = c.getApplicationContext(); }

    /** server/type?..., the extra passed along as is; null when there is no ad server. */
    static String buildUrl(AdRequestType type, String extra) {
        String server = System.getProperty("ads.server");
        if (server == null || server.isEmpty()) return null;
        return server + "/" + type + "?appid=" + AdConfig.getAppId() + "&apikey=" + enc(AdConfig.getApiKey()) + "&extra=" + enc(extra);
    }

    private static String enc(String s) { return URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8); }
}
