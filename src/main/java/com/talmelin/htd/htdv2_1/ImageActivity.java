/*
 * Shows one drawing page by page as full-size SVG renders, with left and right buttons and a
 * progress bar that tracks the page. The Odb from HtdActivity supplies the asset folder, the title
 * and the page count. Pages are the assets 001 up to len in that folder, read with the key stored
 * in preferences. Stepping before the first page or past the last leaves the screen, and an
 * Appodeal banner is shown in the layout's banner view.
 */
package com.talmelin.htd.htdv2_1;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.talmelin.htd.htdv2_1.dto.Odb;
import com.talmelin.htd.htdv2_1.lib.Ff;
import com.talmelin.htd.htdv2_1.lib.ImageViewTouch;
import com.caverock.androidsvg.SVG;

import java.io.File;

public class ImageActivity extends AppCompatActivity implements View.OnClickListener {
    private Odb odb;
    private View mContentView;
    private ImageView img;
    private ProgressBar pb;
    private SharedPreferences sp;
    /**
     * Holds the current page number, from 1 to odb.len, which the left and right buttons step
     * from.
     */
    private int currentImageId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_layout);

        sp = getSharedPreferences("Htd private", Context.MODE_PRIVATE);

        findViewById(R.id.bar_back).setOnClickListener(this);
        findViewById(R.id.img_left).setOnClickListener(this);
        findViewById(R.id.img_right).setOnClickListener(this);
        img = findViewById(R.id.img_image);
        img.setOnTouchListener(new ImageViewTouch());

        mContentView = findViewById(R.id.image_act);
        mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // This key must match the one HtdActivity.showImg uses.
        odb = (Odb) getIntent().getExtras().getSerializable("Ex obj");

        ((TextView)findViewById(R.id.bar_title)).setText(odb.name);

        pb = findViewById(R.id.img_pb);
        // The bar's maximum equals the page count, so page 3 of 10 shows it 30 percent full.
        pb.setMax(odb.len);

        try {
            Appodeal.setBannerViewId(R.id.app_banner);
            Appodeal.show(this, Appodeal.BANNER_VIEW);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Pages start at 1 because asset 000 is the thumbnail shown in the list.
        showImage(1);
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
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.bar_back) {
            onBackPressed();
        } else if (viewId == R.id.img_left) {
            showImage(currentImageId - 1);
        } else if (viewId == R.id.img_right) {
            showImage(currentImageId + 1);
        }
    }

    private void showImage(int imageId) {
        // Page 0 is reached with left on page 1, and a page above len with right on the last page.
        // Both close the viewer instead of wrapping around.
        if (imageId == 0) {
            onBackPressed();
        } else if (imageId > odb.len) {
            onBackPressed();
        } else {
            currentImageId = imageId;
            pb.setProgress(imageId);
            AssetManager am = getAssets();
            byte[] k = getResources().getString(sp.getInt("App key", 0), null).getBytes();

            try {
                // File names are three-digit page numbers, so page 7 opens "<folder>/007".
                byte buf[] = Ff.enCrypt(Ff.getBytes(am.open(odb.folder + File.separator + zeroPad(imageId))), k);
                SVG svg = SVG.getFromString(new String(buf));
                // Each render allocates a new 1024 by 1024 ARGB_8888 bitmap of 4,194,304 bytes.
                Bitmap bitmap = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
                Canvas bmcanvas = new Canvas(bitmap);
                svg.renderToCanvas(bmcanvas);
                img.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String zeroPad(int number) {
        // Pads to three digits: 7 gives "007", 42 gives "042" and 123 gives "123", while 1000 and
        // above keep all their digits.
        return (number < 10) ? "00" + Integer.toString(number) : ((number < 100) ? "0" + Integer.toString(number) : Integer.toString(number));
    }
}
