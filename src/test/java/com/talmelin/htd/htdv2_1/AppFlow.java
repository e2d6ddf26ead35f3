/*
 * Test helpers that reach each screen only as a user would. They start the launcher activity,
 * follow the Intent each activity starts, and drive grids and the bar menu through clicks. next
 * links every chain: it takes the Intent the previous activity last started, checks its target
 * class, and builds the next activity from that same Intent, so the extras pass through unchanged.
 */
package com.talmelin.htd.htdv2_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupMenu;

import com.talmelin.htd.footballparody.MainActivity;
import com.talmelin.htd.htdv2_1.dto.LessObj;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

/** Goes through the app as its user does: from the launcher's activity on, by its own intents. */
final class AppFlow {

    /** Sets up the screen that {@code from} started last, which must be of {@code type}. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Robolectric removes the Intent it returns here, so a second call on the same activity
        // sees the following one, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the screen is fully shown
        // before the test reads it.
        return Robolectric.buildActivity(type, intent).setup();
    }

    static FolderActivity folders() {
        // The launcher activity must start FolderActivity by itself; its controller is then
        // dropped.
        return next(Robolectric.buildActivity(MainActivity.class).setup().get(), FolderActivity.class).get();
    }

    /** The lesson screen of the folder at {@code position} of the folder grid. */
    static ActivityController<HtdActivity> lessons(int position) {
        FolderActivity folders = folders();
        tap(folders, position);
        return next(folders, HtdActivity.class);
    }

    /** The screen's grid shows these titles, in this order, each with a picture. */
    static void assertGrid(Activity activity, String... titles) {
        ListAdapter adapter = ((GridView) activity.findViewById(R.id.grid)).getAdapter();
        // Checking the count first makes a missing or extra entry fail before any title is
        // compared.
        assertEquals(titles.length, adapter.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((LessObj) adapter.getItem(i)).title);
            assertNotNull(((LessObj) adapter.getItem(i)).bitmap);
        }
    }

    /** Opens the screen's bar menu, which holds three items, and chooses one of them. */
    static void chooseFromBarMenu(Activity activity, int itemId) {
        activity.findViewById(R.id.bar_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(3, popup.getMenu().size());
        // Calls the popup's listener directly instead of clicking the item, and requires the
        // listener to report the click as handled.
        assertTrue(shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId)));
    }

    static void tap(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.grid);
        // A null view with the position as id reaches the grid's OnItemClickListener directly,
        // with no touch involved.
        grid.performItemClick(null, position, position);
    }
}
