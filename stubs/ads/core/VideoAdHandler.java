// Stand-in for the ad SDK's VideoAdHandler: video ads have no display here, so the listener is told.
package ads.core;

import android.content.Context;

import org.json.JSONObject;

final class VideoAdHandler {
    static void handle(Context c, JSONObject ad, AdListener listener) { listener.onAdError("video ad cannot be shown"); }
}
