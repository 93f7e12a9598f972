/*
 * Maps a response whose data is a flat array of user profiles rather than a paged object, so there
 * is no per-page or total count to read. Gson fills each UserProfile from the snake_case keys, and
 * the wrapper hands the list, message and status back to callers unchanged.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson response wrapper for a list of user profiles. Every field is left as the JSON gave it, with
 * no defaults or checks.
 */
public class MentionListResponse implements Serializable {

    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("data")
    @Expose
    private List<UserProfile> data = null;

    public List<UserProfile> getData()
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

    public void setData(List<UserProfile> data)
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


    /**
     * One profile entry whose fields are all Strings taken straight from JSON; it carries no id
     * key, so entries can be told apart only by their content, such as user_name.
     */
    public static class UserProfile implements Serializable {

        @SerializedName("first_name")
        @Expose
        private String first_name;
        @SerializedName("last_name")
        @Expose
        private String last_name;
        @SerializedName("profile_photo")
        @Expose
        private String profile_photo;
        @SerializedName("user_bio")
        @Expose
        private String user_bio;
        @SerializedName("user_email")
        @Expose
        private String user_email;
        @SerializedName("user_name")
        @Expose
        private String user_name;

        public String getFirst_name()
        {
            return first_name;
        }

        public String getLast_name()
        {
            return last_name;
        }

        public String getProfile_photo()
        {
            return profile_photo;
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

        public void setFirst_name(String first_name)
        {
            this.first_name = first_name;
        }

        public void setLast_name(String last_name)
        {
            this.last_name = last_name;
        }

        public void setProfile_photo(String profile_photo)
        {
            this.profile_photo = profile_photo;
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


    }
}
