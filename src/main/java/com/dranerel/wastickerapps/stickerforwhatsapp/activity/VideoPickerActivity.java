/*
 * Video picking flow: onCreate asks for the read permission that fits the running Android version.
 * Once it is granted, LoadVideosTask collects paths off the main thread and moves them into the
 * shared videos list in onPostExecute. VideoAdapter draws that list, and tapping a row ends the
 * activity with RESULT_OK. If the permission is denied, the list stays empty and the no-video text
 * shows. The "folderMode" extra only decides whether each row shows its parent folder's name.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The video picker that utils.VideoPicker starts: lists the video files on the phone's storage
 * (the media store's, else those found in Movies, DCIM and the storage root) and returns the
 * tapped one's path as the String extra "result".
 */
public class VideoPickerActivity extends AppCompatActivity {

    /**
     * Only used to recognise this screen's own request in onRequestPermissionsResult.
     */
    private static final int REQUEST_READ_STORAGE = 1;
    /**
     * Compared against lowercased file names, so the case of the extension on disk does not
     * matter.
     */
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mkv", ".webm"};

    /**
     * Written only in onPostExecute on the main thread. The adapter reads it directly for its
     * count and rows.
     */
    private ArrayList<String> videos = new ArrayList<>();
    private RecyclerView videoListView;
    private ProgressBar pb;
    private TextView txtNoVideo;
    private boolean folderMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_picker);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle(getIntent().getStringExtra("imageTitle"));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        folderMode = getIntent().getBooleanExtra("folderMode", false);
        pb = findViewById(R.id.pb);
        txtNoVideo = findViewById(R.id.txtNoVideo);
        videoListView = findViewById(R.id.videoListView);
        videoListView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before loading, so the list starts empty and is refreshed once
        // the task finishes.
        videoListView.setAdapter(new VideoAdapter());

        // Android 13 and later grant reading other apps' videos through their own permission.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            new LoadVideosTask().execute();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_READ_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so the length is checked
        // before index 0.
        if (requestCode == REQUEST_READ_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new LoadVideosTask().execute();
        } else {
            // On denial no scan runs: the bar is hidden and the empty-state text is shown.
            pb.setVisibility(View.GONE);
            txtNoVideo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void selectVideo(String path) {
        Intent intent = new Intent();
        // Leaving through the toolbar's up arrow sets no result, so the caller receives
        // RESULT_CANCELED with no intent.
        intent.putExtra("result", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    private static boolean isVideo(File file) {
        // For example "Clip.MP4" becomes "clip.mp4" and matches ".mp4"; "clip.avi" matches nothing
        // and is left out.
        String name = file.getName().toLowerCase();
        for (String extension : VIDEO_EXTENSIONS) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the videos in the folder, and in its subfolders when deep is set.
     */
    private static void scan(File folder, boolean deep, ArrayList<String> found) {
        // listFiles returns null when the path is not a readable directory, and such a folder then
        // adds nothing.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (deep) {
                    scan(file, true, found);
                }
            } else if (isVideo(file) && !found.contains(file.getAbsolutePath())) {
                found.add(file.getAbsolutePath());
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadVideosTask extends AsyncTask<Void, Void, ArrayList<String>> {

        @Override
        protected void onPreExecute() {
            pb.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<String> doInBackground(Void... voids) {
            ArrayList<String> found = new ArrayList<>();
            Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media.DATA}, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows whose file is missing are skipped, so a path is listed only if a file
                    // exists there now.
                    if (path != null && new File(path).isFile()) {
                        found.add(path);
                    }
                }
                cursor.close();
            }
            // Without a media store answer, the usual video folders are searched instead.
            if (found.isEmpty()) {
                scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), true, found);
                scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), true, found);
                // The storage root is scanned without going deeper, so only files lying directly
                // in it are added.
                scan(Environment.getExternalStorageDirectory(), false, found);
            }
            return found;
        }

        @Override
        protected void onPostExecute(ArrayList<String> found) {
            pb.setVisibility(View.GONE);
            videos.clear();
            videos.addAll(found);
            // The whole list is replaced and redrawn. The empty text follows whether anything was
            // found.
            videoListView.getAdapter().notifyDataSetChanged();
            txtNoVideo.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

        class VideoViewHolder extends RecyclerView.ViewHolder {
            ImageView imgVideoThumb;
            TextView txtVideoName, txtVideoFolder;

            VideoViewHolder(View view) {
                super(view);
                imgVideoThumb = view.findViewById(R.id.imgVideoThumb);
                txtVideoName = view.findViewById(R.id.txtVideoName);
                txtVideoFolder = view.findViewById(R.id.txtVideoFolder);
            }
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_picker, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {
            File file = new File(videos.get(position));
            holder.txtVideoName.setText(file.getName());
            // For example ".../DCIM/Camera/a.mp4" shows "Camera". That text is visible only in
            // folder mode.
            holder.txtVideoFolder.setText(file.getParentFile().getName());
            holder.txtVideoFolder.setVisibility(folderMode ? View.VISIBLE : View.GONE);
            // Glide fills the thumbnail from the file itself, with the placeholder shown while it
            // loads and if it fails.
            Glide.with(VideoPickerActivity.this).load(file).apply(new RequestOptions()
                    .placeholder(R.drawable.ic_sticker_wall_placeholder)
                    .error(R.drawable.ic_sticker_wall_placeholder)).into(holder.imgVideoThumb);
            // The listener holds this row's file, so a tap returns that file's absolute path
            // through selectVideo.
            holder.itemView.setOnClickListener(view -> selectVideo(file.getAbsolutePath()));
        }
    }
}
