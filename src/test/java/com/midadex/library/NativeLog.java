package com.midadex.library;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What reached the native stand-in, one call a line, in order. */
final class NativeLog {
    static List<String> calls() {
        List<String> calls = new ArrayList<>();
        // The tag matches the native library's name.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("native-activity"))
            calls.add(item.msg);
        return calls;
    }

    /** The calls after the activity's start (nativeOnCreate, nativeOnStart, nativeOnResume). */
    static List<String> afterStart() {
        List<String> calls = calls();
        // Requires at least the three start calls in the log; with fewer, subList throws.
        return calls.subList(3, calls.size());
    }
}
