/*
 * Wraps the YouTube Data API search. init builds one shared static client, and search runs a video
 * query on an AsyncTask. The task hands the callback, on the main thread, either the result list
 * or null on failure. init must run before the first search, because fetchVideos reads the static
 * client.
 */
package com.lorderel.tube.pro.api;

import android.content.Context;
import android.os.AsyncTask;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;

import java.io.IOException;
import java.util.List;

public class YouTubeSearch {


    private static YouTube youTubeService;

    public static void init(final Context context) {
        // The request initializer adds nothing. The root URL comes from the youtube.root system
        // property when it is set, and otherwise from the library default.
        youTubeService = new YouTube.Builder(new NetHttpTransport(), new JacksonFactory(), new HttpRequestInitializer() {
            @Override
            public void initialize(HttpRequest request) throws IOException {
            }
        }).setApplicationName("YT")
                .setRootUrl(System.getProperty("youtube.root", YouTube.DEFAULT_ROOT_URL)).build();
    }

    /**
     * Receives either a List<SearchResult> or null, so callers must cast the object back to a
     * list.
     */
    public interface Callback {

        public void onResult(final Object obj);
    }

    public static void search(final String query, final Callback callback) {

        // doInBackground runs the blocking network call off the main thread, and onPostExecute
        // passes its result to the callback on the main thread.
        class SearchTask extends AsyncTask<Void, Void, List<SearchResult>> {

            private String query;
            private Callback callback;

            SearchTask(String query, Callback callback) {
                this.query = query;
                this.callback = callback;
            }

            @Override
            protected List<SearchResult> doInBackground(Void... params) {
                return fetchVideos(query);
            }

            @Override
            protected void onPostExecute(List<SearchResult> videosFound) {
                deliverSearchResults(videosFound);
            }

            private void deliverSearchResults(List<SearchResult> videosFound) {
                callback.onResult(videosFound);
            }
        }

        new SearchTask(query, callback).execute();
    }

    private static List<SearchResult> fetchVideos(String queryTerm) {

        try {

            // Requests the id and snippet parts for videos only, up to 50 items. The fields filter
            // trims each item to kind, videoId, title and default thumbnail URL, which are the
            // values SearchFragment reads.
            YouTube.Search.List search = youTubeService.search().list("id,snippet");
            search.setKey("YOUR_API_KEY");
            search.setQ(queryTerm);
            search.setType("video");
            search.setFields("items(id/kind,id/videoId,snippet/title,snippet/thumbnails/default/url)");
            search.setMaxResults(50L);

            SearchListResponse searchResponse = search.execute();
            List<SearchResult> searchResultList = searchResponse.getItems();

            // A response with no items list falls through to the final return null. The callback
            // therefore sees null both in that case and for any caught error.
            if (searchResultList != null) {
                return searchResultList;
            }
        } catch (GoogleJsonResponseException e) {
            // When the error body was parsed, its code and message are printed; otherwise the HTTP
            // status code and message are printed.
            System.err.println("There was a service error: " + (e.getDetails() != null ? e.getDetails().getCode() + " : " + e.getDetails().getMessage() : e.getStatusCode() + " : " + e.getStatusMessage()));
        } catch (IOException e) {
            System.err.println("There was an IO error: " + e.getCause() + " : " + e.getMessage());
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return null;
    }
}
