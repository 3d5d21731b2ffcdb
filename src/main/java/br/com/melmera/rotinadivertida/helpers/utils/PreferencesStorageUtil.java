/*
 * Wraps one private SharedPreferences file for typed reads and writes. All setters stage values on
 * a single editor created in the constructor. Nothing is persisted until save, clear or saveArray
 * commits that editor, and each of these commits every change staged before it. Getters read the
 * stored file directly, so staged but uncommitted values are not visible to them. When a key is
 * absent, getters return 0, an empty string or false.
 */
package br.com.melmera.rotinadivertida.helpers.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesStorageUtil {
    private final String PREFS_NAME = "rotinaDivertida";
    private final SharedPreferences.Editor storageEditor;
    private final SharedPreferences storage;

    public PreferencesStorageUtil(Context context) {
        storage = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        storageEditor = storage.edit();
    }

    public float getFloat(String key) {
        return storage.getFloat(key, 0);
    }

    public void setFloat(String key, float value) {
        storageEditor.putFloat(key, value);
    }

    public int getInt(String key) {
        return storage.getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return storage.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        storageEditor.putInt(key, value);
    }

    public long getLong(String key) {
        return storage.getLong(key, 0);
    }

    public void setLong(String key, long value) {
        storageEditor.putLong(key, value);
    }

    public String getString(String key) {
        return storage.getString(key, "");
    }

    public String getStringDefault(String key, String def) {
        return storage.getString(key, def);
    }

    public boolean getBoolean(String key) {
        return storage.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return storage.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        storageEditor.putBoolean(key, value);
    }

    public void setString(String key, String value) {
        storageEditor.putString(key, value);
    }

    /**
     * commit writes synchronously and returns a success flag, which is discarded here.
     */
    public void save() {
        storageEditor.commit();
    }

    public void clear() {
        storageEditor.clear();
        save();
    }

    /**
     * Stores the length under key_size and each element under key_i, then commits. For key "tags"
     * and {"a","b"} this gives tags_size=2, tags_0 and tags_1. Saving a shorter array later leaves
     * the old higher-index entries in place, but loadArray reads only up to the stored size.
     */
    public boolean saveArray(String[] sArray, String sKey) {

        storageEditor.putInt(sKey + "_size", sArray.length);

        for (int i = 0; i < sArray.length; i++) {
            storageEditor.putString(sKey + "_" + i, sArray[i]);
        }

        return storageEditor.commit();
    }

    /**
     * An unknown key gives size 0 and an empty array; a missing element reads as null.
     */
    public String[] loadArray(String sKey) {
        int size = storage.getInt(sKey + "_size", 0);

        String[] sArray = new String[size];
        for (int i = 0; i < size; i++)
            sArray[i] = storage.getString(sKey + "_" + i, null);

        return sArray;
    }

    public boolean containsKey(String key) {
        return storage.contains(key);
    }
}
