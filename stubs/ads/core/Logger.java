// Stand-in for the ad SDK's Logger: every line goes to android.util.Log under the tag "AdsCore".
package ads.core;

import android.util.Log;

final class Logger {
    static final String TAG = "AdsCore";

    static void debug(String m) { Log.d(TAG, "" + m); }
    static void info(String m) { Log.i(TAG, "" + m); }
    static void info(String m, Throwable t) { Log.i(TAG, "" + m, t); }
    static void warn(String m) { Log.w(TAG, "" + m); }
    static void warn(String m, Throwable t) { Log.w(TAG, "" + m, t); }
    static void error(String m) { Log.e(TAG, "" + m); }
    static void error(String m, Throwable t) { Log.e(TAG, "" + m, t); }

    /** Logs where it was called from. */
    static void log() { Log.v(TAG, new Throwable().getStackTrace()[1].toString()); }

    static void reset() { Log.v(TAG, "reset"); }
}
