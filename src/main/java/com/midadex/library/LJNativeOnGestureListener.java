package com.midadex.library;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Sends long press and fling on a paint control to native code; down, up and move are left to
 * the control's own touch path.
 */
public class LJNativeOnGestureListener implements GestureDetector.OnGestureListener {

	/**
	 * Native window handle; 0 once Destroy has run, after which no callback reaches native code.
	 */
	private int pWindow;
	// Set by LJPaintControl while a down or up is being handled natively.
	public boolean isTouchHandlerActive = false;

	public LJNativeOnGestureListener(int _pWindow) {

		pWindow = _pWindow;
	}

	/**
	 * Called when the native window goes away, so later gestures are ignored instead of sent with
	 * a stale handle.
	 */
	public void Destroy() {

		pWindow = 0;
	}

	@Override
	public boolean onDown(MotionEvent e) {

		// Down is not claimed here; LJPaintControl handles it on its own touch path.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) { }

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

		if (pWindow != 0)
			nativeOnLongPress(pWindow, e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		// A fling counts as consumed only while the handle is live and native code takes it.
		return pWindow != 0 && nativeOnFling(pWindow, velocityX, velocityY);
	}

	static {

        System.loadLibrary("native-activity");
    }

	public native void nativeOnLongPress(int pWindow, MotionEvent event);
	public native boolean nativeOnFling(int pWindow, float velocityX, float velocityY);
}
