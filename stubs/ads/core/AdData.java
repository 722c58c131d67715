// Stand-in for the ad SDK's AdData: one banner as the ad server sends it; the JSON keys are named after the getters.
package ads.core;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdData {
    private final JSONObject o;
    /** Event code -> address; a sent event is removed. */
    private final JSONObject events;
    private String[] impressionBeacons, clickBeacons;

    AdData(String json) throws JSONException {
        o = new JSONObject(json);
        events = o.has("events") ? o.getJSONObject("events") : new JSONObject();
        impressionBeacons = strings(o.optJSONArray("impressionBeacons"));
        clickBeacons = strings(o.optJSONArray("clickBeacons"));
    }

    private static String[] strings(JSONArray a) {
        if (a == null) return null;
        String[] s = new String[a.length()];
        for (int i = 0; i < s.length; i++) s[i] = a.optString(i);
        return s;
    }

    /** 50dp in pixels. */
    static int getBannerHeight(Activity a) { return Math.round(50 * a.getResources().getDisplayMetrics().density); }

    String getMarkup() { return o.optString("markup"); }
    int getMarkupType() { return o.optInt("markupType"); }
    String getAdType() { return o.optString("adType"); }
    String getTagId() { return o.optString("tagId"); }
    String getResourceUrl() { return o.optString("resourceUrl"); }
    String getSiteId() { return o.optString("siteId"); }
    String getZoneId() { return o.optString("zoneId"); }
    String getSlotId() { return o.optString("slotId"); }
    String getClickAction() { return o.optString("clickAction"); }
    String getClickUrl() { return o.optString("clickUrl"); }
    String getActionType() { return o.optString("actionType"); }
    String getActionTarget() { return o.optString("actionTarget"); }
    boolean isDirectLink() { return o.optBoolean("directLink"); }
    boolean isErrorTrackingEnabled() { return o.optBoolean("errorTrackingEnabled"); }

    String[] getImpressionBeacons() { return impressionBeacons; }
    void setImpressionBeacons(String[] urls) { impressionBeacons = urls; }
    String[] getClickBeacons() { return clickBeacons; }
    void setClickBeacons(String[] urls) { clickBeacons = urls; }

    synchronized String getEventUrl(int code) { return events.optString("" + code, null); }
    synchronized void markEventSent(int code) { events.remove("" + code); }
}
