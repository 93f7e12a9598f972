// Stand-in for Facebook Audience Network com.facebook.ads.AdSettings: test devices mean nothing
// where no ad is served.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
