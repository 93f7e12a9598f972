/*
 * Streams a file as an OkHttp request body in 2048-byte chunks and calls the listener with the
 * whole percentage sent after each chunk reaches the sink. The file and the content-type string
 * given at construction supply the length and the media type.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file upload body that reports, after each chunk written, the percentage of the file sent so
 * far. The listener runs on the thread that writes the request.
 */
public class ProgressRequestBody extends RequestBody {

    private static final int BUFFER_SIZE = 2048;

    private final File file;
    private final String contentType;
    private final UploadCallbacks listener;

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);
    }

    public ProgressRequestBody(File file, String contentType, UploadCallbacks listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = file.length();
        byte[] buffer = new byte[BUFFER_SIZE];
        long uploaded = 0;
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // The multiplication happens in long before the division, so 1024 of 2048 bytes
                // gives 100*1024/2048 = 50. While the file keeps its length, the value stays in
                // 0..100. An empty file reads nothing, so the listener is never called for it.
                listener.onProgressUpdate((int) (100 * uploaded / fileLength));
            }
        }
    }
}
