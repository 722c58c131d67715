// Stand-in for the ad SDK's Browser: opens ad addresses in other apps.
package ads.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class Browser {
    static void open(Context c, String url) { launchIntent(c, Intent.ACTION_VIEW, url); }

    static void launchUri(Context c, String uri) { launchIntent(c, Intent.ACTION_VIEW, uri); }

    static void launchIntent(Context c, String action, String target) {
        c.startActivity(new Intent(action, Uri.parse(target)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
