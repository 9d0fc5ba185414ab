/*
 * Checks the option and popup menus of the activity and of LJDialog, and the dialog's title
 * buttons and back key. Items with an id of 0 or below stay out of both menus, and a disabled item
 * stays listed but disabled. Choices reach native with the handle given to setMenuHandler. An
 * activity option choice is logged only after the main looper runs, while a dialog choice is
 * logged at once. The dialog closes after a title button or back for handle 9, not for 0.
 */
package com.midadex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midadex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MenuDialogTest {
    private LJNativeActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(LJNativeActivity.class).setup().get();
    }

    /** Shows the popup menu and checks that it lists the items with id > 0 in their state. */
    private static LinearLayout popupItems() {
        // Reads the most recent popup through the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        LinearLayout items = popup.getContentView().findViewById(R.id.popup_content);
        // Two rows, because the item with id 0, or -1 for the dialog, is left out.
        assertEquals(2, items.getChildCount());
        assertEquals("One", ((TextView) items.getChildAt(0)).getText().toString());
        assertFalse(items.getChildAt(1).isEnabled());
        return items;
    }

    private static void assertOptionsMenu(RoboMenu menu) {
        assertEquals(2, menu.size());
        assertTrue(menu.findItem(1).isEnabled());
        assertFalse(menu.findItem(2).isEnabled());
    }

    @Test
    public void appMenuListsItemsAndForwardsChoices() {
        activity.addMenu(0, "Hidden");
        activity.addMenu(1, "One");
        activity.addMenu(2, "Two");
        activity.enableMenuItem(2, false);
        activity.setMenuHandler(5);

        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertOptionsMenu(menu);
        // Choosing item 2 logs nothing until the looper idles below, so the forward is posted.
        shadowOf(activity).clickMenuItem(2);
        assertEquals(Collections.emptyList(), NativeLog.afterStart());
        ShadowLooper.idleMainLooper();

        activity.showMenu(activity, LJNativeActivity.mDefaultView);
        LinearLayout items = popupItems();
        // Picking the first row sends item 1 and dismisses the popup.
        items.getChildAt(0).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // A menu key release sends nativeOnMenuEvent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        // After clearMenu the options menu is built empty.
        activity.clearMenu();
        RoboMenu cleared = new RoboMenu(activity);
        activity.onCreateOptionsMenu(cleared);
        assertEquals(0, cleared.size());

        assertEquals(Arrays.asList("nativeOnOptionsItemSelected 5 2", "nativeOnOptionsItemSelected 5 1",
                "nativeOnMenuEvent"), NativeLog.afterStart());
    }

    /** A dialog as native code builds it: its own content with title back, chevron and OK views. */
    private LJDialog dialog(int handle) {
        LJDialog dialog = new LJDialog(activity, 0, handle);
        LinearLayout title = new LinearLayout(activity);
        Button back = new Button(activity);
        back.setId(101);
        ImageView chevron = new ImageView(activity);
        chevron.setId(102);
        Button ok = new Button(activity);
        ok.setId(103);
        title.addView(back);
        title.addView(chevron);
        title.addView(ok);
        dialog.setContentView(title);
        // The back button 101 and chevron 102 both send nativeOnTitleBackButton; 103 sends
        // nativeOnTitleOkButton.
        dialog.setDialogBackOnClickListener(101, 102);
        dialog.setDialogOkOnClickListener(103);
        dialog.show();
        return dialog;
    }

    @Test
    public void dialogClosesOnlyWhenNativeAgrees() {
        // With handle 0 every title button and back reach native, yet the dialog stays open.
        LJDialog open = dialog(0);
        for (int id : new int[] {101, 102, 103})
            open.findViewById(id).performClick();
        open.onBackPressed();
        assertTrue(open.isShowing());

        for (int id : new int[] {101, 102, 103}) {
            // A new dialog for each button, since each one with handle 9 closes on its first
            // click.
            LJDialog closing = dialog(9);
            closing.findViewById(id).performClick();
            assertFalse(closing.isShowing());
        }
        LJDialog closing = dialog(9);
        closing.onBackPressed();
        assertFalse(closing.isShowing());

        assertEquals(Arrays.asList("nativeOnTitleBackButton 0", "nativeOnTitleBackButton 0",
                "nativeOnTitleOkButton 0", "nativeOnBackPressed 0", "nativeOnTitleBackButton 9",
                "nativeOnTitleBackButton 9", "nativeOnTitleOkButton 9", "nativeOnBackPressed 9"),
                NativeLog.afterStart());
    }

    @Test
    public void dialogMenusRouteToNative() {
        LJDialog dialog = dialog(9);
        dialog.addMenu(-1, "Hidden");
        dialog.addMenu(1, "One");
        dialog.addMenu(2, "Two");
        dialog.enableMenuItem(2, false);
        dialog.setMenuHandler(4);

        RoboMenu menu = new RoboMenu(activity);
        dialog.onCreateOptionsMenu(menu);
        assertOptionsMenu(menu);
        // Unlike the activity's, the dialog's choice reaches native at once and reports true.
        assertTrue(dialog.onMenuItemSelected(0, menu.findItem(2)));

        View anchor = dialog.findViewById(101);
        // The dialog's popup uses the given anchor inside the dialog's own content.
        dialog.showMenu(activity, anchor);
        popupItems().getChildAt(0).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        assertEquals(Arrays.asList("nativeOnOptionsItemSelected 4 2", "nativeOnOptionsItemSelected 4 1"),
                NativeLog.afterStart());
    }
}
