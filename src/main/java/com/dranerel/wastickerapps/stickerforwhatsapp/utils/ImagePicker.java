/*
 * Builds and launches the image picker screen through a fluent builder. create returns an
 * ActivityBuilder or a FragmentBuilder, and its constructor calls init to load defaults, several
 * of them from string resources. The chained setters then override single fields, and start packs
 * every field into an Intent for ImagePickerActivity and launches it for a result with the given
 * request code. The result is delivered to the activity or fragment passed to create.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.ImagePickerActivity;

import app.model.FolderImage;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public abstract class ImagePicker {

    private int mode;
    private int limit;
    private String folderTitle;
    private String imageTitle;
    private boolean folderMode;
    private ArrayList<FolderImage> selectedImages;
    private String imageDirectory;
    /**
     * init does not set mPackid, identifier or isProfile, so unless their setters are called the
     * extras carry 0, null and false.
     */
    private int mPackid;
    private String identifier;
    private boolean isProfile;


    public static ActivityBuilder create(Activity activity) {
        return new ActivityBuilder(activity);
    }

    public static FragmentBuilder create(Fragment fragment) {
        return new FragmentBuilder(fragment);
    }

    public ImagePicker limit(int count) {
        limit = count;
        return this;
    }

    public ImagePicker folderMode() {
        folderMode = true;
        return this;
    }

    /**
     * Takes no argument and writes a fixed literal, replacing the resource title that init loaded.
     * imageTitle() and imageDirectory() work the same way.
     */
    public ImagePicker folderTitle() {
        folderTitle = "Folder";
        return this;
    }

    public ImagePicker imageTitle() {
        imageTitle = "Tap to select";
        return this;

    }

    public ImagePicker imageDirectory() {
        imageDirectory = "Camera";
        return this;
    }

    public ImagePicker packid(int packid) {
        mPackid = packid;
        return this;
    }

    public ImagePicker identifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    public ImagePicker isProfile(boolean isProfile) {
        this.isProfile = isProfile;
        return this;
    }

    void init(Activity activity) {
        mode = 2;
        limit = 999;
        folderTitle = activity.getString(R.string.title_folder);
        imageTitle = activity.getString(R.string.title_select_image);
        selectedImages = new ArrayList<>();
        folderMode = false;
        imageDirectory = activity.getString(R.string.image_directory);
    }

    Intent getIntent(Activity activity) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("limit", limit);
        intent.putExtra("folderTitle", folderTitle);
        intent.putExtra("imageTitle", imageTitle);
        // ArrayList goes through the Serializable overload of putExtra, so its elements are
        // serialized along with the list.
        intent.putExtra("selectedImages", selectedImages);
        intent.putExtra("folderMode", folderMode);
        intent.putExtra("imageDirectory", imageDirectory);
        intent.putExtra("packid", mPackid);
        intent.putExtra("isProfile", isProfile);
        intent.putExtra("identifier", identifier);
        return intent;
    }

    public abstract void start(int requestCode);

    public static class ActivityBuilder extends ImagePicker {
        private Activity activity;

        ActivityBuilder(Activity activity) {
            this.activity = activity;
            // Defaults are set in the constructor, so every setter call chained after create
            // overrides them.
            init(this.activity);
        }

        @Override
        public void start(int requestCode) {
            Intent intent = getIntent(activity);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static class FragmentBuilder extends ImagePicker {
        private Fragment fragment;

        FragmentBuilder(Fragment fragment) {
            this.fragment = fragment;
            // getActivity() is null for a fragment that is not attached to an activity, and init
            // would then throw. The fragment must therefore be attached when create is called, and
            // again when start is called.
            init(this.fragment.getActivity());
        }

        @Override
        public void start(int requestCode) {
            Intent intent = getIntent(fragment.getActivity());
            // Launching through the fragment rather than its activity routes the result to the
            // fragment's onActivityResult.
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
