/*
 * Drives the sticker content provider through a ContentResolver on Robolectric. The first test
 * shows the provider's listing is empty before a pack exists. It then adds a pack to the database
 * and calls "refreshdata", after which the metadata and sticker queries return that pack and a
 * sticker file can be opened. The second test shows that a file sitting in a pack's folder, but
 * not named in its rows, is not opened.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.model.StickerItem;
import app.model.StickerPack;

@RunWith(RobolectricTestRunner.class)
public class LocalStickerContentProviderTest {

    /**
     * Every URI below is built on this authority; it must match the one the provider answers to.
     */
    private static final String AUTHORITY = "com.dranerel.wastickerapps.stickerforwhatsapp.stickercontentprovider";

    @Test
    public void packAddedByTheAppIsListedWithItsStickersAndItsFilesOpen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        // An empty list is read before the pack exists; the app's refresh call must replace it.
        Cursor before = resolver.query(Uri.parse("content://" + AUTHORITY + "/metadata"), null, null, null, null);
        // Nothing has been added yet, so the listing is empty.
        assertEquals(0, before.getCount());
        before.close();

        // As CreateWallActivity adds an own pack to WhatsApp: files under files/<identifier>/,
        // then a row in the shared pack table and one per sticker, then "refreshdata".
        File dir = new File(context.getFilesDir(), "pack-9");
        dir.mkdirs();
        writeFile(new File(dir, "trayimage.png"), "tray");
        writeFile(new File(dir, "a.webp"), "sticker a");
        StickerDatabaseHelper db = new StickerDatabaseHelper(context);
        StickerPack pack = new StickerPack();
        pack.setIdentifier("pack-9");
        pack.setName("Dogs");
        pack.setPublisher("me");
        pack.setTrayImage("trayimage.png");
        long packId = db.addStickerPack(pack);
        for (String name : new String[]{"a.webp", "b.webp"}) {
            StickerItem item = new StickerItem();
            item.setPackID((int) packId);
            item.setIdentifier("pack-9");
            item.setFileName(name);
            db.addSticker(item);
        }
        // Without this call the provider would keep serving the empty list read above.
        resolver.call(LocalStickerContentProvider.AUTHORITY_URI, "refreshdata", null, null);

        Cursor metadata = resolver.query(Uri.parse("content://" + AUTHORITY + "/metadata/pack-9"), null, null, null, null);
        assertTrue(metadata.moveToFirst());
        assertEquals("Dogs", metadata.getString(metadata.getColumnIndexOrThrow("sticker_pack_name")));
        assertEquals("trayimage.png", metadata.getString(metadata.getColumnIndexOrThrow("sticker_pack_icon")));
        metadata.close();

        Cursor stickers = resolver.query(Uri.parse("content://" + AUTHORITY + "/stickers/pack-9"), null, null, null, null);
        // Both rows are listed although only a.webp exists on disk; the count comes from the
        // database rows.
        assertEquals(2, stickers.getCount());
        assertTrue(stickers.moveToLast());
        assertEquals("b.webp", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
        // No emoji was set on the item, yet this value is expected in the column.
        assertEquals("\uD83D\uDE42", stickers.getString(stickers.getColumnIndexOrThrow("sticker_emoji")));
        stickers.close();

        AssetFileDescriptor file = resolver.openAssetFileDescriptor(Uri.parse("content://" + AUTHORITY + "/stickers_asset/pack-9/a.webp"), "r");
        InputStream in = file.createInputStream();
        // 64 bytes is more than the 9-byte file, so one read gets it all.
        byte[] read = new byte[64];
        assertEquals("sticker a", new String(read, 0, in.read(read), "UTF-8"));
        // Not closed: Robolectric's close of a ParcelFileDescriptor needs java.io opened to it
        // (--add-opens java.base/java.io=ALL-UNNAMED), which this build's JVM does not do.
    }

    @Test
    public void fileOutsideThePackIsNotOpened() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getFilesDir(), "pack-9");
        dir.mkdirs();
        // The file is in the pack's folder, but it is neither the tray image nor any sticker row.
        writeFile(new File(dir, "Wall.WEBP"), "wall");
        StickerPack pack = new StickerPack();
        pack.setIdentifier("pack-9");
        pack.setTrayImage("trayimage.png");
        new StickerDatabaseHelper(context).addStickerPack(pack);

        // Opening it yields null rather than a descriptor.
        assertNull(context.getContentResolver()
                .openAssetFileDescriptor(Uri.parse("content://" + AUTHORITY + "/stickers_asset/pack-9/Wall.WEBP"), "r"));
    }

    /**
     * Writes the text as UTF-8, replacing any earlier file content.
     */
    private static void writeFile(File file, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }
}
