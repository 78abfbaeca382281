// Stand-in for the com.android.pc IOC framework (not served by any registry):
// values kept in the application's SharedPreferences file of the given name.
package com.android.pc.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.pc.ioc.app.Ioc;

public final class Handler_SharedPreferences {
    private Handler_SharedPreferences() {
    }

    /** Stores value (String, Integer, Boolean, Float or Long; anything else as its text). */
    public static void WriteSharedPreferences(String file, String name, Object value) {
        SharedPreferences.Editor editor = prefs(file).edit();
        if (value instanceof Integer) editor.putInt(name, (Integer) value);
        else if (value instanceof Boolean) editor.putBoolean(name, (Boolean) value);
        else if (value instanceof Float) editor.putFloat(name, (Float) value);
        else if (value instanceof Long) editor.putLong(name, (Long) value);
        else editor.putString(name, value == null ? null : value.toString());
        editor.apply();
    }

    /**
     * The stored value of name by type: 0 String, 1 Integer, 2 Boolean, 3 Float, 4 Long. A value
     * never stored reads as "", 0, false, 0f or 0L.
     */
    public static Object getValueByName(String file, String name, int type) {
        SharedPreferences prefs = prefs(file);
        switch (type) {
            case 1:
                return prefs.getInt(name, 0);
            case 2:
                return prefs.getBoolean(name, false);
            case 3:
                return prefs.getFloat(name, 0f);
            case 4:
                return prefs.getLong(name, 0L);
            default:
                return prefs.getString(name, "");
        }
    }

    public static void removeSharedPreferences(String file, String name) {
        prefs(file).edit().remove(name).apply();
    }

    private static SharedPreferences prefs(String file) {
        return Ioc.getIoc().getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}
