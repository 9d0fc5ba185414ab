package com.midadex;

import com.midadex.library.LJNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the app's activity in Robolectric as Android does, then closes it; every
 * call that reaches the native stand-in is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() {
        // Sends Android log output, including the native calls, to standard out.
        ShadowLog.stream = System.out;
        // Runs through destroy so the teardown calls into native code run as well.
        Robolectric.buildActivity(LJNativeActivity.class).setup().pause().stop().destroy();
    }
}
