// Stand-in for the ad SDK's NetworkState: whether the device has no active network.
package ads.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkState {
    /** Set by AdUrlBuilder.init and AdTracker.init. */
    static Context context;

    static boolean isBlocked() {
        if (context == null) return false;
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }
}
