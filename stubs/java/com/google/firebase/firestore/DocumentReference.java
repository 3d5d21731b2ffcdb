// Stand-in for Firebase Firestore's DocumentReference (not served by any registry).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(collection, id, firestore.read(collection, id)));
    }

    /**
     * Replaces the whole document with the fields of data.
     */
    public Task<Void> set(Object data) {
        try {
            JsonElement fields = FirebaseFirestore.GSON.toJsonTree(data);
            if (!fields.isJsonObject()) {
                return Tasks.forException(new IllegalArgumentException("A document must be an object with fields: " + data));
            }
            firestore.write(collection, id, fields.getAsJsonObject());
            return Tasks.forResult(null);
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Deleting a document that does not exist also succeeds.
     */
    public Task<Void> delete() {
        firestore.remove(collection, id);
        return Tasks.forResult(null);
    }
}
