/*
 * Models a paged category search result: the envelope holds status and msg, and data holds one
 * page with its page size, a total count and the list of category records. Gson builds the whole
 * tree from the @SerializedName keys by reflection. Each record also has an isAd flag that is not
 * tied to any annotated key and is changed through setAd.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchCategoryResponse implements Serializable {

    @Expose
    @SerializedName("data")
    private PostCategoryPage data;

    @Expose
    @SerializedName("msg")
    private String msg;

    /**
     * Primitive, so a missing "status" key reads as 0, which callers cannot tell apart from an
     * explicit 0.
     */
    @Expose
    @SerializedName("status")
    private int status;

    public PostCategoryPage getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setData(PostCategoryPage data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class PostCategoryPage implements Serializable {

        /**
         * Gson accepts a JSON 20 or a quoted "20" here; a non-numeric value makes it throw
         * JsonSyntaxException for the whole response.
         */
        @Expose
        @SerializedName("per_page_records")
        private int per_page_records;

        /**
         * Null when the key is absent or null, and an empty list when the server sends [], so
         * callers iterating it need both checks; Gson fills a List field with an ArrayList, which
         * keeps the page serializable.
         */
        @Expose
        @SerializedName("records")
        private List<PostCategory> records;

        /**
         * Text while the page size is an int: a JSON 45 or "45" is stored as "45", so it must be
         * parsed before any arithmetic with per_page_records.
         */
        @Expose
        @SerializedName("total_records")
        private String total_records;

        public int getPer_page_records() {
            return per_page_records;
        }

        public List<PostCategory> getRecords() {
            return records;
        }

        public String getTotal_records() {
            return total_records;
        }

        public void setPer_page_records(int per_page_records) {
            this.per_page_records = per_page_records;
        }

        public void setRecords(List<PostCategory> records) {
            this.records = records;
        }

        public void setTotal_records(String total_records) {
            this.total_records = total_records;
        }
    }

    public static class PostCategory implements Serializable {

        private boolean isAd;

        public boolean isAd() {
            return isAd;
        }

        public void setAd(boolean ad) {
            isAd = ad;
        }

        @Expose
        @SerializedName("post_category_Id")
        private String post_category_Id;

        @Expose
        @SerializedName("post_category_image")
        private String post_category_image;

        @Expose
        @SerializedName("post_category_name")
        private String post_category_name;

        public String getPost_category_Id() {
            return post_category_Id;
        }

        public String getPost_category_image() {
            return post_category_image;
        }

        public String getPost_category_name() {
            return post_category_name;
        }

        public String getPost_text() {
            return post_text;
        }

        public void setPost_category_Id(String post_category_Id) {
            this.post_category_Id = post_category_Id;
        }

        public void setPost_category_image(String post_category_image) {
            this.post_category_image = post_category_image;
        }

        public void setPost_category_name(String post_category_name) {
            this.post_category_name = post_category_name;
        }

        public void setPost_text(String post_text) {
            this.post_text = post_text;
        }

        /**
         * Declared after the accessors but mapped the same way, since Gson matches fields by key,
         * not by declaration order.
         */
        @Expose
        @SerializedName("post_text")
        private String post_text;

    }
}
