/*
 * Two string fields, mid and name, filled by Gson from keys of those names.
 */
package com.newstand.model;

public class MagazineMetaData {
    public String mid;
    public String name;
}
