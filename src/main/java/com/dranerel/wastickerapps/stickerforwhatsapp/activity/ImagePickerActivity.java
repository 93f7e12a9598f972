/*
 * Lets the user pick one image from device storage and either return its path or open it in the
 * sticker editor. onCreate reads the intent extras, builds a grid and two adapters, and starts
 * LoadImagesTask. That task's onPostExecute fills folders and shows either the folder list or one
 * merged image list. showFolders and showImages swap adapters on the same RecyclerView and set
 * openFolder, which image taps index into and which decides where back goes.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerUtils;

import app.model.Folder;
import app.model.FolderImage;
import app.ui.adapter.FolderAdapter;
import app.ui.adapter.ImageAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * Shows the phone's image folders, then the images of the folder tapped. A tapped image is
 * returned as the path extra "result" for a profile photo, or else opened in the sticker editor
 * for the pack of "packid" and "identifier".
 */
public class ImagePickerActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private FolderAdapter folderAdapter;
    private ImageAdapter imageAdapter;
    private ArrayList<Folder> folders = new ArrayList<>();
    /**
     * Folder whose images imageAdapter shows, or null while the folder list is up; showImages sets
     * it before attaching imageAdapter, so tap positions always index into it.
     */
    private Folder openFolder;

    private boolean folderMode;
    private String folderTitle;
    private String imageTitle;
    private int packid;
    private String identifier;
    private boolean isProfile;

    /**
     * Reads the images MediaStore lists, then those of the public Pictures, DCIM and Download
     * folders it does not list yet, grouped by the folder that holds them.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadImagesTask extends AsyncTask<Void, Void, ArrayList<Folder>> {

        /**
         * Keyed by folder name alone (bucket name or directory name), so two directories with the
         * same name merge into one Folder; insertion order keeps folders in the order first met.
         */
        private final LinkedHashMap<String, Folder> folderMap = new LinkedHashMap<>();
        /**
         * Every path added so far; a scanned file whose path string equals one already listed is
         * skipped.
         */
        private final HashSet<String> paths = new HashSet<>();

        @Override
        protected ArrayList<Folder> doInBackground(Void... voids) {
            // Newest first, so both the folder order and each folder's image order start with the
            // newest images; column 0 is the path and column 1 the bucket name, matching the
            // projection order.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    addImage(cursor.getString(1), cursor.getString(0));
                }
                cursor.close();
            }

            // These three public folders are scanned with every subfolder, picking up files
            // MediaStore does not list.
            scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
            scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
            scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
            return new ArrayList<>(folderMap.values());
        }

        /**
         * Recurses into every subdirectory with no depth limit; listFiles gives null for a missing
         * or unreadable directory, which ends that branch.
         */
        private void scan(File dir) {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                // Lower-casing makes the extension test case-insensitive, so "IMG_1.JPG" passes.
                String name = file.getName().toLowerCase();
                if (file.isDirectory()) {
                    scan(file);
                } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp") || name.endsWith(".gif") || name.endsWith(".bmp")) {
                    // Each file is grouped under its immediate parent's name, e.g.
                    // Pictures/Screenshots/a.png goes to "Screenshots".
                    addImage(dir.getName(), file.getAbsolutePath());
                }
            }
        }

        private void addImage(String folderName, String path) {
            // A null path is dropped, and HashSet.add returns false for a repeat, so each path
            // lands in only one folder.
            if (path == null || !paths.add(path)) {
                return;
            }
            Folder folder = folderMap.get(folderName);
            if (folder == null) {
                folder = new Folder(folderName);
                folderMap.put(folderName, folder);
            }
            folder.getImages().add(new FolderImage(path));
        }

        @Override
        protected void onPostExecute(ArrayList<Folder> result) {
            // Runs on the main thread once loading ends and replaces the empty list set at
            // construction.
            folders = result;
            if (folderMode) {
                showFolders();
            } else {
                // Without folders, every image is shown in one list.
                Folder all = new Folder(imageTitle);
                // The merged list keeps folder order and each folder's own order, so it is not
                // sorted by date across folders.
                for (Folder folder : folders) {
                    all.getImages().addAll(folder.getImages());
                }
                showImages(all);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);

        Intent intent = getIntent();
        folderMode = intent.getBooleanExtra("folderMode", false);
        folderTitle = intent.getStringExtra("folderTitle");
        imageTitle = intent.getStringExtra("imageTitle");
        packid = intent.getIntExtra("packid", 0);
        identifier = intent.getStringExtra("identifier");
        isProfile = intent.getBooleanExtra("isProfile", false);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        recyclerView = findViewById(R.id.recyclerView);
        // Starts at two columns; showFolders and showImages reset it to 2 for folders and 3 for
        // images.
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        folderAdapter = new FolderAdapter(this, folder -> showImages(folder));
        // position indexes openFolder's images, which match the adapter's data only because
        // showImages sets both from the same folder.
        imageAdapter = new ImageAdapter(this, (view, position) -> onImageClick(openFolder.getImages().get(position)));

        new LoadImagesTask().execute();
    }

    private void showFolders() {
        openFolder = null;
        toolbar.setTitle(folderTitle);
        layoutManager.setSpanCount(2);
        folderAdapter.setData(folders);
        recyclerView.setAdapter(folderAdapter);
    }

    private void showImages(Folder folder) {
        openFolder = folder;
        toolbar.setTitle(folderMode ? folder.getFolderName() : imageTitle);
        layoutManager.setSpanCount(3);
        imageAdapter.setData(folder.getImages());
        recyclerView.setAdapter(imageAdapter);
    }

    private void onImageClick(FolderImage image) {
        if (isProfile) {
            Intent data = new Intent();
            data.putExtra("result", image.getPath());
            setResult(RESULT_OK, data);
            finish();
            return;
        }

        // The editor works on StickerUtils.bitmap and saves the sticker into the pack itself; the
        // pack's screen reloads its stickers when it resumes.
        Uri uri = Uri.fromFile(new File(image.getPath()));
        try {
            // On an IOException the stack trace is logged and the picker stays open with nothing
            // started.
            StickerUtils.bitmap = StickerUtils.getResampleImageBitmap(uri, getApplicationContext(), 640);
            Intent intent = new Intent(getApplicationContext(), FeatherActivity.class);
            intent.putExtra("packid", packid);
            intent.putExtra("identifier", identifier);
            intent.putExtra("selectedImageUri", uri.toString());
            intent.putExtra("curBgType", 1);
            startActivity(intent);
            // Finishing removes the picker from the back stack, so back from the editor does not
            // return here.
            finish();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // In folder mode, back from a folder's images goes to the folders.
        if (folderMode && openFolder != null) {
            showFolders();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through onBackPressed so it returns to the folder list the same
            // way back does.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
