package com.midadex.library;

import android.os.Handler;
import android.os.Message;

/**
 * Handler on the modal loop's thread: its message ends the loop by throwing.
 */
@SuppressWarnings("deprecation")
class LJDialogExcHandler extends Handler
{
	@Override public void handleMessage(Message msg)
	{
		// The exception unwinds out of Looper.loop() on this thread, so whoever runs that loop
		// must catch it.
		throw new LJModalLoopInterruptException();
	}
}
