// Stand-in for Facebook Audience Network com.facebook.ads.NativeAdScrollView: the row of native ads
// of a loaded NativeAdsManager; as the stand-in manager never loads, it stays empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class NativeAdScrollView extends LinearLayout {

    public NativeAdScrollView(Context context, NativeAdsManager nativeAdsManager, NativeAdView.Type type) {
        super(context);
    }
}
