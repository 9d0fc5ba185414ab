package com.midadex.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.midadex.R;

public class LJRadioButton extends RadioButton
{
	public LJRadioButton(Context context) {
		super(context);
		init();
	}

	public LJRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LJRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Makes radio buttons exclusive within a run of siblings bounded by views tagged "group",
	 * rather than across the whole parent.
	 */
	private void init() {
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LJRadioButton.this.isChecked()) {					
					ViewGroup parentView = (ViewGroup)LJRadioButton.this.getParent();
					int nChildCount = parentView.getChildCount();
					int nCurrentView = parentView.indexOfChild(v);
					int nGroupStart = -1;
					// Scans back to the nearest "group" tag; with none found the run starts at
					// child 0.
					for (int i = nCurrentView; i >= 0; --i) {
						View child = parentView.getChildAt(i);
						String tag = (String)child.getTag();
						if (tag != null && tag.equals("group")) {
							nGroupStart = i;
							break;
						}
					}
					for (int i = (nGroupStart + 1); i < nChildCount; ++i) {
						View child = parentView.getChildAt(i);
						String tag = (String)child.getTag();
						if (tag != null && tag.equals("group")) {
							break;
						}
						
						if (child instanceof LJRadioButton) {
							LJRadioButton rButton = (LJRadioButton)child;
							if (rButton != LJRadioButton.this) {
								rButton.setChecked(false);
							}
						}
					}
				}

				int pActiveWindow = getActiveWindow(v);
				if (pActiveWindow != 0) {
					Object tag = v.getTag();
					int id = v.getId();
					
					// A string tag overrides the view id sent to native code; a non-numeric tag
					// throws NumberFormatException.
					if (tag != null) {
						id = Integer.valueOf((String)tag);
					}
					nativeOnClick(v, pActiveWindow, id);
				}
			}
			
		});
	}
	
	/**
	 * Returns the first LDIALOG_PTR tag found going up the parents, or 0 when none has it.
	 */
	private int getActiveWindow(View v) {
		// Get the parent view.
		View parentView = (View) v.getParent();

		// Remember handle to the dialog box.
		int pWindow = 0;

		// Move up the view hierarchy until we find the view that holds our pointer.
		while (parentView != null) {
			// Get the dialog pointer object for the parent.
			Object tag = parentView.getTag(R.id.LDIALOG_PTR);
			if (tag != null) {

				// Remember handle to the dialog box.
				pWindow = (Integer)tag;

				// Make sure you exit the parent loop.
				break;
			}

			// Move to next level up via parent.
			parentView = parentView.getParent() instanceof View ? (View) parentView.getParent() : null;
		}
		return pWindow;
	}
    	
    public native void nativeOnClick(View v, int nActiveWindow, int nId);
}
