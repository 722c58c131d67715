/*
 * Tests the search screen against a local YouTubeServer whose address goes in the youtube.root
 * property before the activity is built. A query is typed into the toolbar search view and
 * submitted. The test then waits for the progress bar to hide and reads titles row by row from the
 * result grid. The cases cover columns per orientation, replacement of old results, the
 * nothing-found and connection-error screens, retry, and the download request built from a tapped
 * result.
 */
package com.lorderel.tube.pro.ui;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.lorderel.tube.pro.AppTest;
import com.lorderel.tube.pro.R;
import com.lorderel.tube.pro.activity.MainActivity;
import com.lorderel.tube.pro.api.YouTubeSearch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import youtube.YouTubeServer;

public class SearchFragmentTest extends AppTest {

    /**
     * Expected titles in result order; the quotes, the ampersand and the accented letter check
     * that text reaches the rows unchanged.
     */
    static final List<String> GUITAR = asList("Easy Guitar Lesson for Beginners", "Classical Guitar Concert Live",
            "Guitar Chords Every Beginner Should Know", "Rock & Roll \"Live\" Guitar Jam",
            "Café Jazz Piano and Guitar Duet");
    YouTubeServer yt;
    String root;
    ActivityController<MainActivity> ctl;
    MainActivity a;

    @Before
    public void setUp() throws Exception {
        yt = new YouTubeServer();
        root = yt.start(0);
        // Set before the activity is built on the next lines, so the app starts with this server's
        // address.
        System.setProperty("youtube.root", root);
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        a = ctl.get();
    }

    @After
    public void stopServer() {
        yt.stop();
    }

    void search(String q) throws Exception {
        await(() -> a.<android.widget.Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.search) != null);
        MenuItem item = a.<android.widget.Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(q, true);
        // The progress bar must show straight after submitting and hide once results,
        // nothing-found or an error arrive.
        assertEquals(VISIBLE, shown(R.id.progress_bar));
        await(() -> shown(R.id.progress_bar) == GONE);
    }

    int shown(int id) {
        return a.findViewById(id).getVisibility();
    }

    ViewGroup rows() {
        // The recycler's first child holds the rows, and each row holds one result view per
        // column; titles and columns walk that nesting.
        return (ViewGroup) ((ViewGroup) a.findViewById(R.id.recyclerview)).getChildAt(0);
    }

    List<String> titles() {
        List<String> t = new ArrayList<>();
        for (int r = 0; r < rows().getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows().getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                t.add(((TextView) row.getChildAt(i).findViewById(R.id.title)).getText().toString());
            }
        }
        return t;
    }

    List<Integer> columns() {
        List<Integer> c = new ArrayList<>();
        for (int r = 0; r < rows().getChildCount(); r++) {
            c.add(((ViewGroup) rows().getChildAt(r)).getChildCount());
        }
        return c;
    }

    @Test
    public void searchListsMatchesInTwoColumnsPortraitThreeLandscape() throws Exception {
        search("guitar");
        assertEquals(VISIBLE, shown(R.id.recyclerview));
        assertEquals(GUITAR, titles());
        // Five titles in two columns give rows of 2, 2 and 1; in landscape the same five fill rows
        // of 3 and 2.
        assertEquals(asList(2, 2, 1), columns());
        RuntimeEnvironment.setQualifiers("+land");
        // The results must survive the configuration change in the same order.
        ctl.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        assertEquals(GUITAR, titles());
        assertEquals(asList(3, 2), columns());
    }

    @Test
    public void secondQueryReplacesResults() throws Exception {
        search("guitar");
        search("piano");
        // Only the piano matches remain, and the duet, which matched both queries, appears once.
        assertEquals(asList("Piano Lesson: Reading Sheet Music", "Café Jazz Piano and Guitar Duet"), titles());
    }

    @Test
    public void queryMatchingNothingShowsNothingFound() throws Exception {
        search("xylophone");
        assertEquals(VISIBLE, shown(R.id.nothing_found_container));
        assertEquals(asList(), titles());
    }

    @Test
    public void connectionErrorThenRetrySendsLastQuery() throws Exception {
        // Stopping the server before the query forces the connection-error screen.
        yt.stop();
        search("guitar");
        assertEquals(VISIBLE, shown(R.id.connection_error_container));
        yt = new YouTubeServer();
        // Restarting on the old root's port keeps the address the app already holds valid.
        yt.start(Uri.parse(root).getPort());
        // Retry resends the last query, guitar, without retyping it.
        a.findViewById(R.id.connection_error_button).performClick();
        assertEquals(VISIBLE, shown(R.id.progress_bar));
        await(() -> shown(R.id.progress_bar) == GONE);
        // After a successful retry, the error box is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, shown(R.id.connection_error_container));
        assertEquals(GUITAR, titles());
    }

    @Test
    public void errorWithoutDetailsShowsConnectionError() throws Exception {
        // init runs again after the property change, because setUp already built the activity with
        // the old root.
        System.setProperty("youtube.root", root + "none/");
        YouTubeSearch.init(a);
        search("guitar");
        assertEquals(VISIBLE, shown(R.id.connection_error_container));
    }

    @Test
    public void tappingResultEnqueuesDownloadIntoMovies() throws Exception {
        search("guitar");
        ((ViewGroup) rows().getChildAt(0)).getChildAt(0).performClick();
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, dm.getRequestCount());
        ShadowDownloadManager.ShadowRequest r = shadowOf(dm.getRequest(0));
        // The first result's id goes into the watch address, and its title becomes the request
        // title and, with ".mp4", the file name in Movies, as DownloadListAdapter.download builds
        // them.
        assertEquals(Uri.parse("https://www.youtube.com/watch?v=gTq1Fh6a2Lk"), r.getUri());
        assertEquals(GUITAR.get(0), r.getTitle().toString());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                GUITAR.get(0) + ".mp4").getPath(), r.getDestination().getPath());
    }
}
