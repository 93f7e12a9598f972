/*
 * Maps a JSON reply whose data is a flat list of users with follow details, beside a message and a
 * status code. Each user carries names, email, photo, id, a follow marker and a follower count,
 * all as strings read by their @SerializedName keys. Two booleans on each user have no JSON key,
 * so a parsed list starts with both false. There is no per-page size or total in this reply; the
 * list is the whole data value.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FollowerListResponse implements Serializable {
    @SerializedName("data")
    @Expose
    private List<FollowUser> data;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("status")
    @Expose
    private Integer status;

    public List<FollowUser> getData() {
        return this.data;
    }

    public String getMsg() {
        return this.msg;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setData(List<FollowUser> list) {
        this.data = list;
    }

    public void setMsg(String str) {
        this.msg = str;
    }

    public void setStatus(Integer num) {
        this.status = num;
    }

    public static class FollowUser implements Serializable {
        @SerializedName("first_name")
        @Expose
        private String first_name;
        boolean isFollowLoading = false;
        /**
         * No JSON key feeds it; as a boolean field it defaults to false until setLoading is
         * called.
         */
        private boolean isLoading;
        /**
         * A string rather than a boolean, so a caller checks its text value instead of testing it
         * as true or false.
         */
        @SerializedName("is_follow")
        @Expose
        private String is_follow;
        @SerializedName("last_name")
        @Expose
        private String last_name;
        @SerializedName("profile_photo")
        @Expose
        private String profile_photo;
        /**
         * Also a string; turning it into a number needs parsing, e.g. "12" to 12.
         */
        @SerializedName("total_followers")
        @Expose
        private String total_followers;
        @SerializedName("user_Id")
        @Expose
        private String user_Id;
        @SerializedName("user_email")
        @Expose
        private String user_email;
        @SerializedName("user_name")
        @Expose
        private String user_name;

        public String getFirst_name() {
            return this.first_name;
        }

        public String getIs_follow() {
            return this.is_follow;
        }

        public String getLast_name() {
            return this.last_name;
        }

        public String getProfile_photo() {
            return this.profile_photo;
        }

        public String getTotal_followers() {
            return this.total_followers;
        }

        public String getUser_Id() {
            return this.user_Id;
        }

        public String getUser_email() {
            return this.user_email;
        }

        public String getUser_name() {
            return this.user_name;
        }

        public boolean isFollowLoading() {
            return this.isFollowLoading;
        }

        public boolean isLoading() {
            return this.isLoading;
        }

        public void setFirst_name(String str) {
            this.first_name = str;
        }

        public void setFollowLoading(boolean z) {
            this.isFollowLoading = z;
        }

        public void setIs_follow(String str) {
            this.is_follow = str;
        }

        public void setLast_name(String str) {
            this.last_name = str;
        }

        public void setLoading(boolean z) {
            this.isLoading = z;
        }

        public void setProfile_photo(String str) {
            this.profile_photo = str;
        }

        public void setTotal_followers(String str) {
            this.total_followers = str;
        }

        public void setUser_Id(String str) {
            this.user_Id = str;
        }

        public void setUser_email(String str) {
            this.user_email = str;
        }

        public void setUser_name(String str) {
            this.user_name = str;
        }
    }
}
