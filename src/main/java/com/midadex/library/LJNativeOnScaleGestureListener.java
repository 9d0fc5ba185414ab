/*
 * Forwards pinch steps' scale factors to native code for the window handle set at construction;
 * once Destroy zeroes the handle, onScaleBegin refuses the gesture.
 */
package com.midadex.library;

import android.view.ScaleGestureDetector;

/**
 * Sends pinch steps on a paint control to native code.
 */
public class LJNativeOnScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

	private int pWindow;

	public LJNativeOnScaleGestureListener(int _pWindow) {

		pWindow = _pWindow;
	}

	public void Destroy() {

		pWindow = 0;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {

		return pWindow != 0;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {

		// Native's answer tells the detector whether this step was consumed, which sets the
		// baseline the next factor is measured from.
		return pWindow != 0 && nativeOnScale(pWindow, detector.getScaleFactor());
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) { }

	static {

        System.loadLibrary("native-activity");
    }

	public native boolean nativeOnScale(int pWindow, float scaleFactor);
}
