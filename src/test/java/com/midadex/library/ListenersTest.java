/*
 * Checks the ad, seek-bar and scroll listeners against what reaches native code. The interstitial
 * logs its load request under the ads tag, while banner and control listeners carry a handle, and
 * a banner handle of 0 sends nothing.
 */
package com.midadex.library;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ListenersTest {
    private LJNativeActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(LJNativeActivity.class).setup().get();
    }

    @Test
    public void interstitialAdLoadsShowsAndReportsToNative() {
        // The ads log line shows the unit id and keyword; the two shows below yield one receive
        // and one dismiss, nothing more.
        activity.requestNewInterstitial("unit-1", "music");
        activity.showInterstitialAd();
        activity.showInterstitialAd();

        assertEquals("loadAd unit-1 music", ShadowLog.getLogsForTag("ads").get(0).msg);
        assertEquals(Arrays.asList("nativeOnReceiveAd", "nativeOnDismissScreen"), NativeLog.afterStart());
    }

    private static void allAdEvents(AdListener listener) {
        listener.onAdLoaded();
        listener.onAdFailedToLoad(3);
        listener.onAdOpened();
        listener.onAdClosed();
        listener.onAdLeftApplication();
    }

    @Test
    public void bannerAdEventsReachTheNativeControl() {
        // Handle 0 sends no event; handle 8 sends all five, the failure without its error code 3,
        // opening as nativeOnPresentScreen and leaving as nativeOnLeaveApplication.
        allAdEvents(new LJNativeAdListener(0));
        allAdEvents(new LJNativeAdListener(8));
        assertEquals(Arrays.asList("nativeOnReceiveAd 8", "nativeOnFailedToReceiveAd 8",
                "nativeOnPresentScreen 8", "nativeOnDismissScreen 8", "nativeOnLeaveApplication 8"),
                NativeLog.afterStart());
    }

    @Test
    public void seekBarSendsOnlySetCommandsForUserChanges() {
        SeekBar seekBar = new SeekBar(activity);
        // With no commands set, neither a user change nor the end of a drag sends anything.
        LJNativeOnSeekBarChangeListener off = new LJNativeOnSeekBarChangeListener(3);
        seekBar.setOnSeekBarChangeListener(off);
        off.onProgressChanged(seekBar, 4, true);
        off.onStopTrackingTouch(seekBar);
        assertEquals(Collections.emptyList(), NativeLog.afterStart());

        LJNativeOnSeekBarChangeListener listener = new LJNativeOnSeekBarChangeListener(3);
        listener.setCommandOnChange(10);
        listener.setCommandOnEnd(11);
        seekBar.setOnSeekBarChangeListener(listener);
        // setProgress is not a user change, so 30 sends nothing, and the start of a drag sends
        // nothing either.
        seekBar.setProgress(30);
        listener.onStartTrackingTouch(seekBar);
        listener.onProgressChanged(seekBar, 40, true);
        listener.onStopTrackingTouch(seekBar);
        // The user change sends command 10 with progress 40; the end of the drag sends command 11
        // with 0.
        assertEquals(Arrays.asList("nativeOnSeekBarChange 3 10 40", "nativeOnSeekBarChange 3 11 0"),
                NativeLog.afterStart());
    }

    @Test
    public void everyScrollChangeReachesNative() {
        View view = new View(activity);
        LJNativeOnScrollChangeListener listener = new LJNativeOnScrollChangeListener(3);
        view.setOnScrollChangeListener(listener);
        view.scrollTo(0, 30);
        listener.setCommandId(20);
        view.scrollTo(5, 30);
        // Fields are handle, command, new x, new y, old x, old y: command -1 before setCommandId,
        // then 20 for the scroll from (0, 30) to (5, 30).
        assertEquals(Arrays.asList("nativeOnScrollChange 3 -1 0 30 0 0", "nativeOnScrollChange 3 20 5 30 0 30"),
                NativeLog.afterStart());
    }
}
