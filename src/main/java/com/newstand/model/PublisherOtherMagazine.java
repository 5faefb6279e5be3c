/*
 * Same shape as MagazineMetaData, mid and name, kept as a separate type.
 */
package com.newstand.model;

public class PublisherOtherMagazine {
    public String mid;
    public String name;
}
