/*
 * Holds one grid cell's data; getOdb copies its title, folder and page count into a new Odb and
 * leaves picture and flags behind.
 */
package com.talmelin.htd.htdv2_1.dto;

import android.graphics.Bitmap;

/**
 * One entry of a grid: a folder on FolderActivity, a lesson on HtdActivity.
 */
public class LessObj {
    /**
     * getItemId in ImgAdapter reports this id, not the position.
     */
    public int id;
    public String folder;
    public int len;
    public String title;
    public boolean lock;
    public Bitmap bitmap;
    public boolean isMenu;

    public Odb getOdb() {
        Odb odb = new Odb();
        odb.name = title;
        odb.folder = folder;
        odb.len = len;
        return odb;
    }
}
