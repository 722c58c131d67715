// Stand-in for StartApp's interstitial ad (no ad network exists here).
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    /** There is no ad network, so there is no ad to load. */
    public void loadAd() {
    }

    /** No ad was loaded, so none is shown: the listener hears that. */
    public boolean showAd(AdDisplayListener listener) {
        if (listener != null) {
            listener.adNotDisplayed(this);
        }
        return false;
    }
}
