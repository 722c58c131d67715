/*
 * Shows a grid of videos through VideoListAdapter and refreshes it when the download manager
 * broadcasts a finished download. The receiver is registered in onCreate and unregistered in
 * onDestroy. On each broadcast it connects a media scanner and scans the public Movies directory.
 * When the scan completes, it clears the adapter on the main thread through the handler. The
 * column count follows the orientation and is recomputed on configuration changes.
 */
package com.lorderel.tube.pro.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorderel.tube.pro.R;
import com.lorderel.tube.pro.api.VideoListAdapter;

import java.io.File;

import ads.core.AdManager;

public class DownloadsFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Built with this fragment's activity, so it holds no destroyed activity.
     */
    private VideoListAdapter adapter;

    /**
     * Kept as a field so onConfigurationChanged can change its span count in place instead of
     * building a new manager.
     */
    private GridLayoutManager layoutManager;

    /**
     * Bound to the looper of the thread that constructs the fragment. Scanner callbacks post their
     * adapter work through it.
     */
    private Handler handler = new Handler();

    private AdManager bannerAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Registered on the activity and paired with the unregister call in onDestroy.
        getActivity().registerReceiver(downloadReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        
        bannerAd = new AdManager(getActivity());
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.downloads, container, false);

        recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerview);

        // The adapter is created once per fragment instance, so its items remain when the view is
        // rebuilt.
        if (adapter == null) {
            System.out.println("create adapter");
            adapter = new VideoListAdapter(getActivity());
        }

        // Starts with 3 columns in landscape and 2 in any other orientation.
        layoutManager = new GridLayoutManager(getActivity(), spanCount(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // The list view is only made visible when the adapter already holds items.
        if (adapter.getItemCount() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        // The banner restarts every time the view is created.
        bannerAd.start360BannerAd(getActivity());

        return layout;

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Must match the registration in onCreate, because unregistering a receiver that was never
        // registered throws.
        getActivity().unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Scrolling stops before the span count changes. requestLayout then lays the grid out
        // again, for example going from 2 columns to 3 when the device turns to landscape.
        recyclerView.stopScroll();
        layoutManager.setSpanCount(spanCount(getActivity()));
        layoutManager.requestLayout();
    }

    private int spanCount(Context context){
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;
    }

    private void scanDownloads(final long downloadId) {

        // Each scan keeps its own connection, so a later broadcast can't take it over.
        final MediaScannerConnection[] connection = new MediaScannerConnection[1];
        connection[0] = new MediaScannerConnection(getActivity(), new MediaScannerConnection.MediaScannerConnectionClient() {

            @Override
            public void onMediaScannerConnected() {
                File videos = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                connection[0].scanFile(videos.getAbsolutePath(), "video/*");
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                // The scanner callback can arrive off the main thread, so the adapter changes are
                // posted through the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.clearVideos();
                        adapter.notifyDataSetChanged();
                    }
                });

                // Disconnects after the single scan and releases the scanner service binding.
                connection[0].disconnect();
            }
        });

        connection[0].connect();
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // -1 is used when the broadcast carries no download id.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            scanDownloads(downloadId);
        }
    };


}
