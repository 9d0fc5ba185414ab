package com.midadex.library;

import android.content.Context;
import android.os.PowerManager;

/**
 * Partial wake lock that keeps the CPU running while native code asks for it.
 */
class LJWakeLock
{
	private PowerManager.WakeLock wakeLock;

	/**
	 * Creates the lock on the first call and reuses it afterwards.
	 */
	void Acquire(Context context)
	{
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "midadex:LJWakeLock");
			// One release lets it go however often it was acquired.
			wakeLock.setReferenceCounted(false);
		}
		wakeLock.acquire();
	}

	void Release()
	{
		// Because the lock is not reference counted, one release frees it after any number of
		// acquires.
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
	}

	/**
	 * After Destroy, the next Acquire builds a fresh lock.
	 */
	void Destroy()
	{
		Release();
		wakeLock = null;
	}
}
