// Stand-in for the ad SDK's InitTask: tells the ad server the SDK has started.
package ads.core;

import android.content.Context;

final class InitTask {
    InitTask(Context c) {
    }

    void launchNewHttpTask() {
        String url = AdUrlBuilder.buildUrl(AdUrlBuilder.AdRequestType.init, "");
        new Thread(new HttpTask(NetworkHelper.getClient(), new String[] {url}), "init").start();
    }
}
