// Stand-in for the ad SDK's AdSettings: the inline banner view; it loads a banner from the ad server and shows it.
package ads.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

public class AdSettings extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    AdListener messageHandler = new AdListener(handler);
    boolean canFetchAd = true;
    long lastAdfetchedTime;
    private String bannerType, animation;
    private boolean mediumRectangle;

    public AdSettings(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    int getAdWidth() { return mediumRectangle ? dp(300) : getResources().getDisplayMetrics().widthPixels; }
    int getAdHeight() { return dp(mediumRectangle ? 250 : 50); }
    private int dp(int v) { return Math.round(v * getResources().getDisplayMetrics().density); }

    public void setBannerType(String type) { bannerType = type; }
    public void setBannerAnimation(String name) { animation = name; }
    public void showMRinInApp(boolean show) { mediumRectangle = show; }
    public void loadAd() { load(bannerType); }

    /** Fetches a banner off the main thread (extra passed along) and shows it on the main thread. */
    void load(String extra) {
        if (!canFetchAd) return;
        canFetchAd = false;
        lastAdfetchedTime = System.currentTimeMillis();
        String url = AdUrlBuilder.buildUrl(AdUrlBuilder.AdRequestType.banner, extra);
        new Thread(() -> {
            String json = NetworkHelper.get(NetworkHelper.getClient(), url);
            handler.post(() -> show(json));
        }, "banner").start();
    }

    private void show(String json) {
        if (json == null) {
            canFetchAd = true;
            messageHandler.noAdListener();
            return;
        }
        try {
            View ad = new AdWebView(getContext(), getAdWidth(), getAdHeight(), handler, new AdData(json), null, false, this);
            removeAllViews();
            addView(ad);
            if ("fade".equals(animation)) {
                AlphaAnimation fade = new AlphaAnimation(0, 1);
                fade.setDuration(500);
                ad.startAnimation(fade);
            }
        } catch (Exception e) {
            Logger.error("banner failed", e);
            messageHandler.onAdError(e.getMessage());
        }
    }
}
