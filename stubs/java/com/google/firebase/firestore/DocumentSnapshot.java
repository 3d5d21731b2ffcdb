// Stand-in for Firebase Firestore's DocumentSnapshot (not served by any registry).
package com.google.firebase.firestore;

import com.google.gson.JsonObject;

public class DocumentSnapshot {

    private final String collection;
    private final String id;
    /** null when the document does not exist */
    final JsonObject data;

    DocumentSnapshot(String collection, String id, JsonObject data) {
        this.collection = collection;
        this.id = id;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    /**
     * Maps the stored fields onto a new instance of valueType, or gives null when the document
     * does not exist.
     */
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : FirebaseFirestore.GSON.fromJson(data, valueType);
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{key=" + collection + "/" + id + ", data=" + data + "}";
    }
}
