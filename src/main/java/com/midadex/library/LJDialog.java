/*
 * A dialog that hands title Back/OK clicks, the back key and menu picks to native code, passing
 * the pDialog or mMenuHandler handle. When a native callback returns true, the dialog is
 * cancelled. One list of menu items feeds both the drop-down popup from showMenu and the options
 * menu. Items with an id of zero or less get no entry in either one.
 */
package com.midadex.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.midadex.R;

import java.util.Enumeration;
import java.util.Vector;

public class LJDialog extends Dialog
{
	/**
	 * Native dialog handle passed to each dialog callback; it stays 0 when the one-argument
	 * constructor is used.
	 */
	private int pDialog;
    /**
     * The popup that showMenu built last; a tap on an item row dismisses it before native code is
     * called.
     */
    private PopupWindow popup;

	public LJDialog(Context context) {
		super(context);
		CreateMenuStorage();
	}

	public LJDialog(Context context, int theme, int _pDialog) {
		super(context, theme);
		pDialog = _pDialog;
		CreateMenuStorage();
	}

	/**
	 * Back button and chevron share one listener; an id not found in the dialog's views is simply
	 * skipped.
	 */
	public void setDialogBackOnClickListener(int iButtonId, int iChevronId)
	{
		Button btnBack  = findViewById(iButtonId);
		ImageView imgBack = findViewById(iChevronId);

		View.OnClickListener onBackListener = new View.OnClickListener()
		{
			@Override public void onClick(View v) {
				// Native code decides: true cancels the dialog, false leaves it open.
				if (nativeOnTitleBackButton(pDialog))
					LJDialog.this.cancel();
			}
		};

		if (btnBack != null)
			btnBack.setOnClickListener(onBackListener);
		if (imgBack != null)
			imgBack.setOnClickListener(onBackListener);
	}

	public void setDialogOkOnClickListener(int iButtonId)
	{
		Button btnOk = findViewById(iButtonId);

		View.OnClickListener onOkListener = new View.OnClickListener()
		{
			@Override public void onClick(View v) {
				if (nativeOnTitleOkButton(pDialog))
					LJDialog.this.cancel();
			}
		};

		if (btnOk != null)
			btnOk.setOnClickListener(onOkListener);
	}

	/**
	 * Native menu handle sent with each picked item id; it is 0 until setMenuHandler is called.
	 */
	private int mMenuHandler;
	private Vector<LJMenuItem> mMainMenu;

	/**
	 * Both constructors call this; calling it again replaces the list and drops every item added
	 * so far.
	 */
	void CreateMenuStorage()
	{
		mMainMenu = new Vector<>();
		mMenuHandler = 0;
	}

	/**
	 * Only the first item with a matching id changes; an unknown id does nothing. The flag is read
	 * when showMenu or onCreateOptionsMenu next builds views from the list.
	 */
	public void enableMenuItem(int id, boolean bEnabled)
	{
		for(Enumeration<LJMenuItem> e = mMainMenu.elements(); e.hasMoreElements();)
		{
			LJMenuItem menuItem = e.nextElement();
			if (menuItem.id == id)
			{
				menuItem.enabled = bEnabled;
				break;
			}
		}
	}

    /**
     * Each call inflates a new layout and a new PopupWindow. The ScrollView becomes the popup's
     * content and the rows go into the LinearLayout inside it.
     */
    public void showMenu(Context context, View anchor)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_menu, null);

        ScrollView scrollLayout = view.findViewById(R.id.popup_layout);
        LinearLayout content = view.findViewById(R.id.popup_content);

        popup = new PopupWindow(scrollLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addMenu(context, content);

        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAsDropDown(anchor);
    }

    private void addMenu(Context context, LinearLayout content)
    {
        Enumeration<LJMenuItem> e = mMainMenu.elements();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Margins are raw pixels, not dp: 5 left/right and 10 top/bottom.
        lp.setMargins(5, 10, 5, 10);

        while (e.hasMoreElements()) {
            LJMenuItem menuItem = e.nextElement();
            if (menuItem.id <= 0)
                continue;

            TextView textView = new TextView(context);
            textView.setLayoutParams(lp);
            // The row's view id is the item id; the click listener reads it back with getId.
            textView.setId(menuItem.id);
            textView.setText(menuItem.text);

            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setEnabled(menuItem.enabled);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The native result is ignored here; the popup is closed whatever native code
                    // returns.
                    popup.dismiss();
                    nativeOnOptionsItemSelected(mMenuHandler, v.getId());
                }
            });

            content.addView(textView);
        }
    }

    /**
     * Uses the same id > 0 filter as the popup; returning true lets the menu be shown.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu)
	{
		for(Enumeration<LJMenuItem> e = mMainMenu.elements(); e.hasMoreElements();)
		{
			LJMenuItem menuItem = e.nextElement();
			if (menuItem.id > 0)
			{
				MenuItem item = menu.add(Menu.NONE, menuItem.id, Menu.NONE, menuItem.text);
				item.setEnabled(menuItem.enabled);
			}
		}
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int iFeatureId, MenuItem item) {
		// Items native code does not handle fall through to the base class.
		if (nativeOnOptionsItemSelected(mMenuHandler, item.getItemId()))
			return true;

		return super.onOptionsItemSelected(item);
	}


	/**
	 * Items are appended in call order and duplicate ids are kept; enableMenuItem then affects
	 * only the first one.
	 */
	public void addMenu(int id, String text)
	{
		LJMenuItem menuItem = new LJMenuItem(id, text);
		mMainMenu.add(menuItem);
	}

	public void clearMenu()
	{
		mMainMenu.clear();
	}

	public void setMenuHandler(int menuHandler)
	{
		mMenuHandler = menuHandler;
	}
	@Override
	public void onBackPressed() {
		// The back key goes through the same native check; cancel runs only on true.
		if (nativeOnBackPressed(pDialog))
			cancel();
	}

	static {
		// Loads the native library when the class is first used, so the native methods below can
		// bind.
		System.loadLibrary("native-activity");
	}

	public native boolean nativeOnTitleBackButton(int dialogHandle);
	public native boolean nativeOnTitleOkButton(int dialogHandle);
	public native boolean nativeOnOptionsItemSelected(int menuHandle, int itemId);
	public native boolean nativeOnBackPressed(int dialogHandle);
}
