/*
 * Wraps one private SharedPreferences file around an Editor that is opened lazily: put opens it on
 * first use and returns this for chaining, and apply or commit writes the whole batch and drops
 * the editor, so the next put starts a new batch.
 */
package com.calbetor.lib.base;

import android.content.Context;
import android.content.SharedPreferences;

/** One SharedPreferences file; put() collects changes until apply() or commit(). */
public class SharedPreferencesUtils {
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public SharedPreferencesUtils(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferencesUtils put(String key, Object value) {
        if (editor == null) editor = prefs.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its string, so a Double 1.5 is saved as "1.5".
            editor.putString(key, value == null ? null : value.toString());
        }
        return this;
    }

    public void apply() {
        if (editor != null) editor.apply();
        editor = null;
    }

    public boolean commit() {
        // With nothing put since the last write, commit reports true without writing.
        boolean done = editor == null || editor.commit();
        editor = null;
        return done;
    }

    public String get(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public int get(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }
}
