/*
 * Passes each ad event from the ads library to native code, together with the native control
 * handle given to the constructor. A handle of 0 blocks every native call, but load and failure
 * events are still logged.
 */
package com.midadex.library;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

public class LJNativeAdListener extends AdListener {

	/**
	 * Identifies the native ad control; it is set once, in the constructor.
	 */
	private int pAdControl;

	public LJNativeAdListener(int _pAdControl) {
	
		pAdControl = _pAdControl;
	}
	
	@Override
	public void onAdLoaded(){
		
		Log.d("NCH"," onAdLoaded "+pAdControl);
		if(pAdControl != 0)
			nativeOnReceiveAd(pAdControl);
	}
	
	@Override
	public void onAdFailedToLoad(int errorCode){
		
		// The error code is only logged and never passed to native code.
		Log.d("NCH"," onAdFailedToLoad " + pAdControl + " " + errorCode);
		if(pAdControl != 0)
			nativeOnFailedToReceiveAd(pAdControl);
	}
	
	@Override
	public void onAdOpened(){
		
		if(pAdControl != 0)
			nativeOnPresentScreen(pAdControl);
	}
	
	@Override
	public void onAdClosed(){
		
		if(pAdControl != 0)
			nativeOnDismissScreen(pAdControl);
	}
	
	@Override
	public void onAdLeftApplication(){
		
		if(pAdControl != 0)
			nativeOnLeaveApplication(pAdControl);
	}
	
	static {
		
        System.loadLibrary("native-activity");
    }
    
    public native void nativeOnReceiveAd(int pAdControl);
    public native void nativeOnFailedToReceiveAd(int pAdControl);
    public native void nativeOnPresentScreen(int pAdControl);
    public native void nativeOnDismissScreen(int pAdControl);
    public native void nativeOnLeaveApplication(int pAdControl);
}
