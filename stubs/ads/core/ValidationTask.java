// Stand-in for the ad SDK's ValidationTask: asks the ad server whether the app may show ads (OK answer = yes).
package ads.core;

import android.content.Context;
import android.os.AsyncTask;

import org.apache.http.client.methods.HttpGet;

final class ValidationTask extends AsyncTask<Void, Void, Boolean> {
    private final HttpTaskCallback<Boolean> callback;
    private final AdListener listener;

    ValidationTask(Context c, HttpTaskCallback<Boolean> callback, AdListener listener) {
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... none) {
        try {
            HttpGet request = new HttpGet(AdUrlBuilder.buildUrl(AdUrlBuilder.AdRequestType.validate, ""));
            return NetworkHelper.getClient().execute(request, r -> r.getStatusLine().getStatusCode() == 200);
        } catch (Exception e) {
            Logger.warn("validation request failed", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (!ok) listener.onIntegrationError("validation failed");
        callback.onTaskComplete(ok);
    }
}
