/*
 * Drives the activity through Robolectric and checks what reaches native code, read back by
 * NativeLog from the log entries under the native-activity tag. Each test begins with a set-up
 * activity whose three start calls afterStart drops. Some forwards are posted to the main looper,
 * so their checks come only after idle runs it. Others, such as permission answers and click
 * routing, are checked straight after the call.
 */
package com.midadex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.midadex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest {
    private ActivityController<LJNativeActivity> controller;
    private LJNativeActivity activity;

    @Before
    public void launch() {
        // setup runs create, start and resume, which log nativeOnCreate, nativeOnStart and
        // nativeOnResume, the three calls afterStart skips.
        controller = Robolectric.buildActivity(LJNativeActivity.class).setup();
        activity = controller.get();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper; checks on posted work, such as the back key,
        // must come after it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startAndLifeCycleReachNativeInOrder() {
        // The content view's first child is the absolute layout that native code places controls
        // in.
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof LJAbsoluteLayout);

        // Leaving, pausing, stopping, restarting and resuming must each log once in this order,
        // with a second start between restart and resume.
        controller.userLeaving().pause().stop().restart().resume();
        // Called directly with request 5, result 6 and no data; the log line carries both codes.
        activity.onActivityResult(5, 6, null);
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The landscape change reaches native as one nativeOnConfigurationChanged, with no second
        // nativeOnCreate in the expected list.
        controller.configurationChange(config);
        idle();
        controller.pause().stop().destroy();

        // Fourteen calls: the three of the start, then one per step above, ending with pause, stop
        // and destroy.
        assertEquals(Arrays.asList("nativeOnCreate", "nativeOnStart", "nativeOnResume",
                "nativeOnUserLeaveHint", "nativeOnPause", "nativeOnStop", "nativeOnRestart",
                "nativeOnStart", "nativeOnResume", "nativeOnActivityResult 5 6",
                "nativeOnConfigurationChanged", "nativeOnPause", "nativeOnStop", "nativeOnDestroy"),
                NativeLog.calls());
    }

    @Test
    public void deepLinkGivesDataOnlyForView() {
        // Only the ACTION_VIEW intent passes its URI on; the ACTION_MAIN one reaches native with
        // null data though it carries a URI.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tonegen://tone/440")));
        controller.newIntent(new Intent(Intent.ACTION_MAIN, Uri.parse("tonegen://tone/880")));
        assertEquals(Arrays.asList("nativeOnNewIntent tonegen://tone/440", "nativeOnNewIntent null"),
                NativeLog.afterStart());
    }

    @Test
    public void permissionRequestAnswersGrantedWaitOrRejected() {
        ShadowActivity shadow = shadowOf(activity);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Code 1 with RECORD_AUDIO already granted returns 1 and starts no request.
        assertEquals(1, activity.requestPermissions(new int[] {1}));
        assertNull(shadow.getLastRequestedPermission());

        // Adding code 9 gives 2 and again no request, though RECORD_AUDIO is granted.
        assertEquals(2, activity.requestPermissions(new int[] {1, 9}));
        assertNull(shadow.getLastRequestedPermission());

        // Code 3 is not granted, so 3 comes back and one request goes out with request code 1; it
        // asks for both permissions, which shows 1 maps to RECORD_AUDIO and 3 to
        // WRITE_EXTERNAL_STORAGE.
        assertEquals(3, activity.requestPermissions(new int[] {1, 3}));
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
    }

    @Test
    public void rationaleDialogOkRequestsThePermission() {
        String read = Manifest.permission.READ_EXTERNAL_STORAGE;
        // Code 2 is READ_EXTERNAL_STORAGE here; with no rationale due it returns 2, as does code 7
        // on the next line.
        assertEquals(2, activity.CheckShowPermissionRationale(2, "Files", "Needed to open tones"));
        assertEquals(2, activity.CheckShowPermissionRationale(7, "Files", "Needed to open tones"));

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(read, true);
        // Once a rationale is due, 3 comes back and an alert with the given message is shown; no
        // request goes out until OK is pressed.
        assertEquals(3, activity.CheckShowPermissionRationale(2, "Files", "Needed to open tones"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Needed to open tones", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // The idle below lets the click's work finish; only then is the single
        // READ_EXTERNAL_STORAGE permission requested.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Collections.singletonList(read),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        shadowOf(activity.getApplication()).grantPermissions(read);
        // With the permission granted, the same call returns 1.
        assertEquals(1, activity.CheckShowPermissionRationale(2, "Files", "Needed to open tones"));
    }

    @Test
    public void permissionResultReachesNativeAsCodes() {
        String[] known = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
        // Results for the three known permissions under request code 1 become one native call
        // carrying codes.
        activity.onRequestPermissionsResult(1, known, new int[] {granted, denied, granted});
        // This call includes CAMERA, and the next uses request code 2; neither reaches native.
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA}, new int[] {granted, granted});
        activity.onRequestPermissionsResult(2, known, new int[] {granted, granted, granted});

        // Only the first call appears in the log.
        assertEquals(Collections.singletonList("nativeOnRequestPermissionsResult 1 2 3 1 2 1 3"),
                NativeLog.afterStart());
    }

    @Test
    public void notificationIsPostedOnOneChannelAndReopensTheActivity() {
        // Both posts use channel id tones; the channel keeps its first name, and the second post
        // replaces the first notification.
        activity.showNotification("tones", "Tones", "Timer", "Tone finished", android.R.drawable.ic_dialog_info);
        activity.showNotification("tones", "Renamed", "Timer", "Tone stopped", android.R.drawable.ic_dialog_info);

        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager manager = shadowOf(notificationManager);
        assertEquals(1, manager.getNotificationChannels().size());
        assertEquals("Tones", notificationManager.getNotificationChannel("tones").getName());
        assertEquals(1, manager.size());
        Notification notification = manager.getNotification(0);
        assertEquals("Timer", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tone stopped", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification starts LJNativeActivity again.
        assertEquals(LJNativeActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void backKeyFinishesOnlyAfterNativeAgrees() {
        // The activity is not finishing until the main looper runs; after that nativeOnBackPressed
        // is the first logged call and the activity is finishing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        idle();
        assertEquals("nativeOnBackPressed", NativeLog.afterStart().get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clicksRouteToTheNearestTaggedWindow() {
        // mDefaultView is the content layout checked in the first test.
        ViewGroup content = (ViewGroup) LJNativeActivity.mDefaultView;
        FrameLayout outer = new FrameLayout(activity);
        // The outer tag 1 must lose to 42, the nearest tagged ancestor of the button, two levels
        // up through the untagged group.
        outer.setTag(R.id.LDIALOG_PTR, 1);
        FrameLayout window = new FrameLayout(activity);
        window.setTag(R.id.LDIALOG_PTR, 42);
        FrameLayout group = new FrameLayout(activity);
        Button button = new Button(activity);
        button.setId(7);
        Button loose = new Button(activity);
        content.addView(outer);
        content.addView(loose);
        outer.addView(window);
        window.addView(group);
        group.addView(button);

        // In order: a click through the listener, a standard-button click, a click and a control
        // click with a string tag, a standard-button click again; the loose button has no tagged
        // ancestor and none of its calls reach native.
        button.setOnClickListener(activity);
        button.performClick();
        activity.onClickStandardButton(button);
        button.setTag("12");
        activity.onClick(button);
        activity.onClickControl(button);
        activity.onClickStandardButton(button);
        loose.setOnClickListener(activity);
        loose.performClick();
        activity.onClickControl(loose);

        // A string tag replaces the id in onClick and onClickControl, while onClickStandardButton
        // still sends the id 7.
        assertEquals(Arrays.asList("nativeOnClick 42 7", "nativeOnClick 42 7", "nativeOnClick 42 12",
                "nativeOnClickControl 42 12", "nativeOnClick 42 7"),
                NativeLog.afterStart());
    }

    @Test
    public void keepAwakeHoldsWakeLockAndScreenFlag() {
        // Deny acquires a partial wake lock and Allow releases it; acquiring again and then
        // destroying the activity releases it too.
        activity.SetSuspendStandByDeny();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        activity.SetSuspendStandByAllow();
        assertFalse(lock.isHeld());
        activity.SetSuspendStandByDeny();
        assertTrue(lock.isHeld());
        controller.pause().stop().destroy();
        assertFalse(lock.isHeld());

        int flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // The screen-on flag is set and cleared on the window, even after the activity was
        // destroyed above.
        activity.SetDisplaySleepDeny();
        assertEquals(flags, activity.getWindow().getAttributes().flags & flags);
        activity.SetDisplaySleepAllow();
        assertEquals(0, activity.getWindow().getAttributes().flags & flags);
    }
}
