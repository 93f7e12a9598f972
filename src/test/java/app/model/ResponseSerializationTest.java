/*
 * Parses sample server JSON into three response types with Gson, passes each through Java
 * serialization, and reads a nested field from the copy. Serializing an object graph fails with
 * NotSerializableException if any object reached from it is not Serializable. So these checks
 * cover the nested data and record types as well as the outer responses.
 */
package app.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Parsed responses, as the server sends them, go through Java serialization (an extra, saved state) whole. */
public class ResponseSerializationTest {

    /**
     * Writes to an in-memory byte array and reads a new object graph back out. The first try block
     * closes, and so flushes, the output stream before its bytes are read.
     */
    private static <T> T copy(T value) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            // The cast is unchecked, so a wrong type would only fail where the result is used.
            @SuppressWarnings("unchecked")
            T read = (T) in.readObject();
            return read;
        }
    }

    @Test
    public void commentPageWithItsComments() throws Exception {
        CommentResponse response = new Gson().fromJson("{\"status\":200,\"msg\":\"ok\",\"data\":{\"per_page_records\":10,\"total_records\":\"1\","
                + "\"records\":[{\"user_name\":\"ann\",\"comment_text\":\"nice pack\",\"comment_date\":\"2024-05-01\"}]}}", CommentResponse.class);
        // Going through getRecords().get(0) exercises the list elements, not just the page
        // wrapper.
        assertEquals("nice pack", copy(response).getData().getRecords().get(0).getComment_text());
    }

    @Test
    public void userWithTheirDetails() throws Exception {
        UserDetailResponse response = new Gson().fromJson("{\"status\":200,\"msg\":\"ok\",\"data\":{\"user_Id\":\"7\",\"user_name\":\"ann\"}}", UserDetailResponse.class);
        assertEquals("ann", copy(response).getData().getUser_name());
    }

    @Test
    public void hashtagBuckets() throws Exception {
        // Here data is a JSON array of buckets, where the other two responses have an object.
        BucketResponse response = new Gson().fromJson("{\"status\":200,\"msg\":\"ok\",\"data\":[{\"key\":\"river\",\"doc_count\":3}]}", BucketResponse.class);
        assertEquals("river", copy(response).getData().get(0).getKey());
    }
}
