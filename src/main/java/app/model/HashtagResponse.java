/*
 * Gson fills this class from a JSON reply: status, msg and a data object whose "trending_hashtags"
 * array holds the tag strings. A key absent from the reply leaves its field null, so getData or
 * getTrendingHashtags can return null.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The trending hashtags (without '#') that SearchFragment shows as chips.
 */
public class HashtagResponse implements Serializable {
    @SerializedName("data")
    @Expose
    private TrendingData data;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("status")
    @Expose
    private Integer status;

    public TrendingData getData() {
        return this.data;
    }

    public String getMsg() {
        return this.msg;
    }

    public Integer getStatus() {
        return this.status;
    }

    /**
     * Serializable like its outer class, since a HashtagResponse holds one.
     */
    public static class TrendingData implements Serializable {
        @SerializedName("trending_hashtags")
        @Expose
        private List<String> trendingHashtags;

        public List<String> getTrendingHashtags() {
            return this.trendingHashtags;
        }
    }
}
