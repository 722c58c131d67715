/*
 * Runs YouTube searches from a SearchView in the options menu and fills a grid of results.
 * Submitting a query clears the adapter, shows the progress bar, stores the query and calls
 * YouTubeSearch.search. The shared callback adds each valid video to the adapter, switches between
 * the list, empty and error views, and hides the progress bar. The retry button repeats the stored
 * query with the same callback.
 */
package com.lorderel.tube.pro.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.api.services.youtube.model.SearchResult;
import com.lorderel.tube.pro.R;
import com.lorderel.tube.pro.Video;
import com.lorderel.tube.pro.api.DownloadListAdapter;
import com.lorderel.tube.pro.api.YouTubeSearch;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.List;

import ads.core.AdManager;

public class SearchFragment extends Fragment {

    private RecyclerView recyclerView;
    private DownloadListAdapter adapter;

    private GridLayoutManager layoutManager;

    private CircularProgressBar progressBar;
    private LinearLayout errorContainer;
    private LinearLayout emptyContainer;
    private Button retryButton;

    /**
     * Built in onCreateView because it uses the views found there. Submit and retry both pass this
     * one instance.
     */
    private YouTubeSearch.Callback callback;
    /**
     * The last submitted query. It is null until the first submit, and retry sends whatever it
     * holds.
     */
    private String query;

    private MenuItem searchItem;


    private AdManager bannerAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Without this call onCreateOptionsMenu is not invoked, and the search action never
        // appears.
        setHasOptionsMenu(true);
        
        bannerAd = new AdManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.search, container, false);

        recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerview);

        progressBar = (CircularProgressBar) layout.findViewById(R.id.progress_bar);

        errorContainer = (LinearLayout) layout.findViewById(R.id.connection_error_container);
        retryButton = (Button) layout.findViewById(R.id.connection_error_button);

        emptyContainer = (LinearLayout) layout.findViewById(R.id.nothing_found_container);

        callback= new YouTubeSearch.Callback() {

            @Override
            public void onResult(final Object obj) {

                // null means a service or IO error, or a response with no items. Only the error
                // view is shown in that case, and any list content stays as it is.
                if(obj != null){

                    errorContainer.setVisibility(View.INVISIBLE);

                    // An empty list shows the empty view and leaves the list's visibility
                    // unchanged.
                    if(((List<SearchResult>) obj).size() > 0){


                        for(int i = 0 ; i < ((List<SearchResult>) obj).size(); i++) {

                            if (((List<SearchResult>) obj).get(i) != null) {


                                // A result is added only when its id kind is "youtube#video" and
                                // it has a video id; null entries are skipped. For example, of
                                // three results where one lacks a videoId, two are added.
                                if (((List<SearchResult>) obj).get(i).getId().getKind().equals("youtube#video") &&
                                            ((List<SearchResult>) obj).get(i).getId().getVideoId() != null) {

                                        String name = ((List<SearchResult>) obj).get(i).getSnippet().getTitle();
                                        // The Video constructor takes the thumbnail URL as link,
                                        // the title as name and the video id as id, in that order.
                                        String link = ((List<SearchResult>) obj).get(i).getSnippet().getThumbnails().getDefault().getUrl();
                                        String id = ((List<SearchResult>) obj).get(i).getId().getVideoId();

                                        adapter.addVideo(new Video(link, name, id));

                                }

                            }

                        }

                        // One refresh after the loop covers every item added.
                        adapter.notifyDataSetChanged();

                        recyclerView.setVisibility(View.VISIBLE);
                        emptyContainer.setVisibility(View.INVISIBLE);

                    }else {

                        emptyContainer.setVisibility(View.VISIBLE);

                    }

                }else {
                    errorContainer.setVisibility(View.VISIBLE);
                }

                // Reached on every outcome, so the progress bar never stays visible after a reply.
                progressBar.setVisibility(View.GONE);

            }
        };

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is not cleared here, so a successful retry appends its results to
                // whatever the list already holds.
                progressBar.setVisibility(View.VISIBLE);
                YouTubeSearch.search(query, callback);
            }
        });

        // The adapter outlives the view, so results remain when the view is rebuilt.
        if (adapter == null) {
            adapter = new DownloadListAdapter(getActivity());
        }

        layoutManager = new GridLayoutManager(getActivity(), spanCount(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        return layout;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.search_fragment_menu, menu);

        searchItem = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) searchItem.getActionView();

        searchView.setQueryHint(getString(R.string.search_hint));
        // Plain text input that capitalises the first letter of each sentence.
        searchView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String input) {
                // Clearing before the search means only the new query's results appear once the
                // callback fills the adapter.
                adapter.clearVideos();
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.VISIBLE);

                query = input;
                // Collapses the search field once the query is sent.
                searchItem.collapseActionView();
                YouTubeSearch.search(input, callback);
                
                // The banner restarts on every submitted search.
                bannerAd.start360BannerAd(getActivity());

                // Returning true marks the submit as handled, so the SearchView takes no default
                // action of its own.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false leaves text changes to the default handling, so no search runs
                // per keystroke.
                return false;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Stops scrolling, then applies the new column count and lays the grid out again.
        recyclerView.stopScroll();
        layoutManager.setSpanCount(spanCount(getActivity()));
        layoutManager.requestLayout();
    }

    private int spanCount(Context context){

        // 3 columns in landscape, 2 in any other orientation.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;

    }

}
