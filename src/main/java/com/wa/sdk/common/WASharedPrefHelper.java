package com.wa.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences的简单封装，一个实例对应一个配置文件。
 */
public final class WASharedPrefHelper {

    private final SharedPreferences mPrefs;

    private WASharedPrefHelper(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static WASharedPrefHelper newInstance(Context context, String name) {
        return new WASharedPrefHelper(context, name);
    }

    public boolean saveString(String key, String value) {
        return mPrefs.edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public boolean saveInt(String key, int value) {
        return mPrefs.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public boolean saveBoolean(String key, boolean value) {
        return mPrefs.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public boolean remove(String key) {
        return mPrefs.edit().remove(key).commit();
    }
}
