// Stand-in for the ad service's full-screen ad (the real ad SDK is not served here; no network):
// loading gives a blank placeholder ad at once, showing it opens and closes it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener listener = new AdListener() { };
    private boolean loaded;

    public InterstitialAd(Context context) { }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i("ads", "loadAd " + adUnitId + " " + String.join(" ", request.keywords));
        loaded = true;
        // Called at once here; the real SDK loads asynchronously.
        listener.onAdLoaded();
    }

    public void show() {
        if (!loaded)
            return;
        // A shown interstitial is used up; the next one needs another loadAd.
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
