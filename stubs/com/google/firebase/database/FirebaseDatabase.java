// Stand-in for Firebase Realtime Database: one in-memory tree per process, no server.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    /**
     * Unlike Firebase, needs no initialized FirebaseApp first.
     */
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    /** The whole tree: maps of child key to value (map, list, String, Long, Double, Boolean). */
    static final Map<String, Object> ROOT = new LinkedHashMap<String, Object>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<String>());
    }

    /** Test hook: wipes the tree and drops every listener. */
    public static void clear() {
        synchronized (ROOT) {
            ROOT.clear();
            DatabaseReference.LISTENERS.clear();
        }
    }
}
