/*
 * Builds the dialog's whole content in the constructor: picture, title, and exactly one of two
 * buttons, chosen by lock. Both buttons share the one listener, which must tell them apart by view
 * id. Nothing here dismisses the dialog on a click.
 */
package com.talmelin.htd.htdv2_1.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmelin.htd.htdv2_1.R;
import com.talmelin.htd.htdv2_1.dto.LessObj;

/**
 * The card of a tapped lesson: its thumbnail and title, with go for an open lesson and unlock for
 * a locked one; both clicks go to the listener given.
 */
public class ImgDialog extends Dialog {
    public LessObj lessObj;

    public ImgDialog(Context context, LessObj lessObj, View.OnClickListener listener) {
        super(context);
        this.lessObj = lessObj;
        setContentView(R.layout.img_dialog);
        ((ImageView) findViewById(R.id.dialog_img)).setImageBitmap(lessObj.bitmap);
        ((TextView) findViewById(R.id.dialog_title)).setText(lessObj.title);
        View go = findViewById(R.id.id_go);
        View unlock = findViewById(R.id.id_unlock);
        // When lock is true, unlock shows and go is GONE; when false, the reverse. Only one button
        // is ever visible.
        go.setVisibility(lessObj.lock ? View.GONE : View.VISIBLE);
        unlock.setVisibility(lessObj.lock ? View.VISIBLE : View.GONE);
        go.setOnClickListener(listener);
        unlock.setOnClickListener(listener);
    }
}
