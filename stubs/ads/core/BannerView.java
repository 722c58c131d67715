// Stand-in for the ad SDK's BannerView: the bottom banner that AdManager.start360BannerAd adds.
package ads.core;

import android.app.Activity;

final class BannerView extends AdSettings {
    private static boolean showing;

    BannerView(Activity activity, String urlString) {
        super(activity, null);
        load(urlString);
    }

    /** True while a BannerView is attached to a window. */
    static boolean isShowing() { return showing; }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showing = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        showing = false;
    }
}
