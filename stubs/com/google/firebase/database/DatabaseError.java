// Stand-in for Firebase Realtime Database: a read error. The in-memory tree has no network or
// rules, so none is ever raised.
package com.google.firebase.database;

public final class DatabaseError {
    private DatabaseError() {
    }
}
