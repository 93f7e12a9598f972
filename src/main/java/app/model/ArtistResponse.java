/*
 * Holds a JSON reply that Gson maps by the @SerializedName keys: a status code, a message and a
 * data object that is one page of artist records. The page carries the records list with a
 * per-page size and a total count. Each artist record carries an id, an icon path and a name, plus
 * a selection flag that no JSON key covers. Every type here implements Serializable, so a whole
 * reply, page included, can go through Java serialization.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ArtistResponse implements Serializable {
    @SerializedName("data")
    @Expose
    private ArtistPage data;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Primitive int, so a reply without a "status" key leaves it at 0 rather than null.
     */
    @SerializedName("status")
    @Expose
    private int status;

    public ArtistPage getData() {
        return this.data;
    }

    public String getMsg() {
        return this.msg;
    }

    public int getStatus() {
        return this.status;
    }

    public void setData(ArtistPage artistPage) {
        this.data = artistPage;
    }

    public void setMsg(String str) {
        this.msg = str;
    }

    public void setStatus(int i) {
        this.status = i;
    }

    public static class Artist implements Serializable {
        @SerializedName("ArtistID")
        @Expose
        private String ArtistID;
        @SerializedName("ArtistIconPath")
        @Expose
        private String ArtistIconPath;
        @SerializedName("Artist_Name")
        @Expose
        private String Artist_Name;
        private boolean isSelected = false;

        public String getArtistID() {
            return this.ArtistID;
        }

        public String getArtistIconPath() {
            return this.ArtistIconPath;
        }

        public String getArtist_Name() {
            return this.Artist_Name;
        }

        public boolean isSelected() {
            return this.isSelected;
        }

        public void setArtistID(String str) {
            this.ArtistID = str;
        }

        public void setArtistIconPath(String str) {
            this.ArtistIconPath = str;
        }

        public void setArtist_Name(String str) {
            this.Artist_Name = str;
        }

        public void setSelected(boolean z) {
            this.isSelected = z;
        }
    }

    public static class ArtistPage implements Serializable {
        @SerializedName("per_page_records")
        @Expose
        private int per_page_records;
        @SerializedName("records")
        @Expose
        private List<Artist> records;
        /**
         * Sent as a string, unlike per_page_records, so a caller needing a number must parse it,
         * e.g. "40" becomes 40.
         */
        @SerializedName("total_records")
        @Expose
        private String total_records;

        public int getPer_page_records() {
            return this.per_page_records;
        }

        public List<Artist> getRecords() {
            return this.records;
        }

        public String getTotal_records() {
            return this.total_records;
        }

        public void setPer_page_records(int i) {
            this.per_page_records = i;
        }

        public void setRecords(List<Artist> list) {
            this.records = list;
        }

        public void setTotal_records(String str) {
            this.total_records = str;
        }
    }
}
