// Stand-in for the ad library's AdController (no ad network exists here): it only keeps its state.
package app.ads.init;

import android.app.Activity;

public class AdController {

    public enum State { IDLE, STARTED, READY, ERROR }

    private static State state = State.IDLE;

    public static void start2(Activity activity) {
        state = State.STARTED;
    }

    public static void onReady() {
        state = State.READY;
    }

    public static void onError() {
        state = State.ERROR;
    }
}
