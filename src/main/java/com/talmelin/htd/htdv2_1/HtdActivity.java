/*
 * Lists the drawings of one folder and opens a chosen drawing in ImageActivity, either directly or
 * after an interstitial ad. init keeps only the stored drawing entries whose prefix matches the
 * folder alias from the intent, renders each drawing's 000 asset as an SVG thumbnail and sets up
 * Appodeal. A tap opens ImgDialog, and its buttons are handled in onClick. The unlock path shows
 * an interstitial and leaves it to the ad callbacks and onResume to decide whether the drawing
 * opens. unLock and odb hold this pending choice and are saved and restored across recreation.
 */
package com.talmelin.htd.htdv2_1;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.talmelin.htd.htdv2_1.dto.LessObj;
import com.talmelin.htd.htdv2_1.dto.Odb;
import com.talmelin.htd.htdv2_1.lib.Ff;
import com.talmelin.htd.htdv2_1.lib.ImgAdapter;
import com.talmelin.htd.htdv2_1.lib.ImgDialog;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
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
import java.util.Random;

public class HtdActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, InterstitialCallbacks {
    /**
     * These are the Bundle keys for the pending unlock state, and onCreate reads them back with
     * the same strings.
     */
    private final String EX_OB_UNLOCK = "ex ob unlock";
    private final String EX_ODB = "ex odb";
    private GridView gv;
    private ArrayList<LessObj> lObj;
    private View mContentView;
    /**
     * This is a three-state value: null means no ad result yet, false means the ad closed without
     * a click, and true means the ad was clicked and the drawing opens on the next resume.
     */
    private Boolean unLock;
    /**
     * Holds the drawing picked in the last dialog until showImg passes it on to ImageActivity.
     */
    private Odb odb;
    private ImgDialog imgDialog;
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
        mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        Bundle extras = getIntent().getExtras();

