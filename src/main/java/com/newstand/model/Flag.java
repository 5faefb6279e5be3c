/*
 * Single-field holder; Gson maps the JSON key flag onto it.
 */
package com.newstand.model;

public class Flag {
    public String flag;
}
