/*
 * Data holder whose public fields mid and image Gson fills by name.
 */
package com.newstand.model;

public class Banners {
    public String mid;
    public String image;
}
