/*
 * Not a check but a runnable entry. It brings up the folder screen through AppFlow and prints the
 * activity's class name, bar title and each grid title. It then draws the window's decor view into
 * a bitmap and writes that as a PNG under target. Native graphics mode is needed for the drawing
 * to produce real pixels.
 */
package com.talmelin.htd.htdv2_1;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.talmelin.htd.htdv2_1.dto.LessObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, as the launcher does, and shows the screen that it opens: not part
 * of the test run (README: how to start it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        FolderActivity folders = AppFlow.folders();
        System.out.println(folders.getClass().getSimpleName() + ": "
                + ((TextView) folders.findViewById(R.id.bar_title)).getText());
        ListAdapter grid = ((GridView) folders.findViewById(R.id.grid)).getAdapter();
        for (int i = 0; i < grid.getCount(); i++) {
            System.out.println("  " + ((LessObj) grid.getItem(i)).title);
        }
        View window = folders.getWindow().getDecorView();
        // createBitmap throws if the window has zero width or height.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // try-with-resources closes the file even if compress fails. The target directory must
        // already exist, or the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
    }
}
