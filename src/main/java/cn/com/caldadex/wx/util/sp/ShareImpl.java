/*
 * Implements the settings store on one SharedPreferences file opened by name. Each setter writes
 * one key, and each getter falls back to its default when the key is absent.
 */
package cn.com.caldadex.wx.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * ShareSettings kept in the private SharedPreferences file of the given name.
 */
public class ShareImpl implements ShareSettings {

    private final SharedPreferences mPreferences;

    public ShareImpl(Context context, String name) {
        // MODE_PRIVATE keeps the file readable only by this app. Two instances with the same name
        // share one file.
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public void setSetting(String key, String value) {
        // apply() commits to memory at once and writes to disk in the background, so a later get
        // sees the value immediately.
        mPreferences.edit().putString(key, value).apply();
    }

    @Override
    public void setSetting(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public void setSetting(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    @Override
    public String getString(String key) {
        // Reading a key stored under another type makes SharedPreferences throw
        // ClassCastException.
        return mPreferences.getString(key, null);
    }

    @Override
    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }
}
