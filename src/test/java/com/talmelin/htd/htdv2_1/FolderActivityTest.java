/*
 * Checks the folder screen reached from the launcher: its bar title and its grid of two folders in
 * order. Tapping the second folder must start HtdActivity with the folder's key as an extra. The
 * bar's back button must ask before finishing, and a bar menu item must open a web link with
 * ACTION_VIEW.
 */
package com.talmelin.htd.htdv2_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {

    @Test
    public void showsFoldersSortedWithPicturesAndOpensOne() {
        FolderActivity activity = AppFlow.folders();
        assertEquals("How to draw", ((TextView) activity.findViewById(R.id.bar_title)).getText().toString());
        AppFlow.assertGrid(activity, "Animals", "Cars");

        AppFlow.tap(activity, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtdActivity.class.getName(), intent.getComponent().getClassName());
        // Position 1 is Cars, yet the extra holds "car", not the shown title.
        assertEquals("car", intent.getStringExtra("App folder name"));
    }

    @Test
    public void backAsksThenExits() {
        FolderActivity activity = AppFlow.folders();
        activity.findViewById(R.id.bar_back).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The first back press only shows the dialog; the activity is still open.
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // AlertDialog buttons deliver their click through a Handler, so the main looper must run
        // before the activity can be finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void barMenuOpensGroupLink() {
        FolderActivity activity = AppFlow.folders();
        AppFlow.chooseFromBarMenu(activity, R.id.menu_vk);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://vk.com/example_club", link.getDataString());
    }
}
