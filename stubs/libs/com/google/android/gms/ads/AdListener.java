// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.AdListener: the callbacks of an
// ad load, of which the stand-ins only ever call onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
