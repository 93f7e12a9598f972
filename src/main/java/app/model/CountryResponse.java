/*
 * Maps a JSON reply whose data is a list of countries, each with an id and a name kept as strings.
 * The list sits beside a message and a status code, and Gson fills all of them by their
 * @SerializedName keys.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CountryResponse implements Serializable {
    @SerializedName("data")
    @Expose
    private List<Country> data;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Boxed, so a reply without "status" leaves null rather than 0.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public List<Country> getData() {
        return this.data;
    }

    public String getMsg() {
        return this.msg;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setData(List<Country> list) {
        this.data = list;
    }

    public void setMsg(String str) {
        this.msg = str;
    }

    public void setStatus(Integer num) {
        this.status = num;
    }

    public static class Country implements Serializable {
        /**
         * Held as a string, so ids are compared with equals rather than ==.
         */
        @SerializedName("country_Id")
        @Expose
        private String country_Id;
        @SerializedName("country_name")
        @Expose
        private String country_name;

        public String getCountry_Id() {
            return this.country_Id;
        }

        public String getCountry_name() {
            return this.country_name;
        }

        public void setCountry_Id(String str) {
            this.country_Id = str;
        }

        public void setCountry_name(String str) {
            this.country_name = str;
        }
    }
}
