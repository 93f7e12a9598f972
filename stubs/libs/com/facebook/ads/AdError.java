// Stand-in for Facebook Audience Network com.facebook.ads.AdError: the error the stand-in ads
// manager reports, as the real one does when it has no ad to fill the slot.
package com.facebook.ads;

public class AdError {

    public static final int NO_FILL_ERROR_CODE = 1001;

    public static final AdError NO_FILL = new AdError(NO_FILL_ERROR_CODE, "No Fill");

    /**
     * Both are dropped here. The SDK's getters return them.
     */
    public AdError(int errorCode, String errorMessage) {
    }
}
