package com.midadex.library;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity that never restores saved state: the native side rebuilds its views itself.
 */
public class LJActivityNonRestorable extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Passing null instead of the saved bundle keeps the framework from restoring views or
		// fragments.
		super.onCreate(null);
	}
}
