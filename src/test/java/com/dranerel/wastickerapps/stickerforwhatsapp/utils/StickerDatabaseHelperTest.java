/*
 * Checks, on Robolectric's Android runtime, that an own sticker pack saved for user "7" comes back
 * with its three stickers in the order they were added, only for that user, can still be found by
 * its id once a second pack exists, and leaves no stickers under its id after it is deleted by its
 * identifier.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.model.StickerFile;
import app.model.OwnStickerPack;

@RunWith(RobolectricTestRunner.class)
public class StickerDatabaseHelperTest {

    @Test
    public void ownPackIsStoredWithItsStickersForTheLoggedInUser() {
        Context context = RuntimeEnvironment.getApplication();
        // addStickerPackOwn is given the context, and the later queries expect the pack to belong
        // to this login id: "7" finds it and "8" finds nothing.
        AppPreferences.setLoginUserID(context, "7");
        StickerDatabaseHelper db = new StickerDatabaseHelper(context);
        long packId = db.addStickerPackOwn(new OwnStickerPack("pack-1", "Cats"), context);
        for (String name : new String[]{"a.webp", "b.webp", "c.webp"}) {
            StickerFile sticker = new StickerFile();
            // The long row id returned above is narrowed to int here and in the later lookups, so
            // the stickers and the queries use the same pack id.
            sticker.setPackID((int) packId);
            sticker.setFileName(name);
            sticker.setIdentifier("pack-1");
            db.addStickerOwn(sticker);
        }

        List<OwnStickerPack> packs = db.getAllstickersOwnRaw("7");
        assertEquals(1, packs.size());
        assertEquals("Cats", packs.get(0).getName());
        assertEquals(3, packs.get(0).getStickers().size());
        // Index 1 holding "b.webp" shows the stickers come back in insertion order.
        assertEquals("b.webp", db.getOwnStickers((int) packId).get(1).getFileName());
        assertTrue(db.getAllstickersOwnRaw("8").isEmpty());
        // found by its id among the user's packs
        db.addStickerPackOwn(new OwnStickerPack("pack-2", "Dogs"), context);
        OwnStickerPack pack = db.getStickersFromID((int) packId, "7");
        assertEquals("Cats", pack.getName());
        assertEquals(3, pack.getStickers().size());

        assertTrue(db.deleteOwnStickerPackFormOwn("pack-1", "7"));
        assertTrue(db.getOwnStickers((int) packId).isEmpty());
    }
}
