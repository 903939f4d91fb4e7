/*
 * Stand-in for the Firebase Realtime Database, which no registry here serves: a small working
 * in-process database. It keeps one tree of values, addressed by '/'-separated paths.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    /** The tree lies under one member, so that the root itself can be written like any path. */
    private final JsonObject top = new JsonObject();
    /** When a test sets it, reads are cancelled with this error instead of answered. */
    public DatabaseError readError;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized JsonElement read(String path) {
        JsonElement node = top;
        for (String key : keys(path)) {
            node = node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
            if (node == null) return null;
        }
        return node.deepCopy();
    }

    /** Stores value at path, creating the nodes above it; null removes what lies there. */
    synchronized void write(String path, JsonElement value) {
        String[] keys = keys(path);
        JsonObject node = top;
        for (int i = 0; i < keys.length - 1; i++) {
            JsonElement child = node.get(keys[i]);
            if (child == null || !child.isJsonObject()) {
                if (value == null) return;
                child = new JsonObject();
                node.add(keys[i], child);
            }
            node = child.getAsJsonObject();
        }
        if (value == null) node.remove(keys[keys.length - 1]);
        else node.add(keys[keys.length - 1], value);
    }

    private static String[] keys(String path) {
        return ("root/" + path).split("/+");
    }
}
