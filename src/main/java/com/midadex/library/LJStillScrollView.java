/*
 * Vertical scroll view that ignores touches and hides its scroll bar until SetScrollable is
 * called. In paint-control mode, each layout request first sizes a nested LJPaintControl to this
 * view's layout width and height.
 */
package com.midadex.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

@SuppressWarnings("deprecation")
public class LJStillScrollView extends ScrollView {
	private boolean bScrollEnabled;
	private boolean bIsPaintControl;

	public LJStillScrollView(Context context) {
		super(context);
		setVerticalScrollBarEnabled(false);
		bScrollEnabled = false;
	}
	
	public LJStillScrollView(Context context, AttributeSet attrs){
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		bScrollEnabled = false;
		bIsPaintControl = false;
	}
	
	public LJStillScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setVerticalScrollBarEnabled(false);
		bScrollEnabled = false;
		bIsPaintControl = false;
	}
	
	public void SetScrollable() {
		bScrollEnabled = true;
		// Making the view scrollable also turns off paint-control sizing; calling SetPaintControl
		// afterwards turns it back on while scrolling stays enabled.
		bIsPaintControl = false;
	}
	
	public void SetPaintControl() {
		bIsPaintControl = true;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	    // While still, neither hook takes the touch, so children receive every event.
	    if (bScrollEnabled) {
	        return super.onInterceptTouchEvent(ev);
	    } else {
	        return false;
	    }
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
	    if (bScrollEnabled) {
	        return super.onTouchEvent(ev);
	    } else {
	        return false;
	    }
	}
	
	@Override
	public void requestLayout()
	{
		// The child chain must be layout, clipping layout, paint control, each at index 0. A
		// missing level falls back to a plain layout request; otherwise the paint control gets
		// this view's layout width and height first.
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
