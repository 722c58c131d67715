// Stand-in for the ad SDK's AdContainer: only its callback interface is used here.
package ads.core;

final class AdContainer {
    interface AdCallback {
        void onAdAnimationEnd();
    }
}
