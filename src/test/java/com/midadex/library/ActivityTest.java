package com.midadex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

    @Test
    public void startAndLifeCycleReachNativeInOrder() {
        ActivityController<LJNativeActivity> controller = Robolectric.buildActivity(LJNativeActivity.class).setup();
        LJNativeActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof LJAbsoluteLayout);

        controller.userLeaving().pause().stop().restart().resume();
        activity.onActivityResult(5, 6, null);
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();

        assertEquals(Arrays.asList("nativeOnCreate", "nativeOnStart", "nativeOnResume",
                "nativeOnUserLeaveHint", "nativeOnPause", "nativeOnStop", "nativeOnRestart",
                "nativeOnStart", "nativeOnResume", "nativeOnActivityResult 5 6",
                "nativeOnConfigurationChanged", "nativeOnPause", "nativeOnStop", "nativeOnDestroy"),
                NativeLog.calls());
    }
}
