// Stand-in for StartApp's AdDisplayListener (only the callback the StartAppAd stand-in calls).
package com.startapp.android.publish;

public interface AdDisplayListener {

    void adNotDisplayed(StartAppAd ad);
}
