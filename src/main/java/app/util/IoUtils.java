package app.util;

import java.io.Closeable;

/**
 * 流工具类
 */
public final class IoUtils {

    /**
     * Closes a stream or cursor, ignoring null and any error on close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
