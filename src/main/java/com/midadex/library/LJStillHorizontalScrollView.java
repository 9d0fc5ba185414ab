/*
 * Horizontal scroll view that stays still, ignoring touches and hiding its scroll bar, until
 * SetScrollable is called; nothing turns scrolling back off.
 */
package com.midadex.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

@SuppressWarnings("deprecation")
public class LJStillHorizontalScrollView extends HorizontalScrollView {
	private boolean bScrollEnabled;
	
	public LJStillHorizontalScrollView(Context context) {
		super(context);
		// The scroll bar stays hidden even after SetScrollable.
		setHorizontalScrollBarEnabled(false);
		bScrollEnabled = false;
	}
	
	public LJStillHorizontalScrollView(Context context, AttributeSet attrs){
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		bScrollEnabled = false;
	}
	
	public LJStillHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
		bScrollEnabled = false;
	}
	
	public void SetScrollable() {
		bScrollEnabled = true;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	    // While still, both hooks return false, so every touch passes to the children and none
	    // scrolls this view.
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

}
