/*
 * Checks a folder's lesson screen. Its grid must list only that folder's lessons, by title.
 * Tapping a lesson shows the ImgDialog, whose go or unlock button must start ImageActivity with
 * the lesson as an Odb and dismiss the dialog. An ad click before the interstitial closes must
 * open the lesson on a later resume, even across recreation, and only once. A bar menu item must
 * open a web link.
 */
package com.talmelin.htd.htdv2_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.talmelin.htd.htdv2_1.dto.LessObj;
import com.talmelin.htd.htdv2_1.dto.Odb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HtdActivityTest {

    private static void assertOpened(HtdActivity activity, String title, int len) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), intent.getComponent().getClassName());
        // The lesson arrives as a serialized Odb under this key, so name and len are compared on
        // the received copy.
        Odb odb = (Odb) intent.getSerializableExtra("Ex obj");
        assertEquals(title, odb.name);
        assertEquals(len, odb.len);
    }

    @Test
    public void listsOnlyTheFoldersLessonsByTitle() {
        // Titles appear without the prefix that the stored list gives lesson names, such as
        // car_Truck.
        AppFlow.assertGrid(AppFlow.lessons(1).get(), "Bus", "Truck");
        AppFlow.assertGrid(AppFlow.lessons(0).get(), "Cat");
    }

    @Test
    public void dialogGoAndUnlockOpenTheLesson() {
        HtdActivity activity = AppFlow.lessons(1).get();
        AppFlow.tap(activity, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Truck", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // Reading lock from the adapter's entry lets the visibility checks hold whichever lock
        // state the lesson has.
        boolean lock = ((LessObj) ((GridView) activity.findViewById(R.id.grid)).getAdapter().getItem(1)).lock;
        assertEquals(lock ? View.GONE : View.VISIBLE, dialog.findViewById(R.id.id_go).getVisibility());
        assertEquals(lock ? View.VISIBLE : View.GONE, dialog.findViewById(R.id.id_unlock).getVisibility());
        dialog.findViewById(R.id.id_go).performClick();
        assertOpened(activity, "Truck", 3);
        assertTrue(shadowOf(dialog).hasBeenDismissed());

        AppFlow.tap(activity, 0);
        dialog = ShadowDialog.getLatestDialog();
        // Unlock goes to the same listener, and the test requires it to open the lesson too.
        dialog.findViewById(R.id.id_unlock).performClick();
        assertOpened(activity, "Bus", 2);
        assertTrue(shadowOf(dialog).hasBeenDismissed());
    }

    @Test
    public void clickedAdOpensTheLessonOnResumeEvenAfterRecreation() {
        ActivityController<HtdActivity> controller = AppFlow.lessons(1);
        AppFlow.tap(controller.get(), 0);
        // The interstitial callbacks are called by hand here, since no ad event drives them. A
        // close with no click before it must start nothing on the next resume.
        controller.get().onInterstitialClosed();
        controller.pause().resume();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        AppFlow.tap(controller.get(), 0);
        controller.get().onInterstitialClicked();
        controller.get().onInterstitialClosed();
        // Click then close leaves a pending open. After recreate, the new instance must still
        // start Bus (2 pages), and the resume after that starts nothing more.
        controller.recreate();
        assertOpened(controller.get(), "Bus", 2);
        controller.pause().resume();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void barMenuShowsItsItems() {
        HtdActivity activity = AppFlow.lessons(1).get();
        AppFlow.chooseFromBarMenu(activity, R.id.menu_fb);
        assertEquals("https://www.facebook.com/groups/example-group/",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
