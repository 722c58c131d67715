/*
 * Holds Video search results and binds each to a row with its title and a thumbnail fetched off
 * the main thread. A tap turns the row's video into a DownloadManager request. Callers fill the
 * list with addVideo and clearVideos. Binding copies the Video into the holder, and the holder's
 * click listener reads it, so a tap acts on the row's current item. Thumbnail loads race with view
 * recycling, and the image view's tag decides whether a finished load may still be shown.
 */
package com.lorderel.tube.pro.api;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorderel.tube.pro.R;
import com.lorderel.tube.pro.Video;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The search results. Tapping one downloads its video into the public Movies folder.
 */
public class DownloadListAdapter extends RecyclerView.Adapter<DownloadListAdapter.ViewHolder> {

    private final Context context;
    private final List<Video> videos = new ArrayList<>();

    public DownloadListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends without notifying the RecyclerView; the caller has to signal the change before new
     * rows appear.
     */
    public void addVideo(Video video) {
        videos.add(video);
    }

    public void clearVideos() {
        videos.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.download_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Video video = videos.get(position);
        // The holder keeps the bound Video so its click listener downloads what this row shows
        // now, not what it showed when it was created.
        holder.video = video;
        holder.title.setText(video.getName());
        // The tag tells a late thumbnail whether the view still shows its video.
        holder.thumbnail.setTag(video.getLink());
        // Reset first so a recycled view does not keep the previous item's picture while the new
        // one loads.
        holder.thumbnail.setImageResource(R.drawable.thumbnail_placeholder);
        // A fresh task starts on every bind, so scrolling can start several loads for one view;
        // results for links no longer in the tag are dropped.
        new ThumbnailTask(holder.thumbnail, video.getLink()).execute();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    private void download(Video video) {
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse("https://www.youtube.com/watch?v=" + video.getId()));
        request.setTitle(video.getName());
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, video.getName() + ".mp4");
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final ImageView thumbnail;
        Video video;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    download(video);
                }
            });
        }
    }

    private static class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {

        private final ImageView view;
        private final String link;

        ThumbnailTask(ImageView view, String link) {
            this.view = view;
            this.link = link;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // A read failure yields null, and BitmapFactory also returns null for data it cannot
            // decode; onPostExecute treats both as no image.
            try (InputStream in = new URL(link).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread; the placeholder stays when the load failed or when the view
            // has since been bound to another link.
            if (bitmap != null && link.equals(view.getTag())) {
                view.setImageBitmap(bitmap);
            }
        }
    }
}
