/*
 * Checks LJIntent's share paths and the modal loop. A share starts a chooser for result with the
 * given request code and wraps the send intent inside it. It returns false when the chooser cannot
 * be resolved or a path cannot be shared. The loop test runs StartRun on its own looper thread and
 * checks that it returns once native code stops it.
 */
package com.midadex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class ShareLoopTest {
    private LJNativeActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(LJNativeActivity.class).setup().get();
    }

    /** The intent inside the chooser that was started for the request code. */
    private Intent sharedFor(int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        // The send intent sits in the chooser's EXTRA_INTENT.
        return started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareStartsAChooserWithAContentStream() {
        assertTrue(LJIntent.ContentShare(activity, 4, "Share tone", "media/tone.wav", "audio/wav"));
        Intent shared = sharedFor(4);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(Uri.parse("content://media/tone.wav"), shared.getParcelableExtra(Intent.EXTRA_STREAM));

        // Makes Robolectric resolve started activities; with nothing to handle the chooser, the
        // share returns false.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(LJIntent.ContentShare(activity, 4, "Share tone", "media/tone.wav", "audio/wav"));
    }

    /** The only test that shares through the FileProvider: it keeps its paths for the process. */
    @Test
    public void shareOfSeveralFilesUsesTheFileProviderAndMailExtrasOnlyForMail() {
        String[] paths = {new File(activity.getFilesDir(), "a.wav").getPath()};
        String[] emails = {"me@example.com"};
        String pkg = "com.midadex.tonegen_free";
        assertTrue(LJIntent.ContentShare(activity, pkg, 5, "Mail", paths, "message/rfc822", emails, "Tones", "Here"));
        Intent mail = sharedFor(5);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        // A file under getFilesDir maps to the files segment of the provider whose authority is
        // the package name plus .fileprovider.
        assertEquals(Collections.singletonList(Uri.parse("content://" + pkg + ".fileprovider/files/a.wav")),
                mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertEquals(Arrays.asList(emails), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals("Tones", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body goes in as a one-entry list.
        assertEquals(Collections.singletonList("Here"), mail.getStringArrayListExtra(Intent.EXTRA_TEXT));

        assertTrue(LJIntent.ContentShare(activity, pkg, 6, "Send", paths, "audio/wav", emails, "Tones", "Here"));
        // Email extras are added only for message/rfc822; audio/wav leaves them out.
        assertNull(sharedFor(6).getStringArrayExtra(Intent.EXTRA_EMAIL));

        // A path outside the provider's roots makes the share return false.
        assertFalse(LJIntent.ContentShare(activity, pkg, 7, "Send", new String[] {"/outside/a.wav"},
                "audio/wav", null, null, null));
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(LJIntent.ContentShare(activity, pkg, 8, "Send", paths, "audio/wav", null, null, null));
    }

    @Test
    public void modalLoopRunsUntilTheNativeConditionStops() throws InterruptedException {
        AtomicBoolean returned = new AtomicBoolean();
        // StartRun needs a Looper on its thread, hence prepare; it blocks until the loop ends.
        Thread thread = new Thread(() -> {
            Looper.prepare();
            new LJLoopRunUntilStop().StartRun(6);
            returned.set(true);
        });
        thread.start();
        // The join is bounded, so a loop that never ends fails the assertion instead of hanging
        // the test.
        thread.join(10000);
        assertTrue(returned.get());
        // The loop asks native code, with its handle 6, whether to stop.
        assertEquals("nativeConditionStop 6", NativeLog.afterStart().get(0));
    }
}
