/*
 * Stand-in for Firebase's DatabaseReference: a path into the in-process FirebaseDatabase. Values
 * are stored as Gson trees of their public fields; single-value listeners are called later on the
 * main looper, as Firebase calls them.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    public void setValue(Object value) {
        database.write(path, value == null ? null : new Gson().toJsonTree(value));
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (database.readError != null) listener.onCancelled(database.readError);
                else listener.onDataChange(new DataSnapshot(database.read(path)));
            }
        });
    }
}
