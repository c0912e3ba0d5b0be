// Stand-in for the AdMob SDK's MobileAds (not served by any registry here): initialising only counts the call.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** For tests only: how many times the app has initialised the SDK. */
    public static int initializations;

    /**
     * Only counts the call; AdMob starts its SDK here.
     */
    public static void initialize(Context context) {
        initializations++;
    }
}
