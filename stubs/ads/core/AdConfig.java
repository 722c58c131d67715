// Stand-in for the ad SDK's AdConfig: the settings the app gives the SDK.
package ads.core;

public final class AdConfig {
    public enum Language { ENGLISH }

    public enum AdType { interstitial, appwall, landing_page, video, smartwall, overlay }

    private static int appId, placementId;
    private static String apiKey;
    private static boolean cachingEnabled, testMode;
    private static Language eulaLanguage = Language.ENGLISH;

    public static void setAppId(int id) { appId = id; }
    static int getAppId() { return appId; }
    public static void setApiKey(String key) { apiKey = key; }
    static String getApiKey() { return apiKey; }
    public static void setCachingEnabled(boolean on) { cachingEnabled = on; }
    static boolean isCachingEnabled() { return cachingEnabled; }
    public static void setPlacementId(int id) { placementId = id; }
    static int getPlacementId() { return placementId; }
    public static void setEulaLanguage(Language language) { eulaLanguage = language; }
    public static void setTestMode(boolean on) { testMode = on; }
    static boolean isTestMode() { return testMode; }
}
