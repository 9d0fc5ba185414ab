/*
 * Builds a white or gray tooltip bubble that is added to the root view of an anchor view and
 * placed above the anchor, or below it when there is no room above. Call setToolTip before
 * addToView, because addToView reads the anchor. The first pre-draw pass records the content
 * width, fixes the bubble to that width and positions it; later setToolTip calls reposition it at
 * once. A click removes the bubble and notifies the listener.
 */
package com.midadex.library;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midadex.R;

public class LJToolTipView extends LinearLayout implements ViewTreeObserver.OnPreDrawListener, View.OnClickListener {

    /**
     * Background codes accepted by the constructor; any other value inflates no layout and skips
     * the view lookups and listeners in init.
     */
    final int	LBUBBLE_BACKGROUND_WHITE = 0;
    final int	LBUBBLE_BACKGROUND_GRAY = 1;
	
	private ImageView mTopArrowView;
	private ImageView mBottomArrowView;
	private TextView mToolTipTextView;
	private ViewGroup mContentHolder;
	private CharSequence mText;
	private View mAttachToView;
	private ViewGroup mParentView;
	/**
	 * Set by the first pre-draw, after which mWidth holds the content width used for placement.
	 */
	private boolean mDimensionsKnown;
	private int mWidth;
	private int mBackground;
	private OnToolTipViewClickedListener mListener;
	int iPixelX;
	int iPixelY;
	/**
	 * When set, iPixelX and iPixelY replace the anchor's screen position as the point the arrow
	 * targets.
	 */
	boolean bSetPosition;
	
	public interface OnToolTipViewClickedListener {
	    void onToolTipViewClicked(LJToolTipView toolTipViewClicked);
	}
	
	public LJToolTipView(Context context, int iBackground) {
		super(context);
		mBackground = iBackground;
		iPixelX = 0;
		iPixelY = 0;
		bSetPosition = false;
		init();
	}

    public void setPosition(int iX, int iY) {
        iPixelX = iX;
        iPixelY = iY;
        bSetPosition = true;
    }
	
	public void setToolTip(View attachToView, CharSequence text) {
		mAttachToView = attachToView;
		mText = text;
		mToolTipTextView.setText(mText);
		if (mDimensionsKnown) {
			setToolTipPosition();
		}
	}

	public void setOnToolTipViewClickedListener(OnToolTipViewClickedListener listener) {
		mListener = listener;
	}

	public void addToView() {
		mParentView = (ViewGroup)mAttachToView.getRootView();
		mParentView.addView(this);
	}
	
	private void init() {
		
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setOrientation(VERTICAL);
		
		if (mBackground == LBUBBLE_BACKGROUND_WHITE) {
			LayoutInflater.from(getContext()).inflate(R.layout.tooltip_white, this, true);
		} else if (mBackground == LBUBBLE_BACKGROUND_GRAY) {
			LayoutInflater.from(getContext()).inflate(R.layout.tooltip_gray, this, true);
		} else {
			return;
		}
		
		mTopArrowView = findViewById(R.id.tp_arrow_up);
		mContentHolder = findViewById(R.id.tp_content);
		mToolTipTextView = findViewById(R.id.tp_content_txt);
		mBottomArrowView = findViewById(R.id.tp_arrow_down);
		setOnClickListener(this);
		getViewTreeObserver().addOnPreDrawListener(this);
		
	}
	
	@Override
	public boolean onPreDraw() {
		// The listener removes itself, so this sizing runs once. The cast requires the parent to
		// have supplied FrameLayout params.
		getViewTreeObserver().removeOnPreDrawListener(this);
		mDimensionsKnown = true;
		mWidth = mContentHolder.getWidth();
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)getLayoutParams();
		lp.width = mWidth;
		setLayoutParams(lp);
		setToolTipPosition();
		return true;
	}
	
	private void setToolTipPosition() {
		
		int[] pos = new int[2];
		mAttachToView.getLocationOnScreen(pos);
		Rect displayBounds = new Rect();
		mAttachToView.getWindowVisibleDisplayFrame(displayBounds);
		
		int width = mAttachToView.getWidth();
		int height = mAttachToView.getHeight();
		
		int left, arrowCenterX;
		
        if (bSetPosition)
        {
            // Centers the bubble on the given point: with iPixelX 300 and mWidth 200, left is 200
            // and the arrow sits at 300.
            left = iPixelX - (mWidth / 2);
            arrowCenterX = iPixelX;
        }
        else
        {
			left = pos[0];
			
			// The arrow targets the anchor's center, or the bubble's center when the anchor is
			// wider. It is computed before the clamp below, so it stays put when the bubble
			// shifts: anchor at x 50, width 100, bubble 200 wide, display right 220 gives an arrow
			// at 100 and left clamped from 50 to 20.
			if (width > mWidth) {
				arrowCenterX = left + (mWidth / 2);
			}
			else
			{
				arrowCenterX = left + (width / 2);
			}

			if ((mWidth + left) > displayBounds.right) {
				left = displayBounds.right - mWidth;
			}
        }
		
		setX(left);
		setArrowCenterX(arrowCenterX);
		
		int top, topAbove, topBelow;

        if (bSetPosition)
        {
            topAbove = iPixelY - getHeight();
            topBelow = Math.max(0, iPixelY + getHeight());
        }
        else
        {
			topAbove = pos[1] - getHeight();
			topBelow = Math.max(0, pos[1] + height);
        }
		
		// The bubble goes below only when there is no room above: an anchor at y 30 with a
		// 60-pixel bubble gives topAbove -30, so the top arrow shows and the bubble sits under the
		// anchor.
		boolean showBelow = topAbove < 0;
		
		mTopArrowView.setVisibility(showBelow ? View.VISIBLE : View.INVISIBLE);
		mBottomArrowView.setVisibility(showBelow ? View.INVISIBLE : View.VISIBLE);
		top = showBelow ? topBelow : topAbove;
		
		setTranslationX(left);
		setTranslationY(top);
		
	}
	
	public void setArrowCenterX(int arrowCenterX) {
		// Both arrows use the wider arrow's width so they line up, and subtracting the bubble's x
		// turns the screen coordinate into one inside the bubble.
		int marginPlaceHolderWidth = Math.max(mTopArrowView.getMeasuredWidth(), mBottomArrowView.getMeasuredWidth());
		mTopArrowView.setX(arrowCenterX - marginPlaceHolderWidth / 2 - (int)getX());
		mBottomArrowView.setX(arrowCenterX - marginPlaceHolderWidth / 2 - (int)getX());
	}
	
	public void remove() {
		// Ensure still attached to a parent (may already have been removed).
		if (getParent() != null) {
			((ViewManager)getParent()).removeView(this);
		}
		
		// The listener is told even when the bubble was already detached, so a second remove
		// notifies it again.
		if (mListener != null) {
			mListener.onToolTipViewClicked(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		remove();
	}
}
