// Stand-in for the ad SDK's RewardAdHandler: reward ads have no display here, so the listener is told.
package ads.core;

import android.content.Context;

import org.json.JSONObject;

final class RewardAdHandler {
    RewardAdHandler(Context c, JSONObject ad, AdListener listener) { listener.onAdError("reward ad cannot be shown"); }
}
