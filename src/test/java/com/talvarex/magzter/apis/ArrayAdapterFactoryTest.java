/*
 * Checks ArrayAdapterFactory on IssueVersion alone, with no service. A bare issues object is read
 * as a list of one and written back as an array, and an explicit null leaves issues null rather
 * than empty.
 */
package com.talvarex.magzter.apis;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newstand.model.IssueVersion;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ArrayAdapterFactoryTest {

    @Test
    public void readsLoneValueAsListOfOneAndKeepsNull() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new ArrayAdapterFactory()).create();
        IssueVersion lone = gson.fromJson("{\"issues\":{\"issue_id\":\"9\"}}", IssueVersion.class);
        assertEquals("[{\"issue_id\":\"9\"}]", gson.toJson(lone.issues));
        assertNull(gson.fromJson("{\"issues\":null}", IssueVersion.class).issues);
    }
}
