package com.obreria.wuji.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存基类: a named SharedPreferences file, the store that AppSettings imports into MMKV once.
 */
public class CacheBase {
    private final SharedPreferences preferences;

    protected CacheBase(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
