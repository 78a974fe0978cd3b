/*
 * Wraps one SharedPreferences instance with typed setValue/getValue overloads, keyed either by a
 * string or by a string resource id. Every write goes through one shared Editor and is committed
 * at once, while reads go straight to the preferences with a caller-supplied default. The
 * resource-id overloads turn the id into a key with context.getString and then delegate to the
 * string-key version.
 */
package com.example.my.car.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharePreUtil {

    private Context context;
    private SharedPreferences sp = null;
    /**
     * Created once in the constructor and reused for every write; because each setter commits
     * immediately, no change stays pending between calls.
     */
    private SharedPreferences.Editor edit = null;

    public SharePreUtil(Context context, SharedPreferences sp) {
        this.context = context;
        this.sp = sp;
        edit = this.sp.edit();
    }

    public SharePreUtil(Context context) {
        // Uses the app's default preferences file.
        this(context, PreferenceManager.getDefaultSharedPreferences(context));
    }

    public SharePreUtil(Context context, String name) {
        // Opens the named file in MODE_PRIVATE; any caller in the app passing the same name
        // reaches the same data.
        this(context, context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void setValue(String key, boolean value) {
        edit.putBoolean(key, value);
        // commit() writes synchronously before returning, so a following getValue sees the new
        // value.
        edit.commit();
    }

    public void setValue(int keyRes, boolean value) {
        setValue(context.getString(keyRes), value);
    }

    public void setValue(String key, float value) {
        edit.putFloat(key, value);
        edit.commit();
    }

    public void setValue(int keyRes, float value) {
        setValue(context.getString(keyRes), value);
    }

    public void setValue(String key, int value) {
        edit.putInt(key, value);
        edit.commit();
    }

    public void setValue(int keyRes, int value) {
        setValue(context.getString(keyRes), value);
    }

    public void setValue(String key, long value) {
        edit.putLong(key, value);
        edit.commit();
    }

    public void setValue(int keyRes, long value) {
        setValue(context.getString(keyRes), value);
    }

    public void setValue(String key, String value) {
        edit.putString(key, value);
        edit.commit();
    }

    public void setValue(int keyRes, String value) {
        setValue(context.getString(keyRes), value);
    }

    /**
     * If the key holds a value of another type, SharedPreferences throws ClassCastException
     * instead of returning defValue.
     */
    public boolean getValue(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public boolean getValue(int keyRes, boolean defValue) {
        return getValue(context.getString(keyRes), defValue);
    }

    public float getValue(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    public float getValue(int keyRes, float defValue) {
        return getValue(context.getString(keyRes), defValue);
    }

    public int getValue(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public int getValue(int keyRes, int defValue) {
        return getValue(context.getString(keyRes), defValue);
    }

    public long getValue(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public long getValue(int keyRes, long defValue) {
        return getValue(context.getString(keyRes), defValue);
    }

    public String getValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public String getValue(int keyRes, String defValue) {
        return getValue(context.getString(keyRes), defValue);
    }

    public void remove(String key) {
        edit.remove(key);
        edit.commit();
    }

    /**
     * Removes every key in the underlying file, including keys written by other code, not only the
     * ones set through this wrapper.
     */
    public void clear() {
        edit.clear();
        edit.commit();
    }
}
