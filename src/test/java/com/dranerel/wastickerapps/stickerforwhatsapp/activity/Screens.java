package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubs.phone.Phone;

/** What the own-pack tests do on the screens: wait, tap list rows, put pictures. */
class Screens {

    /** The row at position once the list shows it. */
    static View row(RecyclerView list, int position) {
        settleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets the app's tasks and the main looper run until done holds. */
    static void settleUntil(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Phone.settle(1);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A real PNG file, as one copied onto the phone. */
    static void writePng(File file, int rgb) throws Exception {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 50; x < 150; x++) {
            for (int y = 50; y < 150; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ImageIO.write(image, "png", file);
    }
}
