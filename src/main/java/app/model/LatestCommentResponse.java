/*
 * Maps a JSON reply whose data is a single comment object rather than a list or a page: its text,
 * date, poster name and poster photo, all strings. Gson fills status, message and data by their
 * @SerializedName keys. Both types implement Serializable, so the reply can travel through Java
 * serialization in one piece.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LatestCommentResponse implements Serializable {
    @SerializedName("data")
    @Expose
    private CommentDetail data;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Boxed Integer, so null is possible when the key is absent.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    /**
     * May be null if the reply has no "data" key; check before reading the comment fields.
     */
    public CommentDetail getData() {
        return this.data;
    }

    public String getMsg() {
        return this.msg;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setData(CommentDetail commentDetail) {
        this.data = commentDetail;
    }

    public void setMsg(String str) {
        this.msg = str;
    }

    public void setStatus(Integer num) {
        this.status = num;
    }

    public static class CommentDetail implements Serializable {
        @SerializedName("comment_text")
        @Expose
        private String comment_text;
        /**
         * Mapped from the key "date" and kept as the raw string; no date parsing is done here.
         */
        @SerializedName("date")
        @Expose
        private String date;
        @SerializedName("profile_photo")
        @Expose
        private String profile_photo;
        @SerializedName("user_name")
        @Expose
        private String user_name;

        public String getComment_text() {
            return this.comment_text;
        }

        public String getDate() {
            return this.date;
        }

        public String getProfile_photo() {
            return this.profile_photo;
        }

        public String getUser_name() {
            return this.user_name;
        }

        public void setComment_text(String str) {
            this.comment_text = str;
        }

        public void setDate(String str) {
            this.date = str;
        }

        public void setProfile_photo(String str) {
            this.profile_photo = str;
        }

        public void setUser_name(String str) {
            this.user_name = str;
        }
    }
}
