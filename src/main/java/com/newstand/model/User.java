/*
 * Only uid is kept; Gson skips any other JSON key that has no field.
 */
package com.newstand.model;

public class User {
    public String uid;
}
