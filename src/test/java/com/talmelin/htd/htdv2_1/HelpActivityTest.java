/*
 * Opens the help screen through the folder screen's bar menu and walks its pages with the back and
 * next buttons, checking each page's text and picture resource. Paging must stop at page 1 going
 * back and at page 6 going forward. The bar's back button must close the screen.
 */
package com.talmelin.htd.htdv2_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    private HelpActivity open() {
        FolderActivity folders = AppFlow.folders();
        AppFlow.chooseFromBarMenu(folders, R.id.menu_faq);
        return AppFlow.next(folders, HelpActivity.class).get();
    }

    private void assertPage(HelpActivity help, int text, int img) {
        assertEquals(help.getString(text), ((TextView) help.findViewById(R.id.help_text)).getText().toString());
        ImageView image = help.findViewById(R.id.help_img);
        // getCreatedFromResId gives the drawable resource the picture was made from, so pictures
        // are compared by id, not by pixels.
        assertEquals(img, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void stepsThroughSixPagesAndStopsAtTheEnds() {
        HelpActivity help = open();
        assertPage(help, R.string.h_1, R.drawable.help_a1);
        help.findViewById(R.id.help_back).performClick();
        assertPage(help, R.string.h_1, R.drawable.help_a1);
        help.findViewById(R.id.help_next).performClick();
        assertPage(help, R.string.h_2, R.drawable.help_a2);
        // From page 2, six presses would pass page 6 by two, so ending on h_6 proves that next
        // stops at the last page.
        for (int i = 0; i < 6; i++) {
            help.findViewById(R.id.help_next).performClick();
        }
        assertPage(help, R.string.h_6, R.drawable.help_a6);
        help.findViewById(R.id.bar_back).performClick();
        assertTrue(help.isFinishing());
    }
}
