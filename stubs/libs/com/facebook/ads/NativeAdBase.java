// Stand-in for Facebook Audience Network com.facebook.ads.NativeAdBase: only its media cache flags.
package com.facebook.ads;

public abstract class NativeAdBase {

    public enum MediaCacheFlag {
        ALL
    }
}
