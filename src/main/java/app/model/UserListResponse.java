/*
 * Maps a JSON reply carrying one page of users: status and message at the top, then a page with
 * the per-page size, a total count as a string and the user records. Each user has names, email,
 * photo, id and a follow marker from the JSON, plus two flags with no JSON key that start false.
 * Those flags change only through their setters or, for isFollowLoading, by direct access within
 * the package. The page accessors use camel-case method names over snake_case fields and keys, as
 * the comment reply does. Unlike the follower list reply, the users here have no follower count
 * and the data is paged.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserListResponse implements Serializable {
    @SerializedName("data")
    @Expose
    private UserPage data;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Boxed Integer that is null when absent, so unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public UserPage getData() {
        return this.data;
    }

    public String getMsg() {
        return this.msg;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setData(UserPage userPage) {
        this.data = userPage;
    }

    public void setMsg(String str) {
        this.msg = str;
    }

    public void setStatus(Integer num) {
        this.status = num;
    }

    public static class UserItem implements Serializable {
        @SerializedName("first_name")
        @Expose
        private String first_name;
        /**
         * Package-private with no JSON key, so it is false after parsing and can be set either by
         * setFollowLoading or by other code in app.model.
         */
        boolean isFollowLoading = false;
        /**
         * Set only through setAd; nothing in the JSON maps to it, so every parsed user reads
         * false.
         */
        private boolean isAd;
        @SerializedName("is_follow")
        @Expose
        private String is_follow;
        @SerializedName("last_name")
        @Expose
        private String last_name;
        @SerializedName("profile_photo")
        @Expose
        private String profile_photo;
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

        public String getUser_Id() {
            return this.user_Id;
        }

        public String getUser_email() {
            return this.user_email;
        }

        public String getUser_name() {
            return this.user_name;
        }

        public boolean isAd() {
            return this.isAd;
        }

        public boolean isFollowLoading() {
            return this.isFollowLoading;
        }

        public void setAd(boolean z) {
            this.isAd = z;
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

        public void setProfile_photo(String str) {
            this.profile_photo = str;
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

    public static class UserPage implements Serializable {
        /**
         * Primitive, so a missing key yields 0.
         */
        @SerializedName("per_page_records")
        @Expose
        private int per_page_records;
        @SerializedName("records")
        @Expose
        private List<UserItem> records;
        /**
         * Sent as a string, so parse it before comparing with the size of the record list, e.g.
         * "75" to 75.
         */
        @SerializedName("total_records")
        @Expose
        private String total_records;

        public int getPerPageRecords() {
            return this.per_page_records;
        }

        public List<UserItem> getRecords() {
            return this.records;
        }

        public String getTotalRecords() {
            return this.total_records;
        }

        public void setPerPageRecords(int i) {
            this.per_page_records = i;
        }

        public void setRecords(List<UserItem> list) {
            this.records = list;
        }

        public void setTotalRecords(String str) {
            this.total_records = str;
        }
    }
}