        try {
            init(extras.getString("App folder name"));
            // The pending state is restored after init so the ad flow can still finish if the
            // activity was recreated while the ad or its link was in front.
            if (savedInstanceState != null) {
                unLock = savedInstanceState.getBoolean(EX_OB_UNLOCK);
                odb = (Odb) savedInstanceState.getSerializable(EX_ODB);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void init(String folder) throws IOException {
        SharedPreferences sp = getSharedPreferences("Htd private", Context.MODE_PRIVATE);
        ((TextView)findViewById(R.id.bar_title)).setText(sp.getInt("App name", 0));
        Gson gson = new Gson();
        Type type = new TypeToken<List<Odb>>(){}.getType();
        String r = sp.getString("App list", null);
        // "App list" is the string SplashActivity built from dat.dat. Every entry name must
        // contain an underscore, or split returns a single element and l[1] throws.
        ArrayList<Odb> allOdbs = gson.fromJson(r, type);
        ArrayList<Odb> odbs = new ArrayList<>();
        for (Odb odb : allOdbs) {
            // Names have the form alias_title, so "cars_Ferrari" splits into "cars" and "Ferrari".
            // Text after a second underscore is dropped, so "cars_F_40" yields "F".
            String l[] = odb.name.split("_");
            // The name is rewritten to the title for every entry, including the skipped entries of
            // other folders.
            odb.name = l[1];

            if (l[0].equals(folder)) {
                odbs.add(odb);
            }
        }
        // Sorting by title before the tiles are built makes each tile id its position in title
        // order.
        Collections.sort(odbs, odbComparator);

        lObj = new ArrayList<>();
        Random random = new Random();
        AssetManager am = getAssets();
        // The same string resource serves as the key bytes here and as the Appodeal app key below.
        byte[] k = getResources().getString(sp.getInt("App key", 0)).getBytes();

        for (int i = 0; i < odbs.size(); i++) {
            LessObj l = new LessObj();
            l.id = i;
            l.folder = odbs.get(i).folder;
            l.len = odbs.get(i).len;
            l.title = odbs.get(i).name;
            // Each tile's lock is a fresh coin flip, so which drawings are locked changes every
            // time init runs.
            l.lock = random.nextBoolean();
            // Asset "000" in the drawing's folder is its thumbnail, and ImageActivity reads pages
            // 001 onward from the same folder. The result is parsed as SVG text below.
            byte buf[] = Ff.enCrypt(Ff.getBytes(am.open(odbs.get(i).folder + File.separator + "000")), k);

            try {
                SVG svg = SVG.getFromString(new String(buf));
                // A 256 by 256 ARGB_8888 bitmap takes 256 × 256 × 4 = 262,144 bytes, and one is
                // held for every tile in the list.
                l.bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
                Canvas bmcanvas = new Canvas(l.bitmap);
                svg.renderToCanvas(bmcanvas);
            } catch (SVGParseException e) {
                e.printStackTrace();
            }

            lObj.add(l);
        }

        ImgAdapter imgAdapter = new ImgAdapter(this, lObj);
        gv.setAdapter(imgAdapter);
        initAppodeal(getResources().getString(sp.getInt("App key", 0)));
    }

    private void initAppodeal(String appKey) {
        try {
            // The networks are disabled before initialize so the exclusion is in place when the
            // SDK starts. Any SDK exception is only logged, and the list still works without ads.
            Appodeal.disableNetwork(this, "cheetah");
            Appodeal.disableNetwork(this, "revmob");
            Appodeal.initialize(this, appKey, Appodeal.INTERSTITIAL | Appodeal.BANNER);
            Appodeal.setInterstitialCallbacks(this);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only values that are set are saved, and on restore getBoolean turns a missing key into
        // false, not null.
        if (unLock != null) outState.putBoolean(EX_OB_UNLOCK, unLock);
        if (odb != null) outState.putSerializable(EX_ODB, odb);
        log("onSaveInstanceState");
    }

    @Override
    protected void onResume() {
        super.onResume();
        log("onResume");
        // This is true only after onInterstitialClicked, so the drawing opens when the user comes
        // back from the clicked ad.
        if (unLock != null && unLock) {
            showImg();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.bar_back) {
            onBackPressed();
        } else if (viewId != R.id.bar_menu) {
            // id_go and id_unlock belong to the ImgDialog opened in onItemClick, and the dialog is
            // dismissed before either action runs.
            if (viewId == R.id.id_go) {
                imgDialog.dismiss();
                showImg();
            } else if (viewId == R.id.id_unlock) {
                imgDialog.dismiss();
                unlock();
            }
        } else {
            showBarMenu(view);
        }
    }

    private void unlock() {
        // Appodeal.show returns false when no interstitial can be shown, and the drawing then
        // opens at once, so a missing ad never blocks it.
        if (!Appodeal.show(this, Appodeal.INTERSTITIAL)) {
            showImg();
        }
    }

    private void showImg() {
        // Both fields are cleared before leaving so a later onResume cannot open the same drawing
        // twice.
        unLock = null;
        // The intent carries a new Odb built from the selected one, and odb itself is reset to
        // null right after.
        Odb temp = new Odb(odb);
        odb = null;
        Intent intent = new Intent(HtdActivity.this, ImageActivity.class);
        intent.putExtra("Ex obj", temp);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LessObj lo = (LessObj) parent.getItemAtPosition(position);
        if (!lo.isMenu) {
            imgDialog = new ImgDialog(HtdActivity.this, lo, HtdActivity.this);
            imgDialog.show();
            // The selected drawing is stored now, while the dialog waits for a button, so showImg
            // can use it later.
            odb = imgDialog.lessObj.getOdb();
        }
    }

    private void showBarMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.inflate(R.menu.bar_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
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

        popupMenu.show();
    }

    private void startHelp() {
        Intent intent = new Intent(HtdActivity.this, HelpActivity.class);
        startActivity(intent);
    }

    private void startBrowse(Intent intent) {
        startActivity(intent);
    }

    private void exitApp() {
        finish();
    }

    /**
     * Compares the titles after the prefix has been stripped, case-sensitively, so "Ferrari" sorts
     * before "audi".
     */
    static Comparator<Odb> odbComparator = new Comparator<Odb>() {
        @Override
        public int compare(Odb lhs, Odb rhs) {
            return lhs.name.compareTo(rhs.name);
        }
    };

    private void log(String msg) {
        Log.d("lol", msg);
    }

    @Override
    public void onInterstitialLoaded(boolean b) {
        log("onInterstitialLoaded: " + Boolean.toString(b));
    }

    @Override
    public void onInterstitialFailedToLoad() {
        log("onInterstitialFailedToLoad");
    }

    @Override
    public void onInterstitialShown() {
        log("onInterstitialShown");
    }

    @Override
    public void onInterstitialClicked() {
        // A click is what unlocks the drawing, and the value stays true even if the close callback
        // arrives afterwards.
        unLock = true;
        log("onInterstitialClicked: " + Boolean.toString(unLock));
    }

    @Override
    public void onInterstitialClosed() {
        // Only a close without an earlier click leaves false, and a prior true is kept, so the
        // order of the clicked and closed callbacks does not matter.
        if (unLock == null) unLock = false;
        log("onInterstitialClosed: " + Boolean.toString(unLock));
    }
}
