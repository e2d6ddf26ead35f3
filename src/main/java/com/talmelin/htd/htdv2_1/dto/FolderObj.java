/*
 * A plain data holder: three public string fields, no methods, all null until set.
 */
package com.talmelin.htd.htdv2_1.dto;

/**
 * One lesson folder as folder.json lists it: its shown name, the alias that prefixes its lessons'
 * names, and its picture under the assets "folder" directory.
 */
public class FolderObj {
    public String name;
    public String alias;
    public String img;
}
