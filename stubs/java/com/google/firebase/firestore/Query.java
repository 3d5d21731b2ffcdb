// Stand-in for Firebase Firestore's Query (not served by any registry): answered from the documents kept in memory.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class Query {

    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    final FirebaseFirestore firestore;
    final String collection;
    private final List<Predicate<JsonObject>> filters;
    private final List<Comparator<JsonObject>> orders;

    Query(FirebaseFirestore firestore, String collection,
          List<Predicate<JsonObject>> filters, List<Comparator<JsonObject>> orders) {
        this.firestore = firestore;
        this.collection = collection;
        this.filters = filters;
        this.orders = orders;
    }

    public Query whereEqualTo(String field, Object value) {
        JsonElement expected = FirebaseFirestore.GSON.toJsonTree(value);
        return where(fields -> {
            JsonElement actual = fields.get(field);
            if (actual == null) {
                return false;
            }
            Integer comparison = compareSameType(actual, expected);
            return comparison != null ? comparison == 0 : actual.equals(expected);
        });
    }

    public Query whereGreaterThan(String field, Object value) {
        JsonElement bound = FirebaseFirestore.GSON.toJsonTree(value);
        return where(fields -> {
            Integer comparison = compareSameType(fields.get(field), bound);
            return comparison != null && comparison > 0;
        });
    }

    public Query whereLessThan(String field, Object value) {
        JsonElement bound = FirebaseFirestore.GSON.toJsonTree(value);
        return where(fields -> {
            Integer comparison = compareSameType(fields.get(field), bound);
            return comparison != null && comparison < 0;
        });
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    /**
     * As in Firestore, documents without the field are left out of the result.
     */
    public Query orderBy(String field, Direction direction) {
        Comparator<JsonObject> order = (a, b) -> compareForOrder(a.get(field), b.get(field));
        if (direction == Direction.DESCENDING) {
            order = order.reversed();
        }
        List<Predicate<JsonObject>> newFilters = new ArrayList<>(filters);
        newFilters.add(fields -> fields.has(field));
        List<Comparator<JsonObject>> newOrders = new ArrayList<>(orders);
        newOrders.add(order);
        return new Query(firestore, collection, newFilters, newOrders);
    }

    /**
     * The task is already complete when it is returned, while Firestore's task completes later,
     * once the server or cache answers.
     */
    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> documents = firestore.readAll(collection);
        documents.removeIf(document -> !filters.stream().allMatch(filter -> filter.test(document.data)));
        for (int i = orders.size() - 1; i >= 0; i--) {
            Comparator<JsonObject> order = orders.get(i);
            // stable sorts from the last order to the first give the first order precedence
            documents.sort((a, b) -> order.compare(a.data, b.data));
        }
        return Tasks.forResult(new QuerySnapshot(documents));
    }

    private Query where(Predicate<JsonObject> filter) {
        List<Predicate<JsonObject>> newFilters = new ArrayList<>(filters);
        newFilters.add(filter);
        return new Query(firestore, collection, newFilters, orders);
    }

    /**
     * Numbers compare numerically, strings lexicographically, booleans false before true. Gives
     * null when the two values are not of one of those types alike.
     */
    private static Integer compareSameType(JsonElement a, JsonElement b) {
        if (a == null || b == null || !a.isJsonPrimitive() || !b.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive x = a.getAsJsonPrimitive();
        JsonPrimitive y = b.getAsJsonPrimitive();
        if (x.isNumber() && y.isNumber()) {
            // Values go through double, so 9007199254740993 and 9007199254740992 compare equal
            // here, while Firestore compares 64-bit integers exactly.
            return Double.compare(x.getAsDouble(), y.getAsDouble());
        }
        if (x.isString() && y.isString()) {
            // This compares UTF-16 code units, while Firestore orders strings by their UTF-8
            // bytes, so characters beyond U+FFFF can sort differently.
            return x.getAsString().compareTo(y.getAsString());
        }
        if (x.isBoolean() && y.isBoolean()) {
            return Boolean.compare(x.getAsBoolean(), y.getAsBoolean());
        }
        return null;
    }

    /**
     * Values of different types sort by type: null, booleans, numbers, strings, then the rest.
     */
    private static int compareForOrder(JsonElement a, JsonElement b) {
        int typeOrder = Integer.compare(typeRank(a), typeRank(b));
        if (typeOrder != 0) {
            return typeOrder;
        }
        Integer comparison = compareSameType(a, b);
        return comparison == null ? 0 : comparison;
    }

    private static int typeRank(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return 0;
        }
        if (value.isJsonPrimitive()) {
            JsonPrimitive primitive = value.getAsJsonPrimitive();
            return primitive.isBoolean() ? 1 : primitive.isNumber() ? 2 : 3;
        }
        // Arrays and objects share this rank and compare as equal, unlike Firestore, which sorts
        // arrays before maps and compares their contents.
        return 4;
    }
}
