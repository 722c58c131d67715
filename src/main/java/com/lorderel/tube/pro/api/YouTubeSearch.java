package com.lorderel.tube.pro.api;

import android.content.Context;
import android.os.AsyncTask;

import com.google.a.a.b.a.e;
import com.google.a.a.b.o;
import com.google.a.a.b.q_2;
import com.google.a.b.a.a.c;
import com.google.a.b.a.a.d;

import java.io.IOException;
import java.util.List;

public class YouTubeSearch {


    /**
     * Set only by init(); search() must not run before init() has been called.
     */
    private static com.google.a.b.a.a_2 youTubeService;

    public static void init(final Context context) {
        youTubeService = new com.google.a.b.a.a_2.a_3(new e(), new com.google.a.a.c.a.a_2(), new q_2() {
            @Override
            public void a(o request) throws IOException {
            }
        }).i("YT").a();
    }

    public interface Callback {

        public void onResult(final Object obj);
    }

    public static void search(final String query, final Callback callback) {

        // The network call runs in doInBackground off the main thread, while onPostExecute hands
        // the result to the callback on the main thread, so callbacks may touch views.
        class SearchTask extends AsyncTask<Void, Void, List<d>> {

            private String query;
            private Callback callback;

            SearchTask(String query, Callback callback) {
                this.query = query;
                this.callback = callback;
            }

            @Override
            protected List<d> doInBackground(Void... params) {
                return fetchVideos(query);
            }

            @Override
            protected void onPostExecute(List<d> videosFound) {
                deliverSearchResults(videosFound);
            }

            private void deliverSearchResults(List<d> videosFound) {
                callback.onResult(videosFound);
            }
        }

        new SearchTask(query, callback).execute();
    }

    /**
     * Returns null on any failure, and also when the response has no item list. Callers treat null
     * as an error, not as an empty result.
     */
    private static List<d> fetchVideos(String queryTerm) {

        try {

            com.google.a.b.a.a_2.b.a_3 search = youTubeService.h().a("id,snippet");
            search.b("YOUR_API_KEY");
            search.d(queryTerm);
            search.c("video");
            // The field mask keeps the response down to the kind, video id, title and default
            // thumbnail URL, which are the only parts the search screen reads.
            search.a("items(id/kind,id/videoId,snippet/title,snippet/thumbnails/default/url)");
            // Asks for up to 50 results in a single page. No further pages are requested.
            search.a(50L);

            c searchResponse = (c) search.d();
            List<d> searchResultList = searchResponse.a();

            if (searchResultList != null) {
                return searchResultList;
            }
        } catch (com.google.a.a.a.a.b e) {
            System.err.println("There was a service error: " + e.a().a() + " : " + e.a().b());
        } catch (IOException e) {
            System.err.println("There was an IO error: " + e.getCause() + " : " + e.getMessage());
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return null;
    }
}
