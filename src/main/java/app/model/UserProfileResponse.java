/*
 * Models the JSON envelope for one user's profile: status, msg and a data object with names, bio,
 * photo, follower and following counts, a follow flag and post totals. Gson fills the private
 * fields from the @SerializedName keys by reflection, independent of the accessors. Every value in
 * ProfileData is a String, counts included, so numeric use needs parsing by the caller. Both
 * classes implement Serializable so a parsed profile can travel as one object graph.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfileResponse implements Serializable {

    @Expose
    @SerializedName("data")
    private ProfileData data;

    @Expose
    @SerializedName("msg")
    private String msg;

    /**
     * Boxed, so a missing "status" key leaves null; comparing it to an int literal then throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("status")
    private Integer status;

    /**
     * Must stay static for Gson to construct it without an enclosing UserProfileResponse instance.
     */
    public static class ProfileData implements Serializable {

        @Expose
        @SerializedName("first_name")
        private String first_name;

        public String getFirst_name() {
            return first_name;
        }

        /**
         * Counts come back as text: a JSON 12 is stored as "12", so display can use it directly,
         * but summing or comparing needs Integer.parseInt, which throws on null or non-numeric
         * values.
         */
        public String getFollowers() {
            return followers;
        }

        public String getFollowing() {
            return following;
        }

        /**
         * The follow flag is a String, so a JSON true becomes "true" and a JSON 1 becomes "1";
         * callers compare text, not booleans.
         */
        public String getIs_follow() {
            return is_follow;
        }

        public String getIs_user_verified() {
            return is_user_verified;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getProfile_photo() {
            return profile_photo;
        }

        public String getTotalStickerPost() {
            return totalStickerPost;
        }

        public String getTotalVideoPost() {
            return totalVideoPost;
        }

        public String getUser_Id() {
            return user_Id;
        }

        public String getUser_bio() {
            return user_bio;
        }

        public String getUser_email() {
            return user_email;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setFirst_name(String first_name) {
            this.first_name = first_name;
        }

        public void setFollowers(String followers) {
            this.followers = followers;
        }

        public void setFollowing(String following) {
            this.following = following;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }

        public void setIs_user_verified(String is_user_verified) {
            this.is_user_verified = is_user_verified;
        }

        public void setLast_name(String last_name) {
            this.last_name = last_name;
        }

        public void setProfile_photo(String profile_photo) {
            this.profile_photo = profile_photo;
        }

        public void setTotalStickerPost(String totalStickerPost) {
            this.totalStickerPost = totalStickerPost;
        }

        public void setTotalVideoPost(String totalVideoPost) {
            this.totalVideoPost = totalVideoPost;
        }

        public void setUser_Id(String user_Id) {
            this.user_Id = user_Id;
        }

        public void setUser_bio(String user_bio) {
            this.user_bio = user_bio;
        }

        public void setUser_email(String user_email) {
            this.user_email = user_email;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        /**
         * Fields declared after the accessors are mapped the same way, since Gson matches by key,
         * not by position in the class.
         */
        @Expose
        @SerializedName("followers")
        private String followers;

        @Expose
        @SerializedName("following")
        private String following;

        @Expose
        @SerializedName("is_follow")
        private String is_follow;

        @Expose
        @SerializedName("is_user_verified")
        private String is_user_verified;

        @Expose
        @SerializedName("last_name")
        private String last_name;

        @Expose
        @SerializedName("profile_photo")
        private String profile_photo;

        @Expose
        @SerializedName("totalStickerPost")
        private String totalStickerPost;

        @Expose
        @SerializedName("totalVideoPost")
        private String totalVideoPost;

        @Expose
        @SerializedName("user_Id")
        private String user_Id;

        @Expose
        @SerializedName("user_bio")
        private String user_bio;

        @Expose
        @SerializedName("user_email")
        private String user_email;

        @Expose
        @SerializedName("user_name")
        private String user_name;
    }


    /**
     * Null when the response has no "data" object, so callers must check it before reading profile
     * values.
     */
    public ProfileData getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(ProfileData data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
