// Stand-in for Facebook Audience Network com.facebook.ads.NativeAdView: only its template types.
package com.facebook.ads;

public class NativeAdView {

    public enum Type {
        HEIGHT_300
    }
}
