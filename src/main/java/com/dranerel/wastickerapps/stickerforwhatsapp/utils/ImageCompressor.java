/*
 * Resizes one image to a fixed size and writes it into a chosen directory. Normally the output is
 * a 512x512 WEBP named after the source file; in tray mode it is a 96x96 PNG named trayimage.png.
 * Callers set the directory and mode with the chaining setters before compressToFile(File).
 * decodeSampledBitmapFromFile decodes at a reduced sample size and stretches the result to the
 * exact size, and compressImage writes it at quality 80.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {

    private String destinationDirectoryPath;
    private Boolean isTray = false;

    private void compressImage(File file, int requiredWidth, int requiredHeight, Bitmap.CompressFormat compressFormat, String destinationPath) throws IOException {
        FileOutputStream fileOutputStream = null;
        // The parent directory of the target path is created first, so the FileOutputStream can
        // open inside a directory that did not yet exist.
        String filePath = new File(destinationPath).getParentFile().getAbsolutePath();
        File newFile = new File(filePath);
        if (!newFile.exists()){
            newFile.mkdirs();
        }
        try {
            fileOutputStream = new FileOutputStream(destinationPath);
            decodeSampledBitmapFromFile(file, requiredWidth, requiredHeight)
                .compress(compressFormat, 80, fileOutputStream);
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        }
    }

    private void compressToFile(File imageFile, String compressedFileName) throws IOException {
        if (!isTray) {
            compressImage(imageFile, 512, 512,
                Bitmap.CompressFormat.WEBP, destinationDirectoryPath +
                File.separator + stripExtension(compressedFileName) + ".webp");
        } else {
            // Tray output always gets the same name, so each tray compression into one directory
            // replaces the previous trayimage.png. PNG ignores the quality value of 80.
            compressImage(imageFile, 96, 96,
                Bitmap.CompressFormat.PNG, destinationDirectoryPath +
                File.separator + "trayimage" + ".png");
        }
    }

    private Bitmap decodeSampledBitmapFromFile(File imageFile, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the bounds; the outHeight and outWidth it fills in set the
        // sample size, which halves the decoded size while both sides stay at least the required
        // size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        options.inSampleSize = 1;
        // For example, a 2000x1500 source with a 512x512 target passes once (1000x750, both sides
        // at least 512) and stops at factor 4 (500 is below 512), so it decodes with sample size
        // 2.
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.outHeight = reqHeight;
        options.outWidth = reqWidth;
        // In that example this decode yields about 1000x750, and the next step scales it to
        // exactly reqWidth x reqHeight, so the aspect ratio is not kept.
        Bitmap scaledBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        // STRETCH THE PIXELS
        scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, reqWidth, reqHeight, false);
        return scaledBitmap;
    }

    private String stripExtension(String str) {
        // Handle null case specially.
        if (str == null) return null;
        // Cuts at the last dot only, so photo.v2.jpg becomes photo.v2, while a name without a dot
        // is kept whole.
        int pos = str.lastIndexOf(".");
        if (pos == -1) return str;
        return str.substring(0, pos);
    }

    /**
     * Compresses an image file into the destination directory.
     *
     * @param imageFile the image file
     * @throws IOException if the compression fails
     */
    public void compressToFile(File imageFile) throws IOException {
        compressToFile(imageFile, imageFile.getName());
    }

    public ImageCompressor isTray(boolean isTray) {
        this.isTray = isTray;
        return this;
    }

    public ImageCompressor setDestinationDirectoryPath(String destinationDirectoryPath) {
        this.destinationDirectoryPath = destinationDirectoryPath;
        return this;
    }

}
