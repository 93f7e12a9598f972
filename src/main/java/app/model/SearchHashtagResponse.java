/*
 * Models a paged hashtag search result: status and msg around a data page that holds the page
 * size, a total count as text, and a list of hashtags, each with a usage count. Gson builds the
 * tree from the @SerializedName keys; the per-record isAd flag is not filled from any annotated
 * key.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchHashtagResponse implements Serializable {

    @Expose
    @SerializedName("data")
    private HashtagPage data;

    @Expose
    @SerializedName("msg")
    private String msg;

    /**
     * Boxed unlike the int status in the other search responses, so a missing key gives null and
     * unboxing it throws NullPointerException.
     */
    @Expose
    @SerializedName("status")
    private Integer status;

    public HashtagPage getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(HashtagPage data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public static class HashtagPage implements Serializable {

        @Expose
        @SerializedName("per_page_records")
        private int per_page_records;

        /**
         * Null when the key is missing and empty for [], so callers must handle both before
         * iterating.
         */
        @Expose
        @SerializedName("records")
        private List<Hashtag> records;

        /**
         * A JSON 120 or "120" is stored as "120" and must be parsed before comparing with
         * per_page_records.
         */
        @Expose
        @SerializedName("total_records")
        private String total_records;

        public int getPer_page_records() {
            return per_page_records;
        }

        public List<Hashtag> getRecords() {
            return records;
        }

        public String getTotal_records() {
            return total_records;
        }

        public void setPer_page_records(int per_page_records) {
            this.per_page_records = per_page_records;
        }

        public void setRecords(List<Hashtag> records) {
            this.records = records;
        }

        public void setTotal_records(String total_records) {
            this.total_records = total_records;
        }
    }

    public static class Hashtag implements Serializable {

        private boolean isAd;

        public boolean isAd() {
            return isAd;
        }

        public void setAd(boolean ad) {
            isAd = ad;
        }

        /**
         * A JSON number or numeric string fills this int; a missing key leaves 0, and a
         * non-numeric value makes Gson throw JsonSyntaxException.
         */
        @Expose
        @SerializedName("count")
        private int count;

        @Expose
        @SerializedName("hashtag")
        private String hashtag;

        public int getCount() {
            return count;
        }

        public String getHashtag() {
            return hashtag;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setHashtag(String hashtag) {
            this.hashtag = hashtag;
        }
    }
}
