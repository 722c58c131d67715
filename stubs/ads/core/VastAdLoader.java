// Stand-in for the ad SDK's VastAdLoader: fetches and caches VAST video ads; there is no video player here.
package ads.core;

import android.content.Context;

final class VastAdLoader {
    private final AdManager manager;
    private final AdListener listener;
    private final String url = AdUrlBuilder.buildUrl(AdUrlBuilder.AdRequestType.vast, "");

    VastAdLoader(Context c, AdManager manager, AdListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    void launchNewHttpTask() {
        new Thread(() -> {
            String xml = NetworkHelper.get(NetworkHelper.getClient(), url);
            if (xml == null) {
                listener.noAdListener();
            } else {
                load(xml, AdConfig.isCachingEnabled());
            }
        }, "vast").start();
    }

    /** Caches the VAST for showCachedAd, or reports that it cannot be played. */
    void load(String xml, boolean cache) {
        if (cache) {
            manager.saveVideoJson(url, xml);
            listener.onAdCached(AdConfig.AdType.video);
        } else {
            listener.onAdError("no video player");
        }
    }

    /** Shows a cached VAST: it is used up, and cannot be played. */
    void load(String vastUrl, String xml) {
        manager.deleteVideoJson();
        listener.onAdError("no video player");
    }
}
