/*
 * Maps the reply for one user: an envelope with message and status whose data is a single
 * UserDetail object rather than a list or page. Gson fills every UserDetail field from its
 * snake_case key as a String, including flags, counts and timestamps. The class does no parsing or
 * validation, so callers convert values themselves, and fields absent from the JSON stay null.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson wrapper for a single user's details. The boxed status is null when the key is absent.
 */
public class UserDetailResponse implements Serializable {

    @SerializedName("data")
    @Expose
    private UserDetail data;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Unboxing it, as in getStatus() == 1, throws NullPointerException when it is null, so test
     * for null first.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public UserDetail getData()
    {
        return data;
    }

    public String getMsg()
    {
        return msg;
    }

    public Integer getStatus()
    {
        return status;
    }

    public void setData(UserDetail data)
    {
        this.data = data;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public void setStatus(Integer status)
    {
        this.status = status;
    }


    public static class UserDetail implements Serializable {

        /**
         * An identifier held as text; no lookup to a country object is done here.
         */
        @SerializedName("country_Id")
        @Expose
        private String country_Id;
        /**
         * Timestamps are kept as the server's text, with no date parsing or time zone handling, so
         * any ordering on them is textual unless the caller parses them first.
         */
        @SerializedName("created_on")
        @Expose
        private String created_on;
        @SerializedName("first_name")
        @Expose
        private String first_name;
        /**
         * Flags such as active, deleted and the two verified states are Strings, so JSON true
         * arrives as "true" and 1 as "1"; comparing them needs the exact text the server uses.
         */
        @SerializedName("is_active")
        @Expose
        private String is_active;
        @SerializedName("is_deleted")
        @Expose
        private String is_deleted;
        @SerializedName("is_email_verified")
        @Expose
        private String is_email_verified;
        @SerializedName("is_user_verified")
        @Expose
        private String is_user_verified;
        @SerializedName("last_name")
        @Expose
        private String last_name;
        @SerializedName("profile_photo")
        @Expose
        private String profile_photo;
        /**
         * A count held as text: Integer.parseInt("150") + 1 gives 151, and a non-numeric value
         * throws NumberFormatException.
         */
        @SerializedName("total_followers")
        @Expose
        private String total_followers;
        @SerializedName("updated_on")
        @Expose
        private String updated_on;
        /**
         * Held as a String, so "7" and "07" are different ids here.
         */
        @SerializedName("user_Id")
        @Expose
        private String user_Id;
        @SerializedName("user_bio")
        @Expose
        private String user_bio;
        @SerializedName("user_email")
        @Expose
        private String user_email;
        @SerializedName("user_name")
        @Expose
        private String user_name;
        /**
         * Whatever the server puts under this key is kept in memory and, being a non-transient
         * field of a Serializable class, is included when the object is serialized.
         */
        @SerializedName("user_password")
        @Expose
        private String user_password;

        public String getCountry_Id()
        {
            return country_Id;
        }

        public String getCreated_on()
        {
            return created_on;
        }

        public String getFirst_name()
        {
            return first_name;
        }

        public String getIs_active()
        {
            return is_active;
        }

        public String getIs_deleted()
        {
            return is_deleted;
        }

        public String getIs_email_verified()
        {
            return is_email_verified;
        }

        public String getIs_user_verified()
        {
            return is_user_verified;
        }

        public String getLast_name()
        {
            return last_name;
        }

        public String getProfile_photo()
        {
            return profile_photo;
        }

        public String getTotal_followers()
        {
            return total_followers;
        }

        public String getUpdated_on()
        {
            return updated_on;
        }

        public String getUser_Id()
        {
            return user_Id;
        }

        public String getUser_bio()
        {
            return user_bio;
        }

        public String getUser_email()
        {
            return user_email;
        }

        public String getUser_name()
        {
            return user_name;
        }

        public String getUser_password()
        {
            return user_password;
        }

        /**
         * Setters overwrite single fields with no checks, so a caller can build a UserDetail by
         * hand that no server reply produced.
         */
        public void setCountry_Id(String country_Id)
        {
            this.country_Id = country_Id;
        }

        public void setCreated_on(String created_on)
        {
            this.created_on = created_on;
        }

        public void setFirst_name(String first_name)
        {
            this.first_name = first_name;
        }

        public void setIs_active(String is_active)
        {
            this.is_active = is_active;
        }

        public void setIs_deleted(String is_deleted)
        {
            this.is_deleted = is_deleted;
        }

        public void setIs_email_verified(String is_email_verified)
        {
            this.is_email_verified = is_email_verified;
        }

        public void setIs_user_verified(String is_user_verified)
        {
            this.is_user_verified = is_user_verified;
        }

        public void setLast_name(String last_name)
        {
            this.last_name = last_name;
        }

        public void setProfile_photo(String profile_photo)
        {
            this.profile_photo = profile_photo;
        }

        public void setTotal_followers(String total_followers)
        {
            this.total_followers = total_followers;
        }

        public void setUpdated_on(String updated_on)
        {
            this.updated_on = updated_on;
        }

        public void setUser_Id(String user_Id)
        {
            this.user_Id = user_Id;
        }

        public void setUser_bio(String user_bio)
        {
            this.user_bio = user_bio;
        }

        public void setUser_email(String user_email)
        {
            this.user_email = user_email;
        }

        public void setUser_name(String user_name)
        {
            this.user_name = user_name;
        }

        public void setUser_password(String user_password)
        {
            this.user_password = user_password;
        }

    
    }
}
