/*
 * Lists the regular files in the public Movies folder whose names map to a video content type,
 * shows each by name, and opens a tapped one with an ACTION_VIEW intent. Both getItemCount and
 * binding go through files(). clearVideos only empties the list, and the next call to either of
 * them reads the folder again.
 */
package com.lorderel.tube.pro.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorderel.tube.pro.R;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The video files in the public Movies folder. Tapping one plays it.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

    private final Context context;
    private final List<File> files = new ArrayList<>();

    public VideoListAdapter(Context context) {
        this.context = context;
        files();
    }

    public void clearVideos() {
        files.clear();
    }

    /**
     * Reads the folder whenever the list is empty, so a cleared list is rebuilt on next use.
     */
    private List<File> files() {
        if (files.isEmpty()) {
            // listFiles returns null when the folder is missing or cannot be listed; the list then
            // stays empty and the next call tries again, as it also does for an empty folder.
            File[] all = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).listFiles();
            if (all != null) {
                // Sorting by path gives a stable order, e.g. a.mp4 before b.mp4, whatever order
                // the file system lists them in.
                Arrays.sort(all);
                for (File file : all) {
                    // The type comes from the name alone, so an empty a.mp4 counts as video/mp4,
                    // while notes.txt and subfolders are left out.
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    if (file.isFile() && type != null && type.startsWith("video/")) {
                        files.add(file);
                    }
                }
            }
        }
        return files;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Storing the File in the holder lets its click listener open what this row currently
        // shows.
        holder.file = files().get(position);
        holder.name.setText(holder.file.getName());
    }

    @Override
    public int getItemCount() {
        return files().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        final TextView name;
        File file;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "video/*");
                    context.startActivity(intent);
                }
            });
        }
    }
}
