// Stand-in for the ad SDK's BaseAdManager: the SDK's state, kept in SharedPreferences.
package ads.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import ads.core.AdConfig.AdType;

abstract class BaseAdManager {
    /** Throttle between ad calls, and between video ad calls. */
    private static final long WAIT = 30000, VIDEO_WAIT = 60000;
    /** Set by EulaDialog while it shows. */
    static boolean eulaShowing;
    protected Context context;

    BaseAdManager(Activity activity) { context = activity; }

    public abstract void startInterstitialAd(AdType adType);
    protected abstract void parseAdJson(String json);
    public abstract void start360BannerAd(Activity activity);
    public abstract void showCachedAd(AdType adType) throws Exception;
    public abstract void remove360BannerAd(Activity activity);

    private static SharedPreferences prefs(Context c) { return c.getSharedPreferences("ads.core", Context.MODE_PRIVATE); }
    private static void putTime(Context c, String key, long wait) { prefs(c).edit().putLong(key, System.currentTimeMillis() + wait).apply(); }

    static void enableSDK(Context c) { prefs(c).edit().putBoolean("sdk", true).apply(); }
    static boolean isSDKEnabled(Context c) { return prefs(c).getBoolean("sdk", false); }
    static boolean isEulaAccepted(Context c) { return prefs(c).getBoolean("eula", false); }
    static boolean canShowEula(Context c) { return prefs(c).getBoolean("canShowEula", true); }
    static boolean isEulaShowing() { return eulaShowing; }

    /** Accepted: the EULA is accepted; declined: it is not shown again. */
    static void setEulaAnswer(Context c, boolean accepted) { prefs(c).edit().putBoolean(accepted ? "eula" : "canShowEula", accepted).apply(); }

    static void setNextAdCallTime(Context c) { putTime(c, "next", WAIT); }
    static long getNextAdCallTime(Context c) { return prefs(c).getLong("next", 0); }
    static long getNextVideoAdCallTime(Context c) { return prefs(c).getLong("nextVideo", 0); }
    void setNextVideoAdCall() { putTime(context, "nextVideo", VIDEO_WAIT); }
    void setNext360AdCallTime() { putTime(context, "next360", WAIT); }

    void saveJson(AdType type, String json) { prefs(context).edit().putString("json." + type, json).apply(); }
    String getJson(AdType type) { return prefs(context).getString("json." + type, null); }
    void deleteJson(AdType type) { prefs(context).edit().remove("json." + type).apply(); }

    boolean isAdAvilable(AdType type) {
        String json = getJson(type);
        return json != null && !json.isEmpty();
    }

    void saveVideoJson(String vastUrl, String vastXml) { prefs(context).edit().putString("vastUrl", vastUrl).putString("vastXml", vastXml).apply(); }
    String[] getVideoAdJson() { return new String[] {prefs(context).getString("vastUrl", null), prefs(context).getString("vastXml", null)}; }
    void deleteVideoJson() { prefs(context).edit().remove("vastUrl").remove("vastXml").apply(); }

    void setSmartWallAd(boolean cached) { prefs(context).edit().putBoolean("smartwall", cached).apply(); }
}
