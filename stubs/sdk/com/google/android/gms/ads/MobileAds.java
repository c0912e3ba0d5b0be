// Stand-in for the AdMob SDK's MobileAds (not served by any registry here): initialising does nothing more.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
