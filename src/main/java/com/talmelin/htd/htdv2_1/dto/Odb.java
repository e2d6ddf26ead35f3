/*
 * A Serializable lesson record, so it can travel as an Intent extra; the copy constructor copies
 * the three fields one by one.
 */
package com.talmelin.htd.htdv2_1.dto;

import java.io.Serializable;

/**
 * One lesson of the lesson list: its name, the assets directory of its pages and their count.
 */
public class Odb implements Serializable {
    public String name;
    public String folder;
    public int len;

    public Odb() {
    }

    public Odb(Odb odb) {
        name = odb.name;
        folder = odb.folder;
        len = odb.len;
    }
}
