/*
 * Checks the custom views native code builds: paint controls forwarding draw, size and touch,
 * their gesture and pinch listeners, the tool tip, radio groups, scroll views that refuse touch,
 * and paint controls sized to their scroll view. Views are added to the activity's content layout,
 * with AbsoluteLayout params giving width, height, x and y. Native calls are read back through
 * NativeLog, and several steps show up only after the main looper is idled.
 */
package com.midadex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midadex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class ViewsTest {
    private LJNativeActivity activity;
    private ViewGroup content;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(LJNativeActivity.class).setup().get();
        content = (ViewGroup) LJNativeActivity.mDefaultView;
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event whose down time and event time are both now.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** A touch with one pointer at x0 and, when x1 > 0, a second one at x1. */
    private static MotionEvent pinch(int action, float x0, float x1) {
        // An x1 of 0 gives one pointer, as for the first down; every pointer sits at y 100, so
        // only the x distance sets the span.
        int count = x1 > 0 ? 2 : 1;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = 100;
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void paintControlForwardsDrawSizeAndTouchesAfterInit() {
        LJPaintControl control = new LJPaintControl(activity);
        // Tag 77 is the handle the native calls carry, not the 1 given to InitPaintControl or to
        // the gesture listener.
        control.setTag(R.id.PAINT_CONTROL_PTR_KEY, 77);
        content.addView(control, new AbsoluteLayout.LayoutParams(200, 200, 0, 0));
        ShadowLooper.idleMainLooper();
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Before InitPaintControl, drawing and touching reach no native code and the touch is not
        // consumed.
        control.draw(canvas);
        assertFalse(control.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10)));
        assertEquals(0, NativeLog.afterStart().size());

        control.InitPaintControl(1);
        control.setGestureListener(new LJNativeOnGestureListener(1));
        control.draw(canvas);
        // Laying out at 300 by 300 after the 200 by 200 placement changes the size, which sends
        // nativeOnSizeChanged.
        control.layout(0, 0, 300, 300);
        assertTrue(control.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10)));
        // The down and the move together add one nativeOnTouch.
        assertTrue(control.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 11, 11)));
        assertEquals(Arrays.asList("nativeOnDraw 77", "nativeOnSizeChanged 77", "nativeOnTouch 77"),
                NativeLog.afterStart());
        ShadowLooper.idleMainLooper();
        // The up adds one call at once and one more only after the looper runs, so part of its
        // work is posted.
        assertTrue(control.onTouchEvent(touch(MotionEvent.ACTION_UP, 11, 11)));
        assertEquals(4, NativeLog.afterStart().size());
        ShadowLooper.idleMainLooper();
        assertEquals(5, NativeLog.afterStart().size());

        // A disabled control refuses touches even after init.
        control.setEnabled(false);
        assertFalse(control.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10)));
    }

    @Test
    public void longPressAndFlingReachNativeThroughTheGestureListener() {
        LJPaintControl control = new LJPaintControl(activity);
        content.addView(control, new AbsoluteLayout.LayoutParams(300, 300, 0, 0));
        control.InitPaintControl(1);
        // Long press and fling carry the listener's handle 6.
        control.setGestureListener(new LJNativeOnGestureListener(6));

        control.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // Advancing past the long-press timeout while the finger is down lets the detector fire
        // onLongPress.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 50, java.util.concurrent.TimeUnit.MILLISECONDS);
        control.onTouchEvent(touch(MotionEvent.ACTION_UP, 10, 10));
        assertEquals("nativeOnLongPress 6", NativeLog.afterStart().get(0));

        long start = SystemClock.uptimeMillis();
        // 280 px down in 20 ms, roughly 14,000 px per second, so the up is consumed and the last
        // call is nativeOnFling.
        control.onTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 10, 10, 0));
        control.onTouchEvent(MotionEvent.obtain(start, start + 10, MotionEvent.ACTION_MOVE, 10, 150, 0));
        assertTrue(control.onTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_UP, 10, 290, 0)));
        List<String> calls = NativeLog.afterStart();
        assertTrue(calls.get(calls.size() - 1).startsWith("nativeOnFling 6 "));
    }

    @Test
    public void pinchInsideScrollViewReachesNativeThroughTheScaleListener() {
        LJScrollView scroll = new LJScrollView(activity);
        LJPaintControl control = new LJPaintControl(activity);
        scroll.addView(control, new FrameLayout.LayoutParams(900, 300));
        content.addView(scroll, new AbsoluteLayout.LayoutParams(900, 300, 0, 0));
        ShadowLooper.idleMainLooper();
        control.InitPaintControl(1);
        control.setScaleGestureListener(new LJNativeOnScaleGestureListener(8));

        // The pinch is sent through the scroll view, which must pass both fingers on to the
        // control.
        scroll.dispatchTouchEvent(pinch(MotionEvent.ACTION_DOWN, 100, 0));
        // The second finger goes down at 400 with index 1 in the action, a span of 300.
        scroll.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 400));
        scroll.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 100, 600));
        scroll.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 100, 800));
        // The moves widen the span to 500 and then 700; 1.4 is 700 / 500, the step between the two
        // moves.
        assertTrue(NativeLog.afterStart().contains("nativeOnScale 8 1.4"));
    }

    @Test
    public void toolTipShowsAboveOrBelowAndClickRemovesIt() {
        Button anchor = new Button(activity);
        content.addView(anchor, new AbsoluteLayout.LayoutParams(100, 50, 20, 300));
        ShadowLooper.idleMainLooper();

        // Mode 0 puts the tip above the anchor, so only the down arrow shows; the tip is added to
        // the anchor's root view.
        LJToolTipView above = new LJToolTipView(activity, 0);
        above.setToolTip(anchor, "Tap to play");
        above.addToView();
        ShadowLooper.idleMainLooper();
        assertSame(anchor.getRootView(), above.getParent());
        assertEquals("Tap to play", ((TextView) above.findViewById(R.id.tp_content_txt)).getText().toString());
        assertEquals(View.INVISIBLE, above.findViewById(R.id.tp_arrow_up).getVisibility());
        assertEquals(View.VISIBLE, above.findViewById(R.id.tp_arrow_down).getVisibility());

        LJToolTipView below = new LJToolTipView(activity, 1);
        below.setToolTip(anchor, "Hold to loop");
        // Mode 1 puts the tip below with the up arrow; setPosition(150, 5) centres the content on
        // x 150, so translationX is 150 minus half the content width.
        below.setPosition(150, 5);
        below.addToView();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, below.findViewById(R.id.tp_arrow_up).getVisibility());
        assertEquals(View.INVISIBLE, below.findViewById(R.id.tp_arrow_down).getVisibility());
        assertEquals(150 - below.findViewById(R.id.tp_content).getWidth() / 2, (int) below.getTranslationX());

        List<LJToolTipView> clicked = new ArrayList<>();
        below.setOnToolTipViewClickedListener(clicked::add);
        // A click removes the tip from its parent and tells the listener once.
        below.performClick();
        assertNull(below.getParent());
        assertEquals(Arrays.asList(below), clicked);
    }

    @Test
    public void radioButtonUnchecksItsGroupAndForwardsTheClick() {
        LinearLayout window = new LinearLayout(activity);
        window.setTag(R.id.LDIALOG_PTR, 3);
        content.addView(window);
        LJRadioButton[] buttons = new LJRadioButton[4];
        for (int i = 0; i < 4; i++) {
            buttons[i] = new LJRadioButton(activity);
            buttons[i].setId(i + 1);
            if (i == 2) {
                View separator = new View(activity);
                // The view tagged group splits the window's buttons: ids 1 and 2 form one group, 3
                // and 4 another.
                separator.setTag("group");
                window.addView(separator);
            }
            window.addView(buttons[i]);
        }
        buttons[3].setTag("40");
        buttons[0].setChecked(true);
        buttons[2].setChecked(true);

        // Checking button 2 unchecks 1 but not 3, which sits past the separator.
        buttons[1].performClick();
        assertFalse(buttons[0].isChecked());
        assertTrue(buttons[2].isChecked());
        // Checking button 4 unchecks 3 and leaves 2 checked.
        buttons[3].performClick();
        assertFalse(buttons[2].isChecked());
        assertTrue(buttons[1].isChecked());

        LJRadioButton loose = new LJRadioButton(activity);
        content.addView(loose);
        // With no tagged window above it, the loose button still checks but sends nothing.
        loose.performClick();
        assertTrue(loose.isChecked());

        // Clicks carry the window tag 3 and the id, or the string tag 40 in place of id 4.
        assertEquals(Arrays.asList("nativeOnClick 3 2", "nativeOnClick 3 40"), NativeLog.afterStart());
    }

    private static boolean refusesTouch(ViewGroup view) {
        // The 2000 by 2000 child gives the view something to scroll, so a scroll view with touch
        // on takes the down.
        if (view.getChildCount() == 0)
            view.addView(new View(view.getContext()), new ViewGroup.LayoutParams(2000, 2000));
        MotionEvent down = touch(MotionEvent.ACTION_DOWN, 10, 10);
        // True only when the down is neither intercepted nor handled.
        return !view.onInterceptTouchEvent(down) && !view.onTouchEvent(down);
    }

    @Test
    public void scrollViewsRefuseTouchWhenDisabledOrStill() {
        // The touchenabled attribute set to false turns touch off from construction, for both
        // orientations.
        AttributeSet touchOff = Robolectric.buildAttributeSet().addAttribute(R.attr.touchenabled, "false").build();
        assertTrue(refusesTouch(new LJScrollView(activity, touchOff)));
        assertTrue(refusesTouch(new LJHorizontalScrollView(activity, touchOff)));

        LJScrollView scroll = new LJScrollView(activity);
        LJHorizontalScrollView horizontal = new LJHorizontalScrollView(activity);
        assertFalse(refusesTouch(scroll));
        assertFalse(refusesTouch(horizontal));
        // DisableTouchEvents turns touch off at run time.
        scroll.DisableTouchEvents();
        horizontal.DisableTouchEvents();
        assertTrue(refusesTouch(scroll));
        assertTrue(refusesTouch(horizontal));

        // Still scroll views refuse touch until SetScrollable.
        LJStillScrollView still = new LJStillScrollView(activity);
        LJStillHorizontalScrollView stillHorizontal = new LJStillHorizontalScrollView(activity);
        assertTrue(refusesTouch(still));
        assertTrue(refusesTouch(stillHorizontal));
        still.SetScrollable();
        stillHorizontal.SetScrollable();
        assertFalse(refusesTouch(still));
        assertFalse(refusesTouch(stillHorizontal));
    }

    /** Scroll view, then a direct layout, a clipping layout and the paint control, as native code nests them. */
    private LJPaintControl nestPaintControl(ViewGroup scroll) {
        LinearLayout direct = new LinearLayout(activity);
        FrameLayout clipping = new FrameLayout(activity);
        LJPaintControl control = new LJPaintControl(activity);
        clipping.addView(control, new FrameLayout.LayoutParams(10, 10));
        direct.addView(clipping);
        scroll.addView(direct);
        // The scroll view is placed at 250 by 120, the size the nested control should take over.
        content.addView(scroll, new AbsoluteLayout.LayoutParams(250, 120, 0, 0));
        scroll.requestLayout();
        return control;
    }

    @Test
    public void paintControlSizeFollowsItsScrollView() {
        // The paintcontrol attribute, or SetPaintControl on a still scroll view, makes the nested
        // control's layout params 250 by 120, the scroll view's own, in place of the 10 by 10
        // given when nesting.
        AttributeSet paint = Robolectric.buildAttributeSet().addAttribute(R.attr.paintcontrol, "true").build();
        LJPaintControl control = nestPaintControl(new LJScrollView(activity, paint));
        assertEquals(250, control.getLayoutParams().width);
        assertEquals(120, control.getLayoutParams().height);

        LJStillScrollView still = new LJStillScrollView(activity);
        still.SetPaintControl();
        control = nestPaintControl(still);
        assertEquals(250, control.getLayoutParams().width);
        assertEquals(120, control.getLayoutParams().height);
    }
}
