package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerDatabaseHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.model.StickerPack2;
import stubs.phone.Phone;

/** What the own-pack tests do on the screens: wait, tap list rows and texts, put pictures. */
class Screens {

    /** The row at position once the list shows it. */
    static View row(RecyclerView list, int position) {
        settleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tapText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tapText(((ViewGroup) v).getChildAt(i), text);
            }
        }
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

    /** An own pack as the name screen saves it; its id. */
    static long newPack(Context context, String name, String identifier) {
        StickerPack2 pack = new StickerPack2();
        pack.setIdentifier(identifier);
        pack.setCat_id(1000);
        pack.setName(name);
        pack.setFileValue("");
        pack.setResValue(R.drawable.category_item1);
        pack.setColorValue(0);
        pack.setWallBackgroundType(0);
        return new StickerDatabaseHelper(context).addStickerPackOwn(pack, context);
    }
}
