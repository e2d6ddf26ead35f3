/*
 * Shows the top-level grid of folders and opens a folder's drawing list on tap. init reads the
 * folder list JSON that SplashActivity stored in the "Htd private" preferences and sorts it by
 * name. It then loads each folder's picture from the assets "folder" directory and hands the tiles
 * to ImgAdapter. A tap starts HtdActivity with the chosen folder alias, the bar buttons lead to
 * the exit dialog or a popup with links and help, and full-screen flags are reapplied whenever the
 * window regains focus.
 */
package com.talmelin.htd.htdv2_1;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.talmelin.htd.htdv2_1.dto.FolderObj;
import com.talmelin.htd.htdv2_1.dto.LessObj;
import com.talmelin.htd.htdv2_1.lib.Ff;
import com.talmelin.htd.htdv2_1.lib.ImgAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FolderActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private GridView gv;
    private ArrayList<LessObj> lObj;
    private View mContentView;
    private final int LINK_A = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);

        findViewById(R.id.bar_back).setOnClickListener(this);
        findViewById(R.id.bar_menu).setOnClickListener(this);

        gv = findViewById(R.id.grid);
        gv.setOnItemClickListener(this);

        mContentView = findViewById(R.id.mContentView);
        // Hides the status and navigation bars; with IMMERSIVE_STICKY a swipe shows them only
        // briefly before they hide again.
        mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // Only an IOException from reading an asset is caught here, and the grid then gets no
        // adapter and stays empty.
        try {
            init();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void init() throws IOException {
        AssetManager am = getAssets();
        SharedPreferences sp = getSharedPreferences("Htd private", Context.MODE_PRIVATE);
        ((TextView)findViewById(R.id.bar_title)).setText(sp.getInt("App name", 0));
        Gson gson = new Gson();
        Type type = new TypeToken<List<FolderObj>>(){}.getType();
        // SplashActivity must have stored this JSON before this screen starts, because the list
        // parsed from it is used below without a null check.
        String r = sp.getString("App folder", null);

        ArrayList<FolderObj> folders = gson.fromJson(r, type);
        // Sorting before the tiles are built makes each tile id equal to its position in name
        // order.
        Collections.sort(folders, folderComparator);

        lObj = new ArrayList<>();
        byte[] k = getResources().getString(sp.getInt("App key", 0)).getBytes();

        for (int i = 0; i < folders.size(); i++) {
            LessObj l = new LessObj();
            l.id = i;
            // HtdActivity matches the alias, not the display name, against the prefix of each
            // drawing entry.
            l.folder = folders.get(i).alias;
            // Folder tiles carry no image count and are never locked.
            l.len = 0;
            l.title = folders.get(i).name;
            l.lock = false;
            // Each picture is read from assets under folder/<img>, for example "folder/cars.png"
            // for img "cars.png", and is decoded as a plain bitmap.
            byte buf[] = Ff.getBytes(am.open("folder" + File.separator + folders.get(i).img));
            l.bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);
            lObj.add(l);
        }

        ImgAdapter imgAdapter = new ImgAdapter(this, lObj);
        gv.setAdapter(imgAdapter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The flags are reapplied on each focus gain because dialogs, popups or a return from
            // another activity can bring the system bars back.
            mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.bar_back) {
            onBackPressed();
        } else if (viewId == R.id.bar_menu) {
            showBarMenu(view);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on ImgAdapter serving the LessObj list built in init, and taps on
        // entries flagged isMenu do nothing.
        LessObj lo = (LessObj) parent.getItemAtPosition(position);
        if (!lo.isMenu) {
            Intent intent = new Intent(FolderActivity.this, HtdActivity.class);
            // HtdActivity reads this extra under the same key, so the two strings must stay
            // identical.
            intent.putExtra("App folder name", lo.folder);
            startActivity(intent);
        }
    }

    private void showBarMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.inflate(R.menu.bar_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning true marks the click as handled, and any other item id falls through
                // and returns false.
                boolean ret = false;
                int itemId = item.getItemId();
                if (itemId == R.id.menu_fb) {
                    startBrowse(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/groups/example-group/")));
                    ret = true;
                } else if (itemId == R.id.menu_vk) {
                    startBrowse(new Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/example_club")));
                    ret = true;
                } else if (itemId == R.id.menu_faq) {
                    startHelp();
                    ret = true;
                }
                return ret;
            }
        });

        // force the popup menu to show item icons through the hidden helper
        try {
            Field mFieldPopup=popupMenu.getClass().getDeclaredField("mPopup");
            mFieldPopup.setAccessible(true);
            Object mPopup = mFieldPopup.get(popupMenu);
            Class<?> classPopupHelper = Class.forName("com.android.internal.view.menu.MenuPopupHelper");
            Method setForceIcons = classPopupHelper.getDeclaredMethod("setForceShowIcon", boolean.class);
            setForceIcons.setAccessible(true);
            setForceIcons.invoke(mPopup, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The menu is shown either way, and if the reflective call failed it simply appears
        // without forced icons.
        popupMenu.show();
    }

    private void startHelp() {
        Intent intent = new Intent(FolderActivity.this, HelpActivity.class);
        startActivity(intent);
    }

    private void startBrowse(Intent intent) {
        startActivity(intent);
    }

    private void exitApp() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never exits directly. Only the dialog's single button finishes the activity, and
        // dismissing the dialog keeps the screen open.
        AlertDialog.Builder builder = new AlertDialog.Builder(FolderActivity.this);
        builder.setMessage(getString(R.string.txt_exit1));
        builder.setTitle(getString(R.string.txt_exit));
        builder.setNegativeButton(getString(R.string.txt_key_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                exitApp();
            }
        });
        builder.show();
    }

    /**
     * Orders by String.compareTo, which is case-sensitive and compares UTF-16 code units, so
     * "Zebra" sorts before "apple".
     */
    static Comparator<FolderObj> folderComparator = new Comparator<FolderObj>() {
        @Override
        public int compare(FolderObj left, FolderObj right) {
            return left.name.compareTo(right.name);
        }
    };
}
