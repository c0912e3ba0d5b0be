// Stand-in for the AdMob SDK's AdSize (not served by any registry here): a banner's size.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /**
     * Ignores both arguments; the AdMob method sizes the banner from them.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
