/*
 * When registered on a GsonBuilder, this factory is asked for every type but claims only List. For
 * other types it returns null, so Gson moves on to its usual adapter. For lists it wraps the
 * adapter that comes after itself in Gson's chain, and only reading is changed. A one-item list is
 * therefore still written back as a JSON array.
 */
package com.talvarex.magzter.apis;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

/** Reads a lone value where a List is expected as a list of one; all else is left to Gson. */
public class ArrayAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // The match is exact, so a field typed ArrayList or Collection is not wrapped, while
        // List<Issue> is.
        if (type.getRawType() != List.class) {
            return null;
        }
        // The delegate skips this factory; calling gson.getAdapter here would hand back this same
        // wrapper and recurse.
        TypeAdapter<T> listAdapter = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T list) throws IOException {
                listAdapter.write(out, list);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonToken token = in.peek();
                // A JSON null goes to the delegate too, so the field reads as null rather than as
                // an empty list.
                if (token == JsonToken.BEGIN_ARRAY || token == JsonToken.NULL) {
                    return listAdapter.read(in);
                }
                JsonArray array = new JsonArray();
                // The whole lone value is consumed, whatever its kind: {"issue_id":"9"} becomes
                // [{"issue_id":"9"}] before the delegate converts the tree.
                array.add(new JsonParser().parse(in));
                return listAdapter.fromJsonTree(array);
            }
        };
    }
}
