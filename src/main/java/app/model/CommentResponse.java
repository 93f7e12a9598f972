/*
 * Maps a JSON reply carrying one page of comments: status and message at the top, then a page
 * object with the per-page size, a total count sent as a string, and the list of comments. Each
 * comment holds its date, text, poster name and photo as strings taken unparsed from the JSON. The
 * page getters and setters use camel-case names while the fields and JSON keys stay snake_case.
 * Renaming a method therefore does not change the mapping; only the @SerializedName value does.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommentResponse implements Serializable {
    @SerializedName("data")
    @Expose
    private CommentPage data;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Integer rather than int, so a missing key gives null; null-check it before unboxing or
     * comparing with an int.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public CommentPage getData() {
        return this.data;
    }

    public String getMsg() {
        return this.msg;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setData(CommentPage commentPage) {
        this.data = commentPage;
    }

    public void setMsg(String str) {
        this.msg = str;
    }

    public void setStatus(Integer num) {
        this.status = num;
    }

    public static class Comment implements Serializable {
        @SerializedName("comment_date")
        @Expose
        private String comment_date;
        @SerializedName("comment_text")
        @Expose
        private String comment_text;
        /**
         * Not tied to any JSON key, so it stays false after parsing; setAd is the only way it
         * becomes true.
         */
        private boolean isAd;
        @SerializedName("profile_photo")
        @Expose
        private String profile_photo;
        @SerializedName("user_name")
        @Expose
        private String user_name;

        public String getComment_date() {
            return this.comment_date;
        }

        public String getComment_text() {
            return this.comment_text;
        }

        public String getProfile_photo() {
            return this.profile_photo;
        }

        public String getUser_name() {
            return this.user_name;
        }

        public boolean isAd() {
            return this.isAd;
        }

        public void setAd(boolean z) {
            this.isAd = z;
        }

        public void setComment_date(String str) {
            this.comment_date = str;
        }

        public void setComment_text(String str) {
            this.comment_text = str;
        }

        public void setProfile_photo(String str) {
            this.profile_photo = str;
        }

        public void setUser_name(String str) {
            this.user_name = str;
        }
    }

    public static class CommentPage implements Serializable {
        @SerializedName("per_page_records")
        @Expose
        private int per_page_records;
        @SerializedName("records")
        @Expose
        private List<Comment> records;
        /**
         * Kept as the raw string from the JSON; getTotalRecords returns it unparsed, so "120" must
         * be converted before any arithmetic.
         */
        @SerializedName("total_records")
        @Expose
        private String total_records;

        public int getPerPageRecords() {
            return this.per_page_records;
        }

        public List<Comment> getRecords() {
            return this.records;
        }

        public String getTotalRecords() {
            return this.total_records;
        }

        public void setPerPageRecords(int i) {
            this.per_page_records = i;
        }

        public void setRecords(List<Comment> list) {
            this.records = list;
        }

        public void setTotalRecords(String str) {
            this.total_records = str;
        }
    }
}
