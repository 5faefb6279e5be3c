/*
 * Status and message strings, kept unparsed exactly as the JSON gives them.
 */
package com.newstand.model;

public class RedeemCoupons {
    public String status;
    public String msg;
}
