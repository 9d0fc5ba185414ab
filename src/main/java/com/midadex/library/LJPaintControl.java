/*
 * Hosts a view whose drawing, resizing and touch input are forwarded to native code loaded from
 * the "native-activity" library. InitPaintControl must run first: until pWindow is nonzero,
 * drawing, size changes and touches are ignored. Each native call takes its pointer from the view
 * tag under PAINT_CONTROL_PTR_KEY, not from pWindow. Touches go to an optional scale detector
 * first, then to an optional gesture detector, and only then to native code. Inside an
 * LJScrollView, the scroll view feeds the scale detector instead.
 */
package com.midadex.library;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import com.midadex.R;

public class LJPaintControl extends View {
	static {
		System.loadLibrary("native-activity");
	}
	
	/**
	 * Nonzero once InitPaintControl has run; it gates every native callback but is not the pointer
	 * those callbacks receive.
	 */
	private int pWindow;
	private Context context;
	private GestureDetector m_gestureDetector;
	private LJNativeOnGestureListener m_gestureListener;
	private ScaleGestureDetector m_scaleGestureDetector;
	private LJNativeOnScaleGestureListener m_scaleGestureListener;
	/**
	 * False when an enclosing LJScrollView feeds the scale detector, so this view does not feed it
	 * the same events a second time.
	 */
	private boolean bHandleScaleEvent = true;
	private boolean m_bIsOpaque = true;
	private boolean bIsCapture = false;
	/**
	 * Set while a pinch is in progress so the gesture detector is skipped; cleared only when an UP
	 * or POINTER_UP reaches the native branch of onTouchEvent.
	 */
	private boolean bScaling = false;

	public LJPaintControl(Context _context) {
		super(_context);
		
		context=_context;
	}

	public LJPaintControl(Context _context, AttributeSet attrs) {
		super(_context, attrs);
		
		context=_context;
	}

	public LJPaintControl(Context _context, AttributeSet attrs, int defStyle) {
		super(_context, attrs, defStyle);
		
		context=_context;
	}

	
    public void InitPaintControl(int _pWindow) {
    	pWindow=_pWindow;
    	setWillNotDraw(false);
    }

	public void setIsOpaque(boolean _IsOpaque) {
		m_bIsOpaque = _IsOpaque;
	}
	
	@Override
	public boolean isOpaque() {
		return m_bIsOpaque;
	}

	/**
	 * When true, each touch asks the parent not to intercept, so an enclosing scroll view cannot
	 * take over the gesture.
	 */
	public void setCapture(boolean _bIsCapture) {
		this.bIsCapture = _bIsCapture;
	}

    // DestroyPaintControl()
    //
    // Arguments:	None
    //
    // Return value: Nothing
    //
    // Description: Clears the native window pointer and releases the
    //              gesture listeners.
    //
    private void DestroyPaintControl() {
    	if(pWindow!=0) {
    		pWindow=0;
    	}

		if (m_gestureListener != null) {
			m_gestureListener.Destroy();
			m_gestureListener = null;
		}
		if (m_scaleGestureListener != null) {
			m_scaleGestureListener.Destroy();
			m_scaleGestureListener = null;
		}
    }
    
    /**
     * Walks up the ancestors and returns the nearest LJScrollView, or null once a parent is not a
     * View, that is, when the top of the hierarchy is reached.
     */
    public static View findParentScrollView(View child) {
        View v = child;
        
        View ret = null;
        while (v != null) {
        	ViewParent parent = v.getParent();
            if (parent instanceof View) {
            	v = (View) parent;
            	if (v instanceof LJScrollView) {
            		ret = v;
            		break;
            	}
            }
            else {
            	break;
            }
        }
        return ret;
    }
	
	/**
	 * The cast requires an LJNativeOnGestureListener; the posted touch runnable reads its
	 * isTouchHandlerActive flag through this typed reference.
	 */
	public void setGestureListener(GestureDetector.OnGestureListener listener) {
		m_gestureDetector = new GestureDetector(listener);
		m_gestureListener = (LJNativeOnGestureListener)listener;
	}

	public void setScaleGestureListener(ScaleGestureDetector.OnScaleGestureListener listener) {
		m_scaleGestureDetector = new ScaleGestureDetector(context, listener);
		m_scaleGestureListener = (LJNativeOnScaleGestureListener)listener;

		// Only ancestors already attached are seen, so calling this before the view is placed
		// inside its LJScrollView keeps scale handling in this view.
		View parentView = findParentScrollView(this);
		if (parentView != null) {
			bHandleScaleEvent = false;
			LJScrollView scrollView = (LJScrollView)parentView;
			scrollView.setScaleGestureDetector(m_scaleGestureDetector);
		}
		else {
			bHandleScaleEvent = true;
		}
	}

