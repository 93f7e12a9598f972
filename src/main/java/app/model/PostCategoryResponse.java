/*
 * Maps a JSON reply carrying one page of post categories: status and message at the top, then a
 * page with the per-page size, a total count kept as a string and the category list. Each category
 * has an id, an image and a name from the JSON, plus a selection flag that no key feeds. The page
 * and record shape matches the artist reply in this package field for field, with only the key
 * names of the records differing.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PostCategoryResponse implements Serializable {
    @SerializedName("data")
    @Expose
    private PostCategoryPage data;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * A primitive int, so an absent "status" key reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    @SerializedName("status")
    @Expose
    private int status;

    public PostCategoryPage getData() {
        return this.data;
    }

    public String getMsg() {
        return this.msg;
    }

    public int getStatus() {
        return this.status;
    }

    public void setData(PostCategoryPage postCategoryPage) {
        this.data = postCategoryPage;
    }

    public void setMsg(String str) {
        this.msg = str;
    }

    public void setStatus(int i) {
        this.status = i;
    }

    public static class PostCategory implements Serializable {
        @SerializedName("post_category_Id")
        @Expose
        private String post_category_Id;
        @SerializedName("post_category_image")
        @Expose
        private String post_category_image;
        @SerializedName("post_category_name")
        @Expose
        private String post_category_name;
        private boolean isSelected = false;

        public String getPost_category_Id() {
            return this.post_category_Id;
        }

        public String getPost_category_image() {
            return this.post_category_image;
        }

        public String getPost_category_name() {
            return this.post_category_name;
        }

        public boolean isSelected() {
            return this.isSelected;
        }

        public void setPost_category_Id(String str) {
            this.post_category_Id = str;
        }

        public void setPost_category_image(String str) {
            this.post_category_image = str;
        }

        public void setPost_category_name(String str) {
            this.post_category_name = str;
        }

        public void setSelected(boolean z) {
            this.isSelected = z;
        }
    }

    public static class PostCategoryPage implements Serializable {
        @SerializedName("per_page_records")
        @Expose
        private int per_page_records;
        @SerializedName("records")
        @Expose
        private List<PostCategory> records;
        /**
         * Raw string from the reply, e.g. "30"; parse it before comparing with per_page_records.
         */
        @SerializedName("total_records")
        @Expose
        private String total_records;

        public int getPer_page_records() {
            return this.per_page_records;
        }

        public List<PostCategory> getRecords() {
            return this.records;
        }

        public String getTotal_records() {
            return this.total_records;
        }

        public void setPer_page_records(int i) {
            this.per_page_records = i;
        }

        public void setRecords(List<PostCategory> list) {
            this.records = list;
        }

        public void setTotal_records(String str) {
            this.total_records = str;
        }
    }
}
