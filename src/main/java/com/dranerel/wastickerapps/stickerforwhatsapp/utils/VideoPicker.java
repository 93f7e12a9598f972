package com.dranerel.wastickerapps.stickerforwhatsapp.utils;

import android.app.Activity;
import android.content.Intent;

import com.dranerel.wastickerapps.stickerforwhatsapp.activity.VideoPickerActivity;

/**
 * Picks one video from the phone's storage, as ImagePicker does for images: the picker returns the
 * chosen file's path as the String extra "result".
 */
public abstract class VideoPicker {

    private String imageTitle;
    private boolean folderMode;

    public static ActivityBuilder create(Activity activity) {
        return new ActivityBuilder(activity);
    }

    /**
     * The picker returns one video, so the count is not passed on.
     */
    public VideoPicker limit(int count) {
        return this;
    }

    public VideoPicker folderMode() {
        folderMode = true;
        return this;
    }

    /**
     * The picker shows each video's folder by its own name (in folder mode), so there is no folder
     * title to pass on.
     */
    public VideoPicker folderTitle() {
        return this;
    }

    public VideoPicker imageTitle() {
        // This replaces the "Select video" default set by init.
        imageTitle = "Tap to select";
        return this;
    }

    /**
     * This is called from the ActivityBuilder constructor, so every new builder starts from these
     * defaults, whatever an earlier builder set.
     */
    void init() {
        imageTitle = "Select video";
        folderMode = false;
    }

    Intent getIntent(Activity activity) {
        Intent intent = new Intent(activity, VideoPickerActivity.class);
        intent.putExtra("imageTitle", imageTitle);
        intent.putExtra("folderMode", folderMode);
        return intent;
    }

    public abstract void start(int requestCode);

    public static class ActivityBuilder extends VideoPicker {
        private Activity activity;

        ActivityBuilder(Activity activity) {
            this.activity = activity;
            init();
        }

        @Override
        public void start(int requestCode) {
            Intent intent = getIntent(activity);
            // The result comes back in the activity's onActivityResult under the given
            // requestCode.
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
