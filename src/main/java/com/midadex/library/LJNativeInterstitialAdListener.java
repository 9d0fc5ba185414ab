package com.midadex.library;

import com.google.android.gms.ads.AdListener;

/**
 * Sends the full-screen ad's events to native code; there is one such ad, so no handle is needed.
 */
public class LJNativeInterstitialAdListener extends AdListener {

	@Override
	public void onAdLoaded(){

		nativeOnReceiveAd();
	}

	/**
	 * The error code is dropped; native code learns only that loading failed.
	 */
	@Override
	public void onAdFailedToLoad(int errorCode){

		nativeOnFailedToReceiveAd();
	}

	@Override
	public void onAdClosed(){

		nativeOnDismissScreen();
	}

	static {

        // Each listener class loads the library itself, so its natives resolve whichever class is
        // used first.
        System.loadLibrary("native-activity");
    }

    public native void nativeOnReceiveAd();
    public native void nativeOnFailedToReceiveAd();
    public native void nativeOnDismissScreen();
}
