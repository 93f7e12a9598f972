/*
 * Models a paged list of video posts: status and msg around a data page holding the page size, a
 * total count as text and the post records. Each record carries its creation time, title,
 * description, poster name and photo, sticker pack image, sticker count and video and thumbnail
 * paths, all as received. Gson fills everything from the @SerializedName keys by reflection; the
 * isAd flag on each record is not tied to any annotated key and is set through setAd. All classes
 * implement Serializable, so a whole page can be passed as one object.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoPostResponse implements Serializable {

    @Expose
    @SerializedName("data")
    private VideoPostPage data;

    @Expose
    @SerializedName("msg")
    private String msg;

    /**
     * Primitive, so a missing "status" key reads as 0 and cannot be told apart from an explicit 0.
     */
    @Expose
    @SerializedName("status")
    private int status;

    public VideoPostPage getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setData(VideoPostPage data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class VideoPostPage implements Serializable {

        /**
         * A JSON 10 or "10" fills this int; any non-numeric value makes Gson throw
         * JsonSyntaxException for the whole response.
         */
        @Expose
        @SerializedName("per_page_records")
        private int per_page_records;

        /**
         * Null when the key is absent or null and empty for [], so callers must check both; Gson
         * fills it with an ArrayList, which keeps the page serializable.
         */
        @Expose
        @SerializedName("records")
        private List<VideoPost> records;

        /**
         * Text while per_page_records is an int: a JSON 37 or "37" is stored as "37" and must be
         * parsed before arithmetic with the page size.
         */
        @Expose
        @SerializedName("total_records")
        private String total_records;

        public int getPer_page_records() {
            return per_page_records;
        }

        public List<VideoPost> getRecords() {
            return records;
        }

        public String getTotal_records() {
            return total_records;
        }

        public void setPer_page_records(int per_page_records) {
            this.per_page_records = per_page_records;
        }

        public void setRecords(List<VideoPost> records) {
            this.records = records;
        }

        public void setTotal_records(String total_records) {
            this.total_records = total_records;
        }
    }

    public static class VideoPost implements Serializable {

        private boolean isAd;

        public boolean isAd() {
            return isAd;
        }

        public void setAd(boolean ad) {
            isAd = ad;
        }

        /**
         * Kept as the server's text; this class does no date parsing or formatting.
         */
        @Expose
        @SerializedName("created_on")
        private String created_on;

        @Expose
        @SerializedName("post_Id")
        private String post_Id;

        @Expose
        @SerializedName("post_description")
        private String post_description;

        @Expose
        @SerializedName("post_title")
        private String post_title;

        @Expose
        @SerializedName("profile_photo")
        private String profile_photo;

        @Expose
        @SerializedName("sticker_pack_wall")
        private String sticker_pack_wall;

        /**
         * The only numeric field in a record; a missing key leaves 0 and a non-numeric value fails
         * the whole parse.
         */
        @Expose
        @SerializedName("total_stickers")
        private int total_stickers;

        @Expose
        @SerializedName("user_name")
        private String user_name;

        /**
         * Stored verbatim, like video_thumb_path; no URL building or checking happens here, so
         * callers get exactly what the server sent, or null when the key is absent.
         */
        @Expose
        @SerializedName("video_path")
        private String video_path;

        @Expose
        @SerializedName("video_thumb_path")
        private String video_thumb_path;

        /**
         * Getters return the stored references directly, so a null from a missing key reaches the
         * caller unchanged.
         */
        public String getCreated_on() {
            return created_on;
        }

        public String getPost_Id() {
            return post_Id;
        }

        public String getPost_description() {
            return post_description;
        }

        public String getPost_title() {
            return post_title;
        }

        public String getProfile_photo() {
            return profile_photo;
        }

        public String getSticker_pack_wall() {
            return sticker_pack_wall;
        }

        public int getTotal_stickers() {
            return total_stickers;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getVideo_path() {
            return video_path;
        }

        public String getVideo_thumb_path() {
            return video_thumb_path;
        }

        /**
         * Setters change only this object; Gson does not call them while reading.
         */
        public void setCreated_on(String created_on) {
            this.created_on = created_on;
        }

        public void setPost_Id(String post_Id) {
            this.post_Id = post_Id;
        }

        public void setPost_description(String post_description) {
            this.post_description = post_description;
        }

        public void setPost_title(String post_title) {
            this.post_title = post_title;
        }

        public void setProfile_photo(String profile_photo) {
            this.profile_photo = profile_photo;
        }

        public void setSticker_pack_wall(String sticker_pack_wall) {
            this.sticker_pack_wall = sticker_pack_wall;
        }

        public void setTotal_stickers(int total_stickers) {
            this.total_stickers = total_stickers;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setVideo_path(String video_path) {
            this.video_path = video_path;
        }

        public void setVideo_thumb_path(String video_thumb_path) {
            this.video_thumb_path = video_thumb_path;
        }
    }
}
