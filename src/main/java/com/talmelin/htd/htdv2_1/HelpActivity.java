/*
 * Pages through six help screens, each pairing a picture with a text, using back and next buttons
 * that stop at the first and last page. The page index lives only in a field, so recreating the
 * activity starts again at page zero.
 */
package com.talmelin.htd.htdv2_1;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class HelpActivity extends AppCompatActivity implements View.OnClickListener {
    private int page;
    /**
     * text and img are indexed by the same page, so both arrays must keep the same length; the
     * bounds check uses text.length only.
     */
    private int text[] = {
            R.string.h_1, R.string.h_2, R.string.h_3, R.string.h_4, R.string.h_5, R.string.h_6
    };
    private int img[] = {
            R.drawable.help_a1, R.drawable.help_a2, R.drawable.help_a3, R.drawable.help_a4,
            R.drawable.help_a5, R.drawable.help_a6
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_layout);

        findViewById(R.id.help_back).setOnClickListener(this);
        findViewById(R.id.help_next).setOnClickListener(this);
        findViewById(R.id.bar_back).setOnClickListener(this);
        // INVISIBLE hides the menu button but keeps its space in the shared bar layout.
        findViewById(R.id.bar_menu).setVisibility(View.INVISIBLE);

        ((TextView)findViewById(R.id.bar_title)).setText(R.string.h_title);
        page = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drawing in onResume rather than onCreate shows the current page again whenever the
        // screen comes back to the front.
        viewInfo();
    }

    private void viewInfo() {
        ((ImageView)findViewById(R.id.help_img)).setImageResource(img[page]);
        ((TextView)findViewById(R.id.help_text)).setText(text[page]);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.help_back) {
            // Both directions are clamped: back on page 0 and next on page 5 just redraw the same
            // page.
            if (page > 0) page--;
            viewInfo();
        } else if (viewId == R.id.help_next) {
            if (page < (text.length - 1)) page++;
            viewInfo();
        } else if (viewId == R.id.bar_back) {
            finish();
        }
    }
}
