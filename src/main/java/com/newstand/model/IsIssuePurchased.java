/*
 * Pairs issue_id with is_purchased, both strings as the JSON gives them.
 */
package com.newstand.model;

public class IsIssuePurchased {
    public String issue_id;
    public String is_purchased;
}
