/*
 * A horizontal scroll view whose touch handling can be turned off, through the touchenabled layout
 * attribute or DisableTouchEvents. When it is off, both touch overrides return false, so the view
 * neither takes touches from its children nor scrolls on drag.
 */
package com.midadex.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.midadex.R;

public class LJHorizontalScrollView extends HorizontalScrollView {
    /**
     * True by default; once false, nothing shown here sets it back.
     */
    private boolean bTouchEventsEnabled;

    public LJHorizontalScrollView(Context context) {
        super(context);
        bTouchEventsEnabled = true;
    }

    public LJHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The touchenabled attribute defaults to true when absent.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ljscrollview, 0, 0);
        bTouchEventsEnabled = attributes.getBoolean(R.styleable.ljscrollview_touchenabled, true);
        attributes.recycle();
    }

    public LJHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads the same attribute as the two-argument constructor; defStyle is used only by the
        // superclass.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ljscrollview, 0, 0);
        bTouchEventsEnabled = attributes.getBoolean(R.styleable.ljscrollview_touchenabled, true);
        attributes.recycle();
    }

    public void DisableTouchEvents() {
        bTouchEventsEnabled = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // False here means the gesture is never intercepted, so children get every touch.
        return bTouchEventsEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return bTouchEventsEnabled ? super.onTouchEvent(ev) : false;
    }
}
