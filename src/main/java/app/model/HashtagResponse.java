package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model for the trending hashtags: {"status":200,"msg":"...","data":{"trending_hashtags":
 * ["fun","love"]}}. Each hashtag comes without its leading '#'.
 */
public class HashtagResponse implements Serializable {

    @Expose
    @SerializedName("data")
    private TrendingHashtags data;

    @Expose
    @SerializedName("msg")
    private String msg;

    @Expose
    @SerializedName("status")
    private Integer status;

    public TrendingHashtags getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getStatus() {
        return status;
    }

    public static class TrendingHashtags implements Serializable {

        /**
         * Null when the key is missing; the search screen then shows no chips.
         */
        @Expose
        @SerializedName("trending_hashtags")
        private List<String> trendingHashtags;

        public List<String> getTrendingHashtags() {
            return trendingHashtags;
        }
    }
}
