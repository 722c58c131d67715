// Stand-in for the ad SDK's AdListener: logs each ad event with its details.
package ads.core;

import android.os.Handler;

class AdListener {
    AdListener(Handler handler) {
    }

    void onIntegrationError(String m) { Logger.info("onIntegrationError: " + m); }
    void onAdError(String m) { Logger.info("onAdError: " + m); }
    void noAdListener() { Logger.info("noAdListener"); }
    void onAdCached(AdConfig.AdType type) { Logger.info("onAdCached: " + type); }
    void onServerError(int status, String m) { Logger.info("onServerError: " + status + " " + m); }
    void onCloseListener() { Logger.info("onCloseListener"); }
    void onAdLoadedListener() { Logger.info("onAdLoadedListener"); }
    void onAdClickedListener() { Logger.info("onAdClickedListener"); }
}
