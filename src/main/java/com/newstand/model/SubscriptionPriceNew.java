/*
 * mid, sub_dur and price are all strings, so callers parse price themselves.
 */
package com.newstand.model;

public class SubscriptionPriceNew {
    public String mid;
    public String sub_dur;
    public String price;
}
