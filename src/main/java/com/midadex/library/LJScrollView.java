/*
 * Scroll view that can stop reacting to touches, can run a pinch detector over every touch passing
 * through it, and can size a paint control nested three levels down to match its own layout size.
 * The paintcontrol and touchenabled XML attributes, or the setters, switch these behaviours.
 */
package com.midadex.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.midadex.R;

@SuppressWarnings("deprecation")
public class LJScrollView extends ScrollView {
	private boolean bTouchEventsEnabled;
	private boolean bIsPaintControl;
	private ScaleGestureDetector scaleGestureDetector = null;

	public LJScrollView(Context context) {
		super(context);
		bTouchEventsEnabled = true;
		bIsPaintControl = false;
	}
	
	public LJScrollView(Context context, AttributeSet attrs){
		super(context, attrs);
		
		// XML defaults are not a paint control and touch enabled, the same values the code-only
		// constructor sets.
		TypedArray styles = context.obtainStyledAttributes(attrs, R.styleable.ljscrollview, 0, 0);
		
		bIsPaintControl = styles.getBoolean(R.styleable.ljscrollview_paintcontrol, false);
		bTouchEventsEnabled = styles.getBoolean(R.styleable.ljscrollview_touchenabled, true);
		styles.recycle();
	}
	
	public LJScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray styles = context.obtainStyledAttributes(attrs, R.styleable.ljscrollview, 0, 0);
		
		bIsPaintControl = styles.getBoolean(R.styleable.ljscrollview_paintcontrol, false);
		bTouchEventsEnabled = styles.getBoolean(R.styleable.ljscrollview_touchenabled, true);
		styles.recycle();
	}
	
	public void SetPaintControl() {
		bIsPaintControl = true;
	}
	
	public void DisableTouchEvents() {
		bTouchEventsEnabled = false;
	}

	public void setScaleGestureDetector(ScaleGestureDetector _scaleGestureDetector) {
		scaleGestureDetector = _scaleGestureDetector;
	}

	public void setScaleGestureListener(ScaleGestureDetector.OnScaleGestureListener _scaleGestureListener) {
		scaleGestureDetector = new ScaleGestureDetector(getContext(), _scaleGestureListener);
	}

	@Override
	public boolean dispatchTouchEvent (MotionEvent ev){
		// Super dispatch runs first, so children, including an LJPaintControl that handed over its
		// detector, still see the event; when a detector is set, its result replaces super's as
		// the return value.
		boolean bRet = super.dispatchTouchEvent(ev);

		if (scaleGestureDetector != null) {
			bRet = scaleGestureDetector.onTouchEvent(ev);
		}

		return bRet;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	    // With touch disabled the scroll view neither intercepts nor consumes events, so they all
	    // go to its children.
	    if (bTouchEventsEnabled == false) {
	    	return false;
	    }
	    else {
	    	return super.onInterceptTouchEvent(ev);
	    }
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
	    if (bTouchEventsEnabled == false) {
	    	return false;
	    }
	    else {
	        return super.onTouchEvent(ev);
	    }
	}
	
	@Override
	public void requestLayout()
	{
		// Expects the chain scroll view, layout, clipping layout, paint control, each at child
		// index 0, and falls back to a plain layout request when a level is missing. Otherwise the
		// paint control first takes this view's layout width and height, which may be MATCH_PARENT
		// or WRAP_CONTENT constants rather than pixels.
		if (bIsPaintControl) {
			ViewGroup layoutDirect = (ViewGroup)this.getChildAt(0);
			if (layoutDirect == null) {
				super.requestLayout();
				return;
			}
			ViewGroup layoutClipping = (ViewGroup)layoutDirect.getChildAt(0);
			if (layoutClipping == null) {
				super.requestLayout();
				return;
			}
			LJPaintControl paintControl = (LJPaintControl)layoutClipping.getChildAt(0);
			if (paintControl == null) {
				super.requestLayout();
				return;
			}
			ViewGroup.LayoutParams lp = paintControl.getLayoutParams();
			lp.width = this.getLayoutParams().width;
			lp.height = this.getLayoutParams().height;
			paintControl.setLayoutParams(lp);
		}
		super.requestLayout();
	}
}
