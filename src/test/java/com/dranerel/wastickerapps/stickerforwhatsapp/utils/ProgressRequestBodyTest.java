/*
 * Writes a 5000-byte file, then has ProgressRequestBody copy it into an okio Buffer. The test
 * checks that the body reports the given content type and the file length, and sends the exact
 * bytes. The progress values passed to the callback must be more than one, strictly rising, and
 * end at 100.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ProgressRequestBodyTest {

    @Test
    public void uploadSendsTheFileAndReportsRisingProgressTo100() throws Exception {
        File zip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "raw.zip");
        byte[] content = new byte[5000];
        for (int i = 0; i < content.length; i++) {
            // The byte cast wraps every 256 (i = 256 gives 0), so the content varies and a
            // reordering would be caught.
            content[i] = (byte) i;
        }
        FileOutputStream out = new FileOutputStream(zip);
        out.write(content);
        out.close();
        List<Integer> reported = new ArrayList<>();

        // Each progress value the body reports is appended to the list.
        ProgressRequestBody body = new ProgressRequestBody(zip, "application/zip", reported::add);
        Buffer sent = new Buffer();
        body.writeTo(sent);

        assertEquals("application/zip", body.contentType().toString());
        assertEquals(5000, body.contentLength());
        assertEquals(new Buffer().write(content).readByteString(), sent.readByteString());
        assertTrue(reported.size() > 1);
        for (int i = 1; i < reported.size(); i++) {
            // Each value must exceed the one before; a repeated value fails.
            assertTrue(reported.get(i) > reported.get(i - 1));
        }
        assertEquals(100, (int) reported.get(reported.size() - 1));
    }
}
