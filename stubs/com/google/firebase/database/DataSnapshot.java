// Stand-in for Firebase Realtime Database: the value at a path, as it was when the event fired.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object mValue;

    DataSnapshot(Object value) {
        mValue = value;
    }

    public boolean exists() {
        return mValue != null;
    }

    /** Converts the stored tree back into the model class; numbers take the field's type. */
    public <T> T getValue(Class<T> valueType) {
        return mValue == null ? null : DatabaseReference.GSON.fromJson(DatabaseReference.GSON.toJsonTree(mValue), valueType);
    }
}
