/*
 * Maps a paged post feed reply: the envelope holds message and status, a PostPage holds the paging
 * counts and the Post records, and each Post bundles text, counts, media paths, store and
 * publisher links, and nested lists. Nearly every scalar arrives as a String, including counts
 * such as likes, views and downloads, so numeric use requires parsing by the caller. Nested arrays
 * are typed as List<Object>, so Gson builds generic maps and lists for them instead of model
 * objects. Three booleans on each Post are bound to no response key and hold client state set
 * through their setters.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PostsResponse implements Serializable {

    @SerializedName("data")
    @Expose
    private PostPage data;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("status")
    @Expose
    private int status;

    public PostPage getData()
    {
        return data;
    }

    public String getMsg()
    {
        return msg;
    }

    public int getStatus()
    {
        return status;
    }

    public void setData(PostPage data)
    {
        this.data = data;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }


    public static class PostPage implements Serializable {

        @SerializedName("per_page_records")
        @Expose
        private int per_page_records;
        @SerializedName("records")
        @Expose
        private List<Post> records = null;
        @SerializedName("total_records")
        @Expose
        private String total_records;

        public int getPer_page_records()
        {
            return per_page_records;
        }

        public List<Post> getRecords()
        {
            return records;
        }

        public String getTotal_records()
        {
            return total_records;
        }

        public void setPer_page_records(int per_page_records)
        {
            this.per_page_records = per_page_records;
        }

        public void setRecords(List<Post> records)
        {
            this.records = records;
        }

        public void setTotal_records(String total_records)
        {
            this.total_records = total_records;
        }


    }
    /**
     * One feed item. Gson builds it through the no-argument constructor below and then writes only
     * the fields whose keys appear, so absent keys leave strings and lists null.
     */
    public static class Post implements Serializable
    {

        /**
         * Store, website and email fields are plain Strings and may be null or empty when the
         * server omits them; nothing here validates their format.
         */
        @SerializedName("android_playstore_link")
        @Expose
        private String android_playstore_link;
        @SerializedName("ios_appstore_link")
        @Expose
        private String ios_appstore_link;
        @SerializedName("is_like")
        @Expose
        private String is_like;
        @SerializedName("is_user_verified")
        @Expose
        private String is_user_verified;
        @SerializedName("license_agreement_website")
        @Expose
        private String license_agreement_website;
        @SerializedName("post_Id")
        @Expose
        private String post_Id;
        @SerializedName("post_artist_Data")
        @Expose
        private List<Object> post_artist_Data = null;
        @SerializedName("post_category_Data")
        @Expose
        private List<Object> post_category_Data = null;
        @SerializedName("post_comments")
        @Expose
        private String post_comments;
        @SerializedName("post_description")
        @Expose
        private String post_description;
        @SerializedName("post_downloads")
        @Expose
        private String post_downloads;
        @SerializedName("post_langauge_Data")
        @Expose
        private List<Object> post_langauge_Data = null;
        @SerializedName("post_like")
        @Expose
        private String post_like;
        @SerializedName("post_size")
        @Expose
        private String post_size;
        @SerializedName("post_stickers")
        @Expose
        private String post_stickers;
        @SerializedName("post_tags")
        @Expose
        private String post_tags;
        @SerializedName("post_title")
        @Expose
        private String post_title;
        @SerializedName("post_type_Id")
        @Expose
        private String post_type_Id;
        @SerializedName("post_view")
        @Expose
        private String post_view;
        @SerializedName("privacy_policy_website")
        @Expose
        private String privacy_policy_website;
        @SerializedName("profile_photo")
        @Expose
        private String profile_photo;
        @SerializedName("publisher_email")
        @Expose
        private String publisher_email;
        @SerializedName("publisher_website")
        @Expose
        private String publisher_website;
        @SerializedName("sticker_pack_wall")
        @Expose
        private String sticker_pack_wall;
        @SerializedName("sticker_pack_zip")
        @Expose
        private String sticker_pack_zip;
        @SerializedName("sticker_publisher")
        @Expose
        private String sticker_publisher;
        @SerializedName("stickers")
        @Expose
        private List<Object> stickers = null;
        @SerializedName("user_Id")
        @Expose
        private String user_Id;
        @SerializedName("user_name")
        @Expose
        private String user_name;
        /**
         * Media paths are kept exactly as sent; this class does not decide whether they are
         * relative or absolute.
         */
        @SerializedName("video_path")
        @Expose
        private String video_path;
        @SerializedName("video_thumb_path")
        @Expose
        private String video_thumb_path;

        private boolean isAd;
        private boolean isWhitelisted;
        private boolean isDownloaded;

        public boolean isWhitelisted() {
            return isWhitelisted;
        }

        public void setWhitelisted(boolean whitelisted) {
            isWhitelisted = whitelisted;
        }

        /**
         * Gson invokes this constructor for every parsed post, so isDownloaded starts false; the
         * other two flags start false through Java's default.
         */
        public Post()
        {
            this.isDownloaded = false;
        }

        public boolean isDownloaded() {
            return isDownloaded;
        }

        /**
         * The flag lives only on this instance; another Post parsed for the same post_Id starts
         * false again.
         */
        public void setDownloaded(boolean downloaded) {
            isDownloaded = downloaded;
        }

        public boolean isAd() {
            return isAd;
        }

        public void setAd(boolean ad) {
            isAd = ad;
        }

        public String getAndroid_playstore_link()
        {
            return android_playstore_link;
        }

        public String getIos_appstore_link()
        {
            return ios_appstore_link;
        }

        public String getIs_like()
        {
            return is_like;
        }

        public String getIs_user_verified()
        {
            return is_user_verified;
        }

        public String getLicense_agreement_website()
        {
            return license_agreement_website;
        }

        /**
         * The id is a String, so equality between posts must use equals, not ==.
         */
        public String getPost_Id()
        {
            return post_Id;
        }

        /**
         * Returns the list Gson built, not a copy, so changes made through it show up in this
         * Post.
         */
        public List<Object> getPost_artist_Data()
        {
            return post_artist_Data;
        }

        public List<Object> getPost_category_Data()
        {
            return post_category_Data;
        }

        public String getPost_comments()
        {
            return post_comments;
        }

        public String getPost_description()
        {
            return post_description;
        }

        public String getPost_downloads()
        {
            return post_downloads;
        }

        public List<Object> getPost_langauge_Data()
        {
            return post_langauge_Data;
        }

        public String getPost_like()
        {
            return post_like;
        }

        public String getPost_size()
        {
            return post_size;
        }

        public String getPost_stickers()
        {
            return post_stickers;
        }

        public String getPost_tags()
        {
            return post_tags;
        }

        public String getPost_title()
        {
            return post_title;
        }

        public String getPost_type_Id()
        {
            return post_type_Id;
        }

        public String getPost_view()
        {
            return post_view;
        }

        public String getPrivacy_policy_website()
        {
            return privacy_policy_website;
        }

        public String getProfile_photo()
        {
            return profile_photo;
        }

        public String getPublisher_email()
        {
            return publisher_email;
        }

        public String getPublisher_website()
        {
            return publisher_website;
        }

        public String getSticker_pack_wall()
        {
            return sticker_pack_wall;
        }

        public String getSticker_pack_zip()
        {
            return sticker_pack_zip;
        }

        public String getSticker_publisher()
        {
            return sticker_publisher;
        }

        public List<Object> getStickers()
        {
            return stickers;
        }

        public String getUser_Id()
        {
            return user_Id;
        }

        public String getUser_name()
        {
            return user_name;
        }

        public String getVideo_path()
        {
            return video_path;
        }

        public String getVideo_thumb_path()
        {
            return video_thumb_path;
        }

        public void setAndroid_playstore_link(String android_playstore_link)
        {
            this.android_playstore_link = android_playstore_link;
        }

        public void setIos_appstore_link(String ios_appstore_link)
        {
            this.ios_appstore_link = ios_appstore_link;
        }

        public void setIs_like(String is_like)
        {
            this.is_like = is_like;
        }

        public void setIs_user_verified(String is_user_verified)
        {
            this.is_user_verified = is_user_verified;
        }

        public void setLicense_agreement_website(String license_agreement_website)
        {
            this.license_agreement_website = license_agreement_website;
        }

        public void setPost_Id(String post_Id)
        {
            this.post_Id = post_Id;
        }

        public void setPost_artist_Data(List<Object> post_artist_Data)
        {
            this.post_artist_Data = post_artist_Data;
        }

        public void setPost_category_Data(List<Object> post_category_Data)
        {
            this.post_category_Data = post_category_Data;
        }

        public void setPost_comments(String post_comments)
        {
            this.post_comments = post_comments;
        }

        public void setPost_description(String post_description)
        {
            this.post_description = post_description;
        }

        public void setPost_downloads(String post_downloads)
        {
            this.post_downloads = post_downloads;
        }

        public void setPost_langauge_Data(List<Object> post_langauge_Data)
        {
            this.post_langauge_Data = post_langauge_Data;
        }

        public void setPost_like(String post_like)
        {
            this.post_like = post_like;
        }

        public void setPost_size(String post_size)
        {
            this.post_size = post_size;
        }

        public void setPost_stickers(String post_stickers)
        {
            this.post_stickers = post_stickers;
        }

        public void setPost_tags(String post_tags)
        {
            this.post_tags = post_tags;
        }

        public void setPost_title(String post_title)
        {
            this.post_title = post_title;
        }

        public void setPost_type_Id(String post_type_Id)
        {
            this.post_type_Id = post_type_Id;
        }

        public void setPost_view(String post_view)
        {
            this.post_view = post_view;
        }

        public void setPrivacy_policy_website(String privacy_policy_website)
        {
            this.privacy_policy_website = privacy_policy_website;
        }

        public void setProfile_photo(String profile_photo)
        {
            this.profile_photo = profile_photo;
        }

        public void setPublisher_email(String publisher_email)
        {
            this.publisher_email = publisher_email;
        }

        public void setPublisher_website(String publisher_website)
        {
            this.publisher_website = publisher_website;
        }

        public void setSticker_pack_wall(String sticker_pack_wall)
        {
            this.sticker_pack_wall = sticker_pack_wall;
        }

        public void setSticker_pack_zip(String sticker_pack_zip)
        {
            this.sticker_pack_zip = sticker_pack_zip;
        }

        public void setSticker_publisher(String sticker_publisher)
        {
            this.sticker_publisher = sticker_publisher;
        }

        /**
         * Stores the given reference as is; passing null clears the stickers, so later getStickers
         * calls return null.
         */
        public void setStickers(List<Object> stickers)
        {
            this.stickers = stickers;
        }

        public void setUser_Id(String user_Id)
        {
            this.user_Id = user_Id;
        }

        public void setUser_name(String user_name)
        {
            this.user_name = user_name;
        }

        public void setVideo_path(String video_path)
        {
            this.video_path = video_path;
        }

        public void setVideo_thumb_path(String video_thumb_path)
        {
            this.video_thumb_path = video_thumb_path;
        }


    }
}
