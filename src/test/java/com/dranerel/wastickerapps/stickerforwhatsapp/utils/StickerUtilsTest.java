/*
 * Exercises three StickerUtils helpers on Robolectric, giving each fixed input and checking the
 * exact output. One zips a folder's files into an archive, one shortens counts with k, M and B
 * suffixes, and one wraps a string array as a request body.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class StickerUtilsTest {

    @Test
    public void zipHoldsTheFilesOfItsFolder() throws Exception {
        // As PublishWallActivity does: files/<identifier>/raw zipped into files/<identifier>/raw.zip
        File pack = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pack-3");
        File raw = new File(pack, "raw");
        // mkdirs creates both pack-3 and raw in one call, so the files written below have a parent
        // folder.
        raw.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            FileOutputStream out = new FileOutputStream(new File(raw, name));
            out.write(name.getBytes("UTF-8"));
            out.close();
        }

        StickerUtils.zip(raw.getAbsolutePath(), pack + File.separator + "raw.zip");

        ZipFile zip = new ZipFile(new File(pack, "raw.zip"));
        List<String> names = new ArrayList<>();
        for (ZipEntry entry : Collections.list(zip.entries())) {
            names.add(entry.getName());
        }
        Collections.sort(names);
        // Entries carry bare file names with no raw/ prefix; sorting first makes the check
        // independent of the order in which zip writes them.
        assertEquals(java.util.Arrays.asList("a.png", "b.png"), names);
        // Each file holds its own name as UTF-8, so "b.png" has an uncompressed size of 5 bytes.
        assertEquals(5, zip.getEntry("b.png").getSize());
        zip.close();
    }

    @Test
    public void formatCutsToOneDecimalAtEachThousandStep() {
        assertEquals("999", StickerUtils.format(999));
        assertEquals("1k", StickerUtils.format(1000));
        // 1999 gives "1.9k", not "2k", and 999999 stays "999.9k" rather than "1M", so the decimal
        // is cut, not rounded; 1250000000 likewise gives "1.2B", and a negative count passes
        // through unchanged.
        assertEquals("1.9k", StickerUtils.format(1999));
        assertEquals("999.9k", StickerUtils.format(999999));
        assertEquals("2M", StickerUtils.format(2000000));
        assertEquals("1.2B", StickerUtils.format(1250000000));
        assertEquals("-1", StickerUtils.format(-1));
    }

    @Test
    public void arrayPartKeepsEachValueWhole() throws Exception {
        Buffer sent = new Buffer();
        // writeTo copies the body's bytes into an okio Buffer, so the test reads exactly what the
        // request would send.
        StickerUtils.toRequestBodyArray(new String[]{"3", "a,b", "say \"hi\""}).writeTo(sent);

        // Parsing the body back as a JSON string array shows that a comma or quotes inside a value
        // leave it as one whole element.
        assertArrayEquals(new String[]{"3", "a,b", "say \"hi\""}, new Gson().fromJson(sent.readUtf8(), String[].class));
    }
}
