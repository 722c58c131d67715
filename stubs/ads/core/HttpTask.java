// Stand-in for the ad SDK's HttpTask: GETs each address, handing each body (or null) to the callback if any.
package ads.core;

import org.apache.http.client.HttpClient;

final class HttpTask implements Runnable {
    private final HttpClient client;
    private final String[] urls;
    private final HttpTaskCallback callback;

    HttpTask(HttpClient client, String[] urls) {
        this.client = client;
        this.urls = urls;
        this.callback = null;
    }

    HttpTask(HttpClient client, String url, HttpTaskCallback callback) {
        this.client = client;
        this.urls = new String[] {url};
        this.callback = callback;
    }

    @Override
    public void run() {
        for (String url : urls) {
            String body = NetworkHelper.get(client, url);
            if (callback != null) callback.onTaskComplete(body);
        }
    }
}
