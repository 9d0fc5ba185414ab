/*
 * Each time the message queue goes idle, asks native code whether to stop for the id given to
 * SetCheckId. Once it says yes, sends one message to its handler and returns false, so the queue
 * drops this handler.
 */
package com.midadex.library;

import android.os.Message;
import android.os.MessageQueue;

class LConditionIdleHandler implements MessageQueue.IdleHandler
{
	private LJDialogExcHandler handler = new LJDialogExcHandler();
	private long Id = 0;

	LConditionIdleHandler() {}

	void SetCheckId(long _Id) { Id = _Id; }

	// Функция-обработчик системного события
	@Override public boolean queueIdle()
	{
		if (nativeConditionStop(Id)) {
			Message msg = handler.obtainMessage();
			handler.sendMessage(msg);
			return false;
		}

		// True keeps the handler registered, so native code is polled again at the next idle.
		return true;
	}

	static {
		System.loadLibrary("native-activity");
	}
	public native boolean nativeConditionStop(long checkId);
}
