// Stand-in for Firebase Firestore's QueryDocumentSnapshot (not served by any registry).
package com.google.firebase.firestore;

import com.google.gson.JsonObject;

public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(String collection, String id, JsonObject data) {
        super(collection, id, data);
    }
}
