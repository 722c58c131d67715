// Stand-in for the remote flag service's RemoteFlag: the service is not here, the flag is the setting remote.flag.
package app.ads.init;

import android.content.Context;

public class RemoteFlag {

    private static volatile boolean loaded;

    /** Reads the system property remote.flag; "true" means the flag is loaded. */
    public static void init(Context context, String name) {
        loaded = Boolean.parseBoolean(System.getProperty("remote.flag"));
    }

    public static boolean isLoaded() {
        return loaded;
    }
}
