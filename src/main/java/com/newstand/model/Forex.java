/*
 * Currency and rate pair, both kept as strings exactly as received.
 */
package com.newstand.model;

public class Forex {
    public String currency;
    public String rate;
}
