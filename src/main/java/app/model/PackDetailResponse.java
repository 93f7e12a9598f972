/*
 * Maps the JSON reply for a single pack onto Java objects through Gson field annotations. The
 * outer envelope has a status, a message and a data object. The pack's own fields are in PackInfo,
 * and its stickers form a list of StickerSummary entries. Every class holds only fields with plain
 * getters and setters, so no value is checked or converted after parsing.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PackDetailResponse implements Serializable {

    /**
     * Null when the reply has no data key, so check it before reading any pack field.
     */
    @Expose
    @SerializedName("data")
    private PackInfo data;
    /**
     * Message text from the server, kept exactly as received.
     */
    @Expose
    @SerializedName("msg")
    private String msg;
    /**
     * A primitive int, so a missing status reads as 0 rather than null, and comparing it with a
     * value such as 200 needs no unboxing.
     */
    @Expose
    @SerializedName("status")
    private int status;

    /**
     * Returns the stored PackInfo object itself, so changes made through its setters are seen by
     * every holder of this response.
     */
    public PackInfo getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Setters only assign. Gson does not need them, because it writes the fields directly by
     * reflection.
     */
    public void setData(PackInfo data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Pack details as sent by the server. Counts, flags and ids all arrive as strings and are not
     * parsed here, so callers must convert them and handle nulls.
     */
    public static class PackInfo implements Serializable {

        /**
         * Store links are held as raw strings; nothing here checks that they are well-formed URLs.
         */
        @Expose
        @SerializedName("android_playstore_link")
        private String android_playstore_link;
        @Expose
        @SerializedName("ios_appstore_link")
        private String ios_appstore_link;
        /**
         * No boolean parsing happens here. Boolean.parseBoolean, for example, returns true only
         * for "true" in any case, so a value of "1" would read as false.
         */
        @Expose
        @SerializedName("is_like")
        private String is_like;
        @Expose
        @SerializedName("is_user_verified")
        private String is_user_verified;
        @Expose
        @SerializedName("license_agreement_website")
        private String license_agreement_website;
        /**
         * The key is "post_Id" with a capital I. A reply that sends "post_id" leaves this null,
         * because Gson keys are case-sensitive.
         */
        @Expose
        @SerializedName("post_Id")
        private String post_Id;
        /**
         * Declared as List<Object>, so Gson fills it with generic values: JSON objects become
         * maps, numbers become Double and strings stay String. Readers must cast each element.
         */
        @Expose
        @SerializedName("post_category_Data")
        private List<Object> post_category_Data;
        @Expose
        @SerializedName("post_comments")
        private String post_comments;
        @Expose
        @SerializedName("post_description")
        private String post_description;
        /**
         * Integer.parseInt("1200") gives 1200, but null or text such as "1.2k" throws
         * NumberFormatException, so parsing this and the other count fields needs a guard.
         */
        @Expose
        @SerializedName("post_downloads")
        private String post_downloads;
        @Expose
        @SerializedName("post_like")
        private String post_like;
        /**
         * Size as text; no unit is recorded in this class.
         */
        @Expose
        @SerializedName("post_size")
        private String post_size;
        @Expose
        @SerializedName("post_stickers")
        private String post_stickers;
        /**
         * Tags stay as one string; any splitting is left to the caller.
         */
        @Expose
        @SerializedName("post_tags")
        private String post_tags;
        @Expose
        @SerializedName("post_title")
        private String post_title;
        @Expose
        @SerializedName("post_type_Id")
        private String post_type_Id;
        @Expose
        @SerializedName("privacy_policy_website")
        private String privacy_policy_website;
        @Expose
        @SerializedName("profile_photo")
        private String profile_photo;
        @Expose
        @SerializedName("publisher_email")
        private String publisher_email;
        @Expose
        @SerializedName("publisher_website")
        private String publisher_website;
        @Expose
        @SerializedName("sticker_pack_wall")
        private String sticker_pack_wall;
        @Expose
        @SerializedName("sticker_pack_zip")
        private String sticker_pack_zip;
        @Expose
        @SerializedName("sticker_publisher")
        private String sticker_publisher;
        /**
         * The generic parameter names the element type, so Gson builds StickerSummary objects
         * here, unlike the untyped post_category_Data.
         */
        @Expose
        @SerializedName("stickers")
        private List<StickerSummary> stickers;
        /**
         * user_Id and user_name map two separate keys, and either may be null on its own.
         */
        @Expose
        @SerializedName("user_Id")
        private String user_Id;
        @Expose
        @SerializedName("user_name")
        private String user_name;

        public String getAndroid_playstore_link() {
            return android_playstore_link;
        }

        public String getIos_appstore_link() {
            return ios_appstore_link;
        }

        public String getIs_like() {
            return is_like;
        }

        public String getIs_user_verified() {
            return is_user_verified;
        }

        public String getLicense_agreement_website() {
            return license_agreement_website;
        }

        public String getPost_Id() {
            return post_Id;
        }

        /**
         * Returns the parsed list as stored, not a copy.
         */
        public List<Object> getPost_category_Data() {
            return post_category_Data;
        }

        public String getPost_comments() {
            return post_comments;
        }

        public String getPost_description() {
            return post_description;
        }

        public String getPost_downloads() {
            return post_downloads;
        }

        public String getPost_like() {
            return post_like;
        }

        public String getPost_size() {
            return post_size;
        }

        public String getPost_stickers() {
            return post_stickers;
        }

        public String getPost_tags() {
            return post_tags;
        }

        public String getPost_title() {
            return post_title;
        }

        public String getPost_type_Id() {
            return post_type_Id;
        }

        public String getPrivacy_policy_website() {
            return privacy_policy_website;
        }

        public String getProfile_photo() {
            return profile_photo;
        }

        public String getPublisher_email() {
            return publisher_email;
        }

        public String getPublisher_website() {
            return publisher_website;
        }

        public String getSticker_pack_wall() {
            return sticker_pack_wall;
        }

        public String getSticker_pack_zip() {
            return sticker_pack_zip;
        }

        public String getSticker_publisher() {
            return sticker_publisher;
        }

        /**
         * Returns the stored list, which is null rather than empty when the key is missing.
         */
        public List<StickerSummary> getStickers() {
            return stickers;
        }

        public String getUser_Id() {
            return user_Id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setAndroid_playstore_link(String android_playstore_link) {
            this.android_playstore_link = android_playstore_link;
        }

        public void setIos_appstore_link(String ios_appstore_link) {
            this.ios_appstore_link = ios_appstore_link;
        }

        public void setIs_like(String is_like) {
            this.is_like = is_like;
        }

        public void setIs_user_verified(String is_user_verified) {
            this.is_user_verified = is_user_verified;
        }

        public void setLicense_agreement_website(String license_agreement_website) {
            this.license_agreement_website = license_agreement_website;
        }

        public void setPost_Id(String post_Id) {
            this.post_Id = post_Id;
        }

        public void setPost_category_Data(List<Object> post_category_Data) {
            this.post_category_Data = post_category_Data;
        }

        public void setPost_comments(String post_comments) {
            this.post_comments = post_comments;
        }

        public void setPost_description(String post_description) {
            this.post_description = post_description;
        }

        public void setPost_downloads(String post_downloads) {
            this.post_downloads = post_downloads;
        }

        public void setPost_like(String post_like) {
            this.post_like = post_like;
        }

        public void setPost_size(String post_size) {
            this.post_size = post_size;
        }

        public void setPost_stickers(String post_stickers) {
            this.post_stickers = post_stickers;
        }

        public void setPost_tags(String post_tags) {
            this.post_tags = post_tags;
        }

        public void setPost_title(String post_title) {
            this.post_title = post_title;
        }

        public void setPost_type_Id(String post_type_Id) {
            this.post_type_Id = post_type_Id;
        }

        public void setPrivacy_policy_website(String privacy_policy_website) {
            this.privacy_policy_website = privacy_policy_website;
        }

        public void setProfile_photo(String profile_photo) {
            this.profile_photo = profile_photo;
        }

        public void setPublisher_email(String publisher_email) {
            this.publisher_email = publisher_email;
        }

        public void setPublisher_website(String publisher_website) {
            this.publisher_website = publisher_website;
        }

        public void setSticker_pack_wall(String sticker_pack_wall) {
            this.sticker_pack_wall = sticker_pack_wall;
        }

        public void setSticker_pack_zip(String sticker_pack_zip) {
            this.sticker_pack_zip = sticker_pack_zip;
        }

        public void setSticker_publisher(String sticker_publisher) {
            this.sticker_publisher = sticker_publisher;
        }

        public void setStickers(List<StickerSummary> stickers) {
            this.stickers = stickers;
        }

        public void setUser_Id(String user_Id) {
            this.user_Id = user_Id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

    }

    /**
     * Pairs a sticker id with a name from the stickers array. Both are strings, so the id must be
     * parsed before any numeric use.
     */
    public static class StickerSummary implements Serializable {

        @Expose
        @SerializedName("sticker_Id")
        private String sticker_Id;
        @Expose
        @SerializedName("sticker_name")
        private String sticker_name;

        public String getSticker_Id() {
            return sticker_Id;
        }

        public String getSticker_name() {
            return sticker_name;
        }

        public void setSticker_Id(String sticker_Id) {
            this.sticker_Id = sticker_Id;
        }

        public void setSticker_name(String sticker_name) {
            this.sticker_name = sticker_name;
        }

    }
}
