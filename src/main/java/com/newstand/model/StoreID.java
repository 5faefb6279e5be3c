/*
 * store_id and cc strings; Example prints one line per pair from getStoreId.
 */
package com.newstand.model;

public class StoreID {
    public String store_id;
    public String cc;
}
