// Stand-in for Firebase Realtime Database: a path in the in-memory tree; writes, and value
// listeners that fire on the main thread at once and after every write touching their path
// (single-value ones only once).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    /** Converts models to and from the tree (the models' fields are their properties). */
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    static final List<Registration> LISTENERS = new ArrayList<Registration>();
    private static final Map<String, Object> ROOT = FirebaseDatabase.ROOT;

    private final List<String> mPath;

    DatabaseReference(List<String> path) {
        mPath = path;
    }

    /** The path may hold several keys separated by '/'. */
    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<String>(mPath);
        for (String key : path.split("/")) {
            if (key.length() > 0) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(childPath);
    }

    /** Stores the value as a tree (null or an empty object deletes the node) and tells the listeners. */
    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        Object tree = toTree(value);
        synchronized (ROOT) {
            if (mPath.isEmpty()) {
                ROOT.clear();
                if (tree instanceof Map) {
                    ROOT.putAll((Map<String, Object>) tree);
                }
            } else {
                Map<String, Object> node = ROOT;
                for (String key : mPath.subList(0, mPath.size() - 1)) {
                    Object next = node.get(key);
                    if (!(next instanceof Map)) {
                        next = new LinkedHashMap<String, Object>();
                        node.put(key, next);
                    }
                    node = (Map<String, Object>) next;
                }
                node.put(mPath.get(mPath.size() - 1), tree);
                prune(ROOT);
            }
            // Every listener on an ancestor or descendant path fires, even when its value stays
            // the same; the real client fires only on a change.
            for (Registration registration : LISTENERS) {
                int n = Math.min(mPath.size(), registration.path.size());
                if (mPath.subList(0, n).equals(registration.path.subList(0, n))) {
                    registration.fire();
                }
            }
        }
        return new Task<Void>(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (ROOT) {
            Registration registration = new Registration(mPath, listener);
            LISTENERS.add(registration);
            registration.fire();
        }
        return listener;
    }

    /** Fires once, with the value as of now. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        synchronized (ROOT) {
            Registration registration = new Registration(mPath, listener);
            registration.once = true;
            LISTENERS.add(registration);
            registration.fire();
        }
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (ROOT) {
            Iterator<Registration> it = LISTENERS.iterator();
            while (it.hasNext()) {
                Registration registration = it.next();
                if (registration.listener == listener && registration.path.equals(mPath)) {
                    it.remove();
                }
            }
        }
    }

    /** Test hook: a copy of the value stored here (maps, lists, Strings, Longs, Doubles, Booleans), or null. */
    public Object peek() {
        synchronized (ROOT) {
            return toTree(read(mPath));
        }
    }

    private static Object read(List<String> path) {
        Object node = ROOT;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** A deep copy as plain maps, lists and values; null stands for nothing. */
    private static Object toTree(Object value) {
        return value == null ? null : prune(GSON.fromJson(GSON.toJsonTree(value), Object.class));
    }

    /** Drops null and empty children, as the database keeps no empty nodes; an empty map becomes null. */
    @SuppressWarnings("unchecked")
    private static Object prune(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Iterator<Map.Entry<String, Object>> it = ((Map<String, Object>) value).entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            entry.setValue(prune(entry.getValue()));
            if (entry.getValue() == null) {
                it.remove();
            }
        }
        return ((Map<?, ?>) value).isEmpty() ? null : value;
    }

    static class Registration {
        final List<String> path;
        final ValueEventListener listener;
        boolean once;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }

        /** Delivers the value as of now, unless the listener has been removed by then. */
        void fire() {
            final DataSnapshot snapshot = new DataSnapshot(toTree(read(path)));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    synchronized (ROOT) {
                        if (!LISTENERS.contains(Registration.this)) {
                            return;
                        }
                        if (once) {
                            LISTENERS.remove(Registration.this);
                        }
                    }
                    listener.onDataChange(snapshot);
                }
            });
        }
    }
}
