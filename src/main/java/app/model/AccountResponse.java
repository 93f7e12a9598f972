/*
 * Models the JSON envelope Gson reads for a single account: a numeric status, a text message, and
 * a data object holding one user's fields. Gson fills the private fields directly by reflection
 * using each @SerializedName key, so the getters and setters serve app code and take no part in
 * parsing. Every value inside data is a String, so any conversion to numbers or booleans is left
 * to callers. Both classes implement Serializable, so a parsed response can be passed or stored
 * whole through Java serialization.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountResponse implements Serializable {

    /**
     * Stays null when the JSON has no "data" key or it is null, so callers must check it before
     * reading any account field.
     */
    @Expose
    @SerializedName("data")
    private AccountData data;

    @Expose
    @SerializedName("msg")
    private String msg;

    /**
     * Boxed, so a missing "status" key leaves null rather than 0; comparing getStatus() == 1 in
     * that case unboxes null and throws NullPointerException.
     */
    @Expose
    @SerializedName("status")
    private Integer status;

    /**
     * Kept static so Gson can construct it without an enclosing AccountResponse; a non-static
     * inner class would need an outer instance that Gson cannot supply on its own.
     */
    public static class AccountData implements Serializable {

        @Expose
        @SerializedName("country_Id")
        private String country_Id;

        @Expose
        @SerializedName("created_on")
        private String created_on;

        @Expose
        @SerializedName("first_name")
        private String first_name;

        /**
         * The flag fields are Strings, so Gson stores a JSON true as "true" and a JSON 1 as "1";
         * callers must compare text rather than test a boolean.
         */
        @Expose
        @SerializedName("is_active")
        private String is_active;

        @Expose
        @SerializedName("is_deleted")
        private String is_deleted;

        @Expose
        @SerializedName("is_email_verified")
        private String is_email_verified;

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

        @Expose
        @SerializedName("user_password")
        private String user_password;

        public String getCountry_Id() {
            return country_Id;
        }

        public String getCreated_on() {
            return created_on;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getIs_active() {
            return is_active;
        }

        public String getIs_deleted() {
            return is_deleted;
        }

        public String getIs_email_verified() {
            return is_email_verified;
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

        public String getUser_password() {
            return user_password;
        }

        /**
         * Setters change only this object; Gson writes the fields directly while reading and never
         * calls them.
         */
        public void setCountry_Id(String country_Id) {
            this.country_Id = country_Id;
        }

        public void setCreated_on(String created_on) {
            this.created_on = created_on;
        }

        public void setFirst_name(String first_name) {
            this.first_name = first_name;
        }

        public void setIs_active(String is_active) {
            this.is_active = is_active;
        }

        public void setIs_deleted(String is_deleted) {
            this.is_deleted = is_deleted;
        }

        public void setIs_email_verified(String is_email_verified) {
            this.is_email_verified = is_email_verified;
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

        public void setUser_password(String user_password) {
            this.user_password = user_password;
        }
    }

    /**
     * Returns the same AccountData instance Gson created, so changes made through its setters are
     * seen by every holder of this response.
     */
    public AccountData getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(AccountData data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }


}
