// Stand-in for the ad SDK's AdTracker: sends one ad request with its parameters and hands the body (or null) on.
package ads.core;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.client.entity.UrlEncodedFormEntity;

final class AdTracker implements Runnable {
    private final HttpTaskCallback<String> callback;
    private final List params;
    private final String url;
    private final long delay;
    private final boolean post;

    /** post: the params go as a form, else as query. */
    AdTracker(Context c, HttpTaskCallback<String> callback, List params, String url, long delay, boolean post) {
        this.callback = callback;
        this.params = params;
        this.url = url;
        this.delay = delay;
        this.post = post;
    }

    static void init(Context c) { NetworkState.context = c.getApplicationContext(); }

    @Override
    public void run() {
        String body = null;
        try {
            Thread.sleep(delay);
            if (post) {
                HttpPost request = new HttpPost(url);
                request.setEntity(new UrlEncodedFormEntity(params, StandardCharsets.UTF_8));
                body = NetworkHelper.getClient().execute(request, NetworkHelper.BODY);
            } else {
                body = NetworkHelper.get(NetworkHelper.getClient(), url + "&" + URLEncodedUtils.format(params, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            Logger.warn("ad request failed", e);
        }
        callback.onTaskComplete(body);
    }
}
