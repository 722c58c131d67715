// Stand-in for the ad SDK's InterstitialHandler: interstitial ads have no display here, so the listener is told.
package ads.core;

import android.content.Context;

import org.json.JSONObject;

final class InterstitialHandler {
    static void handle(Context c, JSONObject ad, AdListener listener) { listener.onAdError("interstitial ad cannot be shown"); }
}
