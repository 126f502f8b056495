/*
 * Holds one lazily created CacheBase store. initStore builds it on the first call and ignores
 * every later call, including ones with another name. getStore returns null until initStore has
 * run.
 */
package app.util;

import android.content.Context;

import com.obreria.wuji.cache.CacheBase;

/**
 * 缓存配置类
 */
public final class CacheStore extends CacheBase {
    /**
     * 存储仓库实例
     */
    private static CacheStore instance;

    /**
     * 初始化缓存仓库
     */
    public static void initStore(Context context, String newName) {
        if (instance == null) {
            instance = new CacheStore(context, newName);
        }
    }

    /**
     * 私有构造方法
     *
     * @param context 上下文
     * @param newName 存储名称
     */
    private CacheStore(Context context, String newName) {
        super(context, newName);
    }

    /**
     * 获取本地缓存仓库
     *
     * @return 缓存仓库
     */
    public static CacheStore getStore() {
        return instance;
    }
}
