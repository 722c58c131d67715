// Stand-in for the ad SDK's NativeAdHandler: native ads have no display here, so the listener is told.
package ads.core;

import android.content.Context;

import org.json.JSONObject;

final class NativeAdHandler {
    static void handle(Context c, JSONObject ad, AdListener listener) { listener.onAdError("native ad cannot be shown"); }
}
