// Stand-in for Facebook Audience Network com.facebook.ads.AudienceNetworkAds: no ad service is
// reached; initializing does nothing.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    public static void initialize(Context context) {
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return () -> {
        };
    }

    public interface InitSettingsBuilder {

        void initialize();
    }
}
