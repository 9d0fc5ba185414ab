package com.midadex.library;

import android.content.Context;
import android.widget.AbsoluteLayout;

/**
 * The activity's content view; native code places its controls in it at x/y.
 */
@SuppressWarnings("deprecation")
public class LJAbsoluteLayout extends AbsoluteLayout
{
	/**
	 * Built in code only: with no AttributeSet constructor it cannot be inflated from layout XML.
	 */
	public LJAbsoluteLayout(Context context) {
		super(context);
	}
}
