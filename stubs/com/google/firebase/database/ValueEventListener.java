/* Stand-in for Firebase's ValueEventListener: told of a read's value or of its cancel. */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
