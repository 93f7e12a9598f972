/*
 * Maps a paged notifications reply: an envelope with message and status wraps a page that holds
 * the per-page size, a total count and the notification records. Gson fills the keyed fields. Each
 * Notification also has an isAd flag that belongs to no response key and is changed only through
 * setAd.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NotificationsResponse implements Serializable {

    @SerializedName("data")
    @Expose
    private NotificationPage data;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("status")
    @Expose
    private Integer status;

    public NotificationPage getData()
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

    public void setData(NotificationPage data)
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


    public static class NotificationPage implements Serializable {

        @SerializedName("per_page_records")
        @Expose
        private int per_page_records;
        @SerializedName("records")
        @Expose
        private List<Notification> records = null;
        @SerializedName("total_records")
        @Expose
        private String total_records;

        public int getPerPageRecords()
        {
            return per_page_records;
        }

        public List<Notification> getRecords()
        {
            return records;
        }

        public String getTotalRecords()
        {
            return total_records;
        }

        public void setPerPageRecords(int per_page_records)
        {
            this.per_page_records = per_page_records;
        }

        public void setRecords(List<Notification> records)
        {
            this.records = records;
        }

        public void setTotalRecords(String total_records)
        {
            this.total_records = total_records;
        }

    }



    /**
     * A notification entry.
     */
    public static class Notification implements Serializable
    {
        @SerializedName("notification_text")
        @Expose
        private String notification_text;
        /**
         * Kept as a String, so any branching on notification kind compares text, and "2" and "02"
         * count as different values.
         */
        @SerializedName("notification_type_Id")
        @Expose
        private String notification_type_Id;
        @SerializedName("post_Id")
        @Expose
        private String post_Id;
        @SerializedName("post_thumb")
        @Expose
        private String post_thumb;
        @SerializedName("post_type_Id")
        @Expose
        private String post_type_Id;
        @SerializedName("profile_photo")
        @Expose
        private String profile_photo;
        @SerializedName("user_name")
        @Expose
        private String user_name;

        private boolean isAd;

        public boolean isAd() {
            return isAd;
        }

        public void setAd(boolean ad) {
            isAd = ad;
        }

        public String getNotification_text()
        {
            return notification_text;
        }

        public String getNotification_type_Id()
        {
            return notification_type_Id;
        }

        public String getPost_Id()
        {
            return post_Id;
        }

        public String getPost_thumb()
        {
            return post_thumb;
        }

        public String getPost_type_Id()
        {
            return post_type_Id;
        }

        public String getProfile_photo()
        {
            return profile_photo;
        }

        public String getUser_name()
        {
            return user_name;
        }

        public void setNotification_text(String notification_text)
        {
            this.notification_text = notification_text;
        }

        public void setNotification_type_Id(String notification_type_Id)
        {
            this.notification_type_Id = notification_type_Id;
        }

        public void setPost_Id(String post_Id)
        {
            this.post_Id = post_Id;
        }

        public void setPost_thumb(String post_thumb)
        {
            this.post_thumb = post_thumb;
        }

        public void setPost_type_Id(String post_type_Id)
        {
            this.post_type_Id = post_type_Id;
        }

        public void setProfile_photo(String profile_photo)
        {
            this.profile_photo = profile_photo;
        }

        public void setUser_name(String user_name)
        {
            this.user_name = user_name;
        }


    }
}
