// Stand-in for the AdMob SDK's AdListener (not served by any registry here): the callbacks that the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
