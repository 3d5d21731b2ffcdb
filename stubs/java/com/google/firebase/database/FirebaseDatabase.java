// Stand-in for Firebase Realtime Database (not served by any registry): the data tree kept in memory.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

public class FirebaseDatabase {

    static final Gson GSON = new Gson();

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** The whole database, shared by the process. */
    private JsonObject root = new JsonObject();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    /**
     * Puts value at the path, replacing what was there; a null value removes it.
     */
    synchronized void write(List<String> path, JsonElement value) {
        boolean remove = value == null || value.isJsonNull();
        if (path.isEmpty()) {
            root = remove || !value.isJsonObject() ? new JsonObject() : value.getAsJsonObject();
            return;
        }
        JsonObject node = root;
        for (String key : path.subList(0, path.size() - 1)) {
            JsonElement child = node.get(key);
            if (child == null || !child.isJsonObject()) {
                child = new JsonObject();
                node.add(key, child);
            }
            node = child.getAsJsonObject();
        }
        String last = path.get(path.size() - 1);
        if (remove) {
            node.remove(last);
        } else {
            node.add(last, value);
        }
    }
}
