/*
 * Checks the Downloads screen against real files in the public Movies folder: which names it
 * lists, when it re-reads the folder, what a tap starts, and that its download-complete receiver
 * exists only while the screen is shown. Empty files are enough, because the list judges videos by
 * their names.
 */
package com.lorderel.tube.pro.ui;

import static android.app.DownloadManager.*;
import static com.lorderel.tube.pro.activity.MainActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.lorderel.tube.pro.AppTest;
import com.lorderel.tube.pro.R;
import com.lorderel.tube.pro.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;

import java.io.File;

public class DownloadsFragmentTest extends AppTest {

    File movies;

    @Before
    public void reset() throws Exception {
        movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // The folder has to exist before add creates files in it.
        movies.mkdirs();
    }

    void add(String name) throws Exception {
        new File(movies, name).createNewFile();
    }

    View list(MainActivity a) {
        choose(a, "Downloads");
        return a.findViewById(R.id.recyclerview);
    }

    @Test
    public void listsMoviesFolder() throws Exception {
        MainActivity a = start();
        // With no files, the list is not shown at all.
        assertNotEquals(View.VISIBLE, list(a).getVisibility());
        add("a.mp4");
        add("b.mp4");
        // Choosing Downloads again must pick up the files added since.
        View l = list(a);
        assertEquals(View.VISIBLE, l.getVisibility());
        assertNotNull(find(l, "a.mp4"));
        assertNotNull(find(l, "b.mp4"));
    }

    @Test
    public void finishedDownloadRebuildsList() throws Exception {
        add("a.mp4");
        MainActivity a = start();
        View l = list(a);
        assertNull(find(l, "c.mp4"));
        add("c.mp4");
        // The broadcast alone must make the list read the folder again and show the new file.
        a.sendBroadcast(new Intent(ACTION_DOWNLOAD_COMPLETE).putExtra(EXTRA_DOWNLOAD_ID, 7L));
        await(() -> find(l, "c.mp4") != null);
    }

    @Test
    public void tapPlaysVideo() throws Exception {
        add("a.mp4");
        MainActivity a = start();
        click(find(list(a), "a.mp4"));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("video/*", i.getType());
        assertEquals("file://" + movies + "/a.mp4", i.getDataString());
    }

    @Test
    public void receiverGoneAfterDestroy() {
        MainActivity a = start();
        Intent done = new Intent(ACTION_DOWNLOAD_COMPLETE);
        list(a);
        assertTrue(shadowOf(a.getApplication()).hasReceiverForIntent(done));
        choose(a, "Search");
        // Leaving the screen must unregister the receiver.
        assertFalse(shadowOf(a.getApplication()).hasReceiverForIntent(done));
    }
}
