// Stand-in for the AdMob SDK's AdView (not served by any registry here): a View that loads no ad and reports a failed load to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener listener;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdListener getAdListener() {
        return listener;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports a failed load at once; AdMob's view fetches an ad asynchronously.
     */
    public void loadAd(AdRequest request) {
        if (listener != null)
            listener.onAdFailedToLoad(new LoadAdError());
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
