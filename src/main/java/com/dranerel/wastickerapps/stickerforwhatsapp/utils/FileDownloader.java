/*
 * Downloads one URL to a fixed local path on an AsyncTask background thread and posts percent
 * progress to a ProgressListener. It then hands the written File, or null on failure, to a
 * DownloadCallback on the UI thread. Both listeners may be null, and the file field carries the
 * result from doInBackground to onPostExecute.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.utils;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader extends AsyncTask<String, String, String> {

    private ProgressListener progressData;
    private String downloadLocation;
    private DownloadCallback callback;
    private File file;

    public FileDownloader(String downloadLocation, DownloadCallback callback, ProgressListener progressData){
        this.callback = callback;
        this.progressData = progressData;
        this.downloadLocation = downloadLocation;
    }


    @Override
    protected String doInBackground(String... urls) {
        int count;
        try {
            URL url = new URL(urls[0]);
            URLConnection connection = url.openConnection();
            connection.connect();

            // Progress is total*100/lengthOfFile, so after 512 of 2048 declared bytes the listener
            // receives 25.
            int lengthOfFile = connection.getContentLength();
            InputStream input = new BufferedInputStream(url.openStream());
            file = new File(downloadLocation);
            OutputStream output = new FileOutputStream(file);
            byte data[] = new byte[1024];

            long total = 0;

            while ((count = input.read(data)) != -1) {
                total += count;
                // total is a long, so total*100 does not overflow for large files before the
                // division.
                publishProgress("" + (int) ((total * 100) / lengthOfFile));
                output.write(data, 0, count);
            }


            output.flush();
            output.close();
            input.close();

        } catch (Exception e) {
            e.printStackTrace();
            // A partly written file is no download.
            file = null;
        }

        // Always returns null, since the outcome travels in the file field instead.
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        if (progressData != null){
                // Parsed back to an int because this AsyncTask's progress type is String.
                int progressInt = Integer.parseInt(progress[0]);
                progressData.progressCount(progressInt);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (callback != null){
            // Called on the UI thread with the file field set in doInBackground; it is null if the
            // download failed.
            callback.downloadDone(file);
        }
    }


    public interface ProgressListener {
        void progressCount(int progress);
    }

    public interface DownloadCallback{
        void downloadDone(File file);
    }

}
