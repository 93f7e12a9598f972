// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.MobileAds: no ad service is
// reached; initialize does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
