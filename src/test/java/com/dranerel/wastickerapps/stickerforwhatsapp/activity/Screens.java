package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** What the own-pack test puts on the phone: pictures. */
class Screens {

    /** A real PNG file, as one copied onto the phone. */
    static void writePng(File file, int rgb) throws Exception {
        // Creates missing parent folders so that ImageIO can open the file.
        file.getParentFile().mkdirs();
        // A 200 by 200 image: a 100 by 100 square of the colour in the middle, on black.
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 50; x < 150; x++) {
            for (int y = 50; y < 150; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ImageIO.write(image, "png", file);
    }
}
