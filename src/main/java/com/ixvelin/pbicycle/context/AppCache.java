/*
 * Provides two kinds of storage behind one object. String and long values go to a private
 * SharedPreferences file. Arbitrary objects go to an in-memory map that lasts only as long as this
 * instance.
 */
package com.ixvelin.pbicycle.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;
import java.util.Map;

public class AppCache {

    private final String CACHE_NAME = "com.ixvelin.pbicycle";
    private SharedPreferences mPreferences;

    public AppCache(Context mcontext) {
        mPreferences = mcontext.getSharedPreferences(CACHE_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * commit() writes synchronously and returns false when the write fails; removeFromPrefs and
     * the long overload follow the same pattern.
     */
    public boolean addToPrefs(String key, String value) {
        Editor editor = mPreferences.edit().putString(key, value);
        return editor.commit();
    }

    public boolean removeFromPrefs(String key) {
        Editor editor = mPreferences.edit().remove(key);
        return editor.commit();
    }

    /**
     * Returns an empty string when the key is absent, so a missing key looks the same as a stored
     * empty value.
     */
    public String getFromPrefs(String key) {
        return mPreferences.getString(key, "");
    }

    public boolean addToPrefs(String key, long value) {
        Editor editor = mPreferences.edit().putLong(key, value);
        return editor.commit();
    }

    /**
     * defValue is returned only when the key is absent; a key stored as a string makes getLong
     * throw ClassCastException.
     */
    public long getFromPrefs(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    /**
     * This map is not persisted, and entries are lost with the instance. put returns the key's
     * previous value, or null.
     */
    private Map<String, Object> mCacheMap = new HashMap<String, Object>();

    public Object addToCacheMap(String key, Object value) {
        return mCacheMap.put(key, value);
    }

    public Object getFromCacheMap(String key) {
        return mCacheMap.get(key);
    }

}
