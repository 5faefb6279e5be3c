package com.talvarex.magzter.apis;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.newstand.model.IssueVersion;
import com.newstand.model.StoreID;

import org.junit.Test;

import java.lang.reflect.Type;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ArrayAdapterFactoryTest {

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(new ArrayAdapterFactory()).create();
    private final Type storeIds = new TypeToken<List<StoreID>>() {}.getType();

    @Test
    public void readsArraysLoneValuesAndNullAndWritesArrays() {
        List<StoreID> array = gson.fromJson("[{\"store_id\":\"1\"},{\"store_id\":\"2\"}]", storeIds);
        assertEquals(2, array.size());
        assertEquals("2", array.get(1).store_id);

        List<StoreID> lone = gson.fromJson("{\"store_id\":\"7\",\"cc\":\"IN\"}", storeIds);
        assertEquals(1, lone.size());
        assertEquals("IN", lone.get(0).cc);

        IssueVersion version = gson.fromJson(
                "{\"version\":\"3\",\"issues\":{\"issue_id\":\"9\"}}", IssueVersion.class);
        assertEquals("9", version.issues.get(0).issue_id);
        assertNull(gson.fromJson("{\"issues\":null}", IssueVersion.class).issues);

        assertEquals("[{\"store_id\":\"7\",\"cc\":\"IN\"}]", gson.toJson(lone, storeIds));
    }
}
