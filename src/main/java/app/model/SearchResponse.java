/*
 * Holds a paged search reply parsed by Gson. An envelope carries the status and message, a
 * RecordPage holds the paging counts and the records, and each SearchRecord is one row of user
 * data. SearchRecord also carries an isAd flag that is not read from the JSON, so a list can mix
 * result rows with placeholder rows.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchResponse implements Serializable {

    @Expose
    @SerializedName("data")
    private RecordPage data;
    @Expose
    @SerializedName("msg")
    private String msg;
    /**
     * A boxed Integer, so it is null when the key is absent. Comparing it with == 200 unboxes it,
     * so check for null first.
     */
    @Expose
    @SerializedName("status")
    private Integer status;

    public RecordPage getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(RecordPage data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }


    public static class RecordPage implements Serializable {

        /**
         * Page size arrives as a number but the total arrives as a string, so the total must be
         * parsed before a page count can be taken. For example, "45" and 20 give ceil(45 / 20.0) =
         * 3 pages.
         */
        @Expose
        @SerializedName("per_page_records")
        private int per_page_records;
        @Expose
        @SerializedName("records")
        private List<SearchRecord> records;
        @Expose
        @SerializedName("total_records")
        private String total_records;

        public int getPer_page_records() {
            return per_page_records;
        }

        public List<SearchRecord> getRecords() {
            return records;
        }

        public String getTotal_records() {
            return total_records;
        }

        public void setPer_page_records(int per_page_records) {
            this.per_page_records = per_page_records;
        }

        public void setRecords(List<SearchRecord> records) {
            this.records = records;
        }

        public void setTotal_records(String total_records) {
            this.total_records = total_records;
        }

    }

    public static class SearchRecord implements Serializable {

        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("profile_photo")
        private String profile_photo;
        @Expose
        @SerializedName("user_Id")
        private String user_Id;
        @Expose
        @SerializedName("user_name")
        private String user_name;
        private boolean isAd;

        public String getName() {
            return name;
        }

        public String getProfile_photo() {
            return profile_photo;
        }

        public String getUser_Id() {
            return user_Id;
        }

        public String getUser_name() {
            return user_name;
        }

        public boolean isAd() {
            return isAd;
        }

        public void setAd(boolean ad) {
            isAd = ad;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProfile_photo(String profile_photo) {
            this.profile_photo = profile_photo;
        }

        public void setUser_Id(String user_Id) {
            this.user_Id = user_Id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

    }
}
