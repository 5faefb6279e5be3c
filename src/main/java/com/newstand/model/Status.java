/*
 * Single status string, left unparsed; Gson maps the key status to it.
 */
package com.newstand.model;

public class Status {
    public String status;
}
