/*
 * Maps a JSON reply that carries only a message and a status code, with no data field, through
 * Gson's @SerializedName keys.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatusResponse implements Serializable {
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Boxed, so it is null when the key is missing.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public String getMsg() {
        return this.msg;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setMsg(String str) {
        this.msg = str;
    }

    public void setStatus(Integer num) {
        this.status = num;
    }
}