	public native void nativeOnDraw(int pWindow, Canvas canvas);

    // onDraw()
    //
    // Arguments:	Canvas canvas
    //
    // Return value: Nothing
    //
    // Description: Called when the Canvas custom control gets drawn on screen and
    //              call the NDK draw function to actually perform the drawing
    //
    @Override
    public void onDraw(Canvas canvas) 
    { 
    	super.onDraw(canvas); 

    	if(pWindow!=0) {
    		// Drawing is skipped while the pointer tag is unset, even after initialization.
    		Object tag = getTag(R.id.PAINT_CONTROL_PTR_KEY);
    		if (tag != null) {
    			int nWindowPtr = (Integer)tag;
    			nativeOnDraw(nWindowPtr, canvas);
            }
    	}
    }

	public native void nativeOnTouch(int pWindow, MotionEvent event);
	
    // onTouchEvent()
    //
    // Arguments:   MotionEvent event: The motion event structure describing what
    //                                 needs to happen (touch, release, drag, etc).
    //
    // Return value: boolean: True if the input is dealt with, else false
    //
    // Description: Called by the OS when the user has touched the custom control
    //              on the screen. Pass the event down to the NDK.
    //
    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
    	boolean bResult = false;
    	
    	if(pWindow == 0 || isEnabled() == false) {
    		return bResult;
    	}
    	
    	if (bIsCapture) {
    		getParent().requestDisallowInterceptTouchEvent(true);
    	}

    	// isInProgress is also required, so events the detector accepts outside an active pinch
    	// fall through to the branches below.
    	if (bHandleScaleEvent && m_scaleGestureDetector != null
    		&& m_scaleGestureDetector.onTouchEvent(event) && m_scaleGestureDetector.isInProgress()
    	) {
    		bScaling = true;
    		bResult = true;
    	}
    	else if (!bScaling && m_gestureDetector != null && m_gestureDetector.onTouchEvent(event)) {
    		getParent().requestDisallowInterceptTouchEvent(true);
    		bResult = true;
    	}
    	else if(pWindow!=0) {
			int action = event.getActionMasked();
			
			// For example, a pinch ending with one finger lifted delivers POINTER_UP here and
			// re-enables the gesture detector for the next touch.
			if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP)
			{
				bScaling = false;
			}

			if (action == MotionEvent.ACTION_MOVE) {
				Object tag = getTag(R.id.PAINT_CONTROL_PTR_KEY);
				if (tag != null) {
					int nWindowPtr = (Integer)tag;
					nativeOnTouch(nWindowPtr, event);
		        }
    			bResult = true;
			} 
			else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
				// Down and up are handled later on the UI thread, so a history-free copy is kept
				// because the framework may reuse the original after this method returns; the copy
				// is recycled on both paths out of run().
				final MotionEvent thisEvent = MotionEvent.obtainNoHistory(event);
				Runnable runnable = new Runnable() {

		    		@Override
					public void run() {
		    			// pWindow is checked again because it may have been cleared before the
		    			// runnable runs.
		    			if (pWindow != 0) {
		    				if (m_gestureListener != null)
		    				{
		    					// While another posted handler is marked active, this event is
		    					// dropped instead of being sent to native code.
		    					if (m_gestureListener.isTouchHandlerActive)
		    					{
		    						thisEvent.recycle();
		    						return;
		    					}
		    					else
		    					{
		    						m_gestureListener.isTouchHandlerActive = true;
		    					}
		    				}

							Object tag = getTag(R.id.PAINT_CONTROL_PTR_KEY);
							if (tag != null) {
								int nWindowPtr = (Integer) tag;
								nativeOnTouch(nWindowPtr, thisEvent);
							}
		    				
		    				if (m_gestureListener != null)
		    				{
		    					m_gestureListener.isTouchHandlerActive = false;
		    				}
		    			}
		    			thisEvent.recycle();
		    		}
		    	};
		    	
		    	post(runnable);
    			// Claiming the down event keeps the rest of the gesture coming to this view.
    			bResult = true;
    		}
    	}
    	
		return bResult;
    }
    
    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh) {
    	super.onSizeChanged (w, h, oldw, oldh);
    	
    	// Uses the same gate as drawing: initialized, with the pointer tag set.
    	if (pWindow != 0) {
			Object tag = getTag(R.id.PAINT_CONTROL_PTR_KEY);
			if (tag != null) {
				int nWindowPtr = (Integer)tag;
				nativeOnSizeChanged(nWindowPtr);
			}
    	}
    }
    
	public native void nativeOnSizeChanged(int pWindow);

	@Override
	public void requestLayout()
	{
		super.requestLayout();
	}
}
