/*
 * Passes seek-bar events to native code for the window handle given at construction. Two command
 * ids start at -1, and each stays off until it is set to a value of 0 or more.
 */
package com.midadex.library;

import android.widget.SeekBar;

public class LJNativeOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

	private int pWindow, iCommandOnChange, iCommandOnEnd;
	
	public LJNativeOnSeekBarChangeListener(int _pWindow) {
	
		pWindow = _pWindow;
		
		iCommandOnChange = -1;
		iCommandOnEnd = -1;
	}
	
	public void setCommandOnChange(int iCommand) {
		
		iCommandOnChange = iCommand;
	}
	
	public void setCommandOnEnd(int iCommand) {
		
		iCommandOnEnd = iCommand;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		
		// Only changes made by the user are reported; programmatic progress changes are ignored.
		if ((iCommandOnChange >= 0) && fromUser)
			nativeOnSeekBarChange(pWindow, iCommandOnChange, progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) { }

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
		// The end of a drag sends 0 as the progress, not the bar's position.
		if (iCommandOnEnd >= 0)
			nativeOnSeekBarChange(pWindow, iCommandOnEnd, 0);
	}
	
	static {
		
        System.loadLibrary("native-activity");
    }

	public native void nativeOnSeekBarChange(int pWindow, int iCommand, int progress);
	
}
