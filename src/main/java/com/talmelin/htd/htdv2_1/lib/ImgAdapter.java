/*
 * Binds a list of LessObj to grid cells. Each cell is inflated from img_item once and then reused,
 * and every bind sets its picture and title from the entry at that position. The adapter keeps the
 * caller's list reference, so later changes to that list show only after notifyDataSetChanged.
 */
package com.talmelin.htd.htdv2_1.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmelin.htd.htdv2_1.R;
import com.talmelin.htd.htdv2_1.dto.LessObj;

import java.util.ArrayList;

/**
 * The grids' adapter: each cell shows an entry's picture and title.
 */
public class ImgAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<LessObj> list;

    public ImgAdapter(Context context, ArrayList<LessObj> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Reports the entry's own id rather than its position.
        return list.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled view gets both picture and title set again below, so a reused cell never
        // keeps the old entry's content. A null bitmap clears the picture.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.img_item, parent, false);
        }
        LessObj l = list.get(position);
        ((ImageView) view.findViewById(R.id.item_img)).setImageBitmap(l.bitmap);
        ((TextView) view.findViewById(R.id.item_title)).setText(l.title);
        return view;
    }
}
