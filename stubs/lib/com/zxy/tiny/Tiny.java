// Stand-in for com.zxy.android:tiny (Tiny), which no registry serves. Decodes an image file into a
// bitmap scaled down (aspect kept) to fit the width and height asked for, with android.graphics:
// a power-of-two sample while decoding, then an exact scale. Only the members the app calls.
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zxy.tiny.common.BitmapResult;

public class Tiny {
    private static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public FileSource source(String path) {
        return new FileSource(path);
    }

    public static class BitmapCompressOptions {
        public Bitmap.Config config = Bitmap.Config.ARGB_8888;
        /** target size in pixels; 0 leaves that side unbounded */
        public int width;
        public int height;
    }

    public static final class FileSource {
        private final String path;

        FileSource(String path) {
            this.path = path;
        }

        public BitmapCompressor asBitmap() {
            return new BitmapCompressor(path);
        }
    }

    public static final class BitmapCompressor {
        private final String path;
        private BitmapCompressOptions options = new BitmapCompressOptions();

        BitmapCompressor(String path) {
            this.path = path;
        }

        public BitmapCompressor withOptions(BitmapCompressOptions options) {
            if (options != null) {
                this.options = options;
            }
            return this;
        }

        public BitmapResult compressSync() {
            BitmapResult result = new BitmapResult();
            try {
                result.bitmap = compress();
                result.success = result.bitmap != null;
                if (!result.success) {
                    result.throwable = new IllegalArgumentException("cannot decode " + path);
                }
            } catch (Exception | OutOfMemoryError e) {
                result.throwable = e;
            }
            return result;
        }

        private Bitmap compress() {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            float scale = 1f;
            if (options.width > 0) {
                scale = Math.min(scale, options.width / (float) bounds.outWidth);
            }
            if (options.height > 0) {
                scale = Math.min(scale, options.height / (float) bounds.outHeight);
            }
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inPreferredConfig = options.config;
            decode.inSampleSize = 1;
            while (decode.inSampleSize * 2 * scale <= 1f) {
                decode.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, decode);
            if (bitmap == null || scale >= 1f) {
                return bitmap;
            }
            int w = Math.max(1, Math.round(bounds.outWidth * scale));
            int h = Math.max(1, Math.round(bounds.outHeight * scale));
            if (bitmap.getWidth() == w && bitmap.getHeight() == h) {
                return bitmap;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        }
    }
}
