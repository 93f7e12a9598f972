/*
 * Holds the Gson-mapped result of a paged language listing: an outer envelope with message and
 * status, a page object with the records list and counts, and one entry per language. Gson fills
 * each field through its @SerializedName key. The selection flag on each entry is tied to no
 * response key and starts false, so callers mark a chosen language through setSelected.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LanguagesResponse implements Serializable {

    @SerializedName("data")
    @Expose
    private LanguagePage data;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("status")
    @Expose
    private int status;

    public LanguagePage getData()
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

    public void setData(LanguagePage data)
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


    public static class LanguagePage implements Serializable
    {
        @SerializedName("per_page_records")
        @Expose
        private int per_page_records;
        @SerializedName("records")
        @Expose
        private List<Language> records = null;
        /**
         * Kept as a String while per_page_records is an int; Gson also accepts a JSON number here,
         * so callers must parse it, e.g. "42" to 42, before doing arithmetic.
         */
        @SerializedName("total_records")
        @Expose
        private String total_records;

        public int getPer_page_records()
        {
            return per_page_records;
        }

        public List<Language> getRecords()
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

        public void setRecords(List<Language> records)
        {
            this.records = records;
        }

        public void setTotal_records(String total_records)
        {
            this.total_records = total_records;
        }


    }

    public static class Language implements Serializable
    {
        @SerializedName("language_Id")
        @Expose
        private String language_Id;
        @SerializedName("language_icon_path")
        @Expose
        private String language_icon_path;
        @SerializedName("language_name")
        @Expose
        private String language_name;
        private boolean isSelected;

        /**
         * Gson calls this no-argument constructor when it builds each entry, so every parsed
         * language starts unselected.
         */
        public Language()
        {
            isSelected = false;
        }

        public String getLanguage_Id()
        {
            return language_Id;
        }

        public String getLanguage_icon_path()
        {
            return language_icon_path;
        }

        public String getLanguage_name()
        {
            return language_name;
        }

        public boolean isSelected()
        {
            return isSelected;
        }

        public void setLanguage_Id(String language_Id)
        {
            this.language_Id = language_Id;
        }

        public void setLanguage_icon_path(String language_icon_path)
        {
            this.language_icon_path = language_icon_path;
        }

        public void setLanguage_name(String language_name)
        {
            this.language_name = language_name;
        }

        public void setSelected(boolean selected)
        {
            isSelected = selected;
        }


    }
}
