// Stand-in for Firebase Firestore (not served by any registry): documents kept in memory.
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {

    /** Objects are stored as the JSON tree of their fields; null fields are stored too. */
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** collection path -> document id -> fields, shared by the whole process */
    private final Map<String, Map<String, JsonObject>> collections = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /**
     * Any string is taken as one collection key here, while Firestore throws
     * IllegalArgumentException for a path with an even number of segments.
     */
    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized JsonObject read(String collection, String id) {
        Map<String, JsonObject> documents = collections.get(collection);
        JsonObject fields = documents == null ? null : documents.get(id);
        return fields == null ? null : fields.deepCopy();
    }

    synchronized void write(String collection, String id, JsonObject fields) {
        collections.computeIfAbsent(collection, c -> new LinkedHashMap<>()).put(id, fields.deepCopy());
    }

    synchronized void remove(String collection, String id) {
        Map<String, JsonObject> documents = collections.get(collection);
        if (documents != null) {
            documents.remove(id);
        }
    }

    /**
     * Documents come back in first-write order, while Firestore orders results that have no
     * orderBy by document ID.
     */
    synchronized List<QueryDocumentSnapshot> readAll(String collection) {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        Map<String, JsonObject> documents = collections.get(collection);
        if (documents != null) {
            for (Map.Entry<String, JsonObject> document : documents.entrySet()) {
                result.add(new QueryDocumentSnapshot(collection, document.getKey(), document.getValue().deepCopy()));
            }
        }
        return result;
    }
}
