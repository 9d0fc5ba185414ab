/*
 * Reports each scroll change of a view to native code, with the window handle from the
 * constructor, a command id, and the new and old scroll positions. The command stays -1 until
 * setCommandId is called, and -1 is still sent.
 */
package com.midadex.library;

import android.view.View;

public class LJNativeOnScrollChangeListener implements View.OnScrollChangeListener {

	private int pWindow, iCommandId;

	public void setCommandId(int iCommand) {
	
		iCommandId = iCommand;
	}
	
	public LJNativeOnScrollChangeListener(int _pWindow) {
	
		pWindow = _pWindow;
		iCommandId = -1;
	}

	@Override
	public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		
		nativeOnScrollChange(pWindow, iCommandId, scrollX, scrollY, oldScrollX, oldScrollY);
	}
	
	static {
		
        System.loadLibrary("native-activity");
    }

	public native void nativeOnScrollChange(int pWindow, int iCommandId, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
	
}
