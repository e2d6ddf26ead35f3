/*
 * Starts the launcher activity alone and checks what it leaves behind. The private preferences
 * must hold the app name resource id, the lesson list as JSON starting with the car_Truck entry,
 * and the folder list containing the ani alias. The activity must also have started FolderActivity
 * and be finishing.
 */
package com.talmelin.htd.htdv2_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talmelin.htd.footballparody.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchStoresDecodedListsAndOpensFolders() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences sp = main.getSharedPreferences("Htd private", Context.MODE_PRIVATE);
        // The stored int is compared with the resource id from the footballparody R class itself.
        assertEquals(com.talmelin.htd.footballparody.R.string.app_name, sp.getInt("App name", 0));
        // Empty defaults make a missing key fail the check instead of throwing.
        assertTrue(sp.getString("App list", "").startsWith("[{\"name\":\"car_Truck\",\"folder\":\"truck\""));
        assertTrue(sp.getString("App folder", "").contains("\"alias\": \"ani\""));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FolderActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
