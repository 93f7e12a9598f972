/*
 * Maps a JSON reply whose data is a flat list of buckets, each a string key with its document
 * count, beside a message and a status code. Gson fills the fields by their @SerializedName keys,
 * and both types implement Serializable.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BucketResponse implements Serializable {
    @SerializedName("data")
    @Expose
    private List<Bucket> data;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Boxed Integer, so a missing "status" key leaves null, and unboxing it into an int throws
     * NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public List<Bucket> getData() {
        return this.data;
    }

    public String getMsg() {
        return this.msg;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setData(List<Bucket> list) {
        this.data = list;
    }

    public void setMsg(String str) {
        this.msg = str;
    }

    public void setStatus(Integer num) {
        this.status = num;
    }

    public static class Bucket implements Serializable {
        /**
         * Primitive, so a bucket without "doc_count" reads as 0.
         */
        @SerializedName("doc_count")
        @Expose
        private int doc_count;
        @SerializedName("key")
        @Expose
        private String key;

        public int getDoc_count() {
            return this.doc_count;
        }

        public String getKey() {
            return this.key;
        }

        public void setDoc_count(int i) {
            this.doc_count = i;
        }

        public void setKey(String str) {
            this.key = str;
        }
    }
}
