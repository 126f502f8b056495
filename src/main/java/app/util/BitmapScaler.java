package app.util;

import android.graphics.Bitmap;

/**
 * 图片缩放的工具类
 */
public final class BitmapScaler {
    /**
     * 按比例缩放
     *
     * @param b         图片
     * @param maxWidth  最大宽度
     * @param maxHeight 最大高度
     * @param recycle   是否回收
     * @return scaledBitmap
     */
    static Bitmap scaleBitmap(Bitmap b, int maxWidth, int maxHeight, boolean recycle) {
        // 原始图片大小.
        int width = b.getWidth();
        int height = b.getHeight();
        // Within both bounds, the same object is returned and is not recycled, even when recycle
        // is true.
        if (width <= maxWidth && height <= maxHeight) {
            return b; //如果原图小于最大边界之内，只加载原大小
        }
        // 缩放比例.
        float scale = Math.min(((float) maxWidth) / width, ((float) maxHeight) / height);
        int newWidth = (int) (width * scale);
        int newHeight = (int) (height * scale);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, newWidth, newHeight, false);
        if (recycle) {
            // Recycled only after the copy exists; the caller must not touch b afterwards.
            b.recycle();
        }
        return scaledBitmap;
    }
}
