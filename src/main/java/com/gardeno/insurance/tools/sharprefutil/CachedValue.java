package com.gardeno.insurance.tools.sharprefutil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences value (Boolean or String) under a key, read once and then served from memory.
 * initialize() must bind the preferences before a value is created.
 */
public class CachedValue<T> {

    public interface Manager {
        void startConfig(Context context);
        void clear();
    }

    private static SharedPreferences sharedPreferences;

    private final SharedPreferences mPreferences;
    private final String mKey;
    private final T mDefaultValue;
    private final Class<T> mType;
    private T mValue;
    private boolean bLoaded = false;

    public static void initialize(SharedPreferences preferences) {
        sharedPreferences = preferences;
    }

    public CachedValue(String key, T defaultValue, Class<T> type) {
        // Only these two types have read and write paths below.
        if (type != Boolean.class && type != String.class) {
            throw new IllegalArgumentException("Unsupported type " + type.getName());
        }
        // The preferences are taken at construction. A later initialize() does not rebind values
        // that already exist.
        this.mPreferences = sharedPreferences;
        this.mKey = key;
        this.mDefaultValue = defaultValue;
        this.mType = type;
    }

    public synchronized T getValue() {
        if (!bLoaded) {
            if (mType == Boolean.class) {
                Boolean bDefault = (Boolean) mDefaultValue;
                // A null Boolean default reads as false.
                mValue = mType.cast(mPreferences.getBoolean(mKey, bDefault != null && bDefault));
            } else {
                mValue = mType.cast(mPreferences.getString(mKey, (String) mDefaultValue));
            }
            bLoaded = true;
        }
        return mValue;
    }

    public synchronized void setValue(T value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        if (mType == Boolean.class) {
            // Stored as a plain boolean, so null is kept as false.
            boolean bValue = value != null && (Boolean) value;
            editor.putBoolean(mKey, bValue);
            mValue = mType.cast(bValue);
        } else {
            editor.putString(mKey, (String) value);
            mValue = value;
        }
        bLoaded = true;
        // apply() writes in the background. The cached value is already current, so reads never
        // wait for the disk.
        editor.apply();
    }

    /**
     * Removes the key; the value reads as the default again.
     */
    public synchronized void delete() {
        mPreferences.edit().remove(mKey).apply();
        // Marking it loaded serves the default from memory instead of reading the removed key
        // again.
        mValue = mDefaultValue;
        bLoaded = true;
    }
}
