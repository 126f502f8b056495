// Stand-in for net.qiujuer.genius:graphics' Blur (Genius-Android), which no registry serves: a plain
// box blur in Java (a horizontal then a vertical pass) in place of the library's native stack blur.
package net.qiujuer.genius.graphics;

import android.graphics.Bitmap;

public final class Blur {
    private Blur() {
    }

    /**
     * Returns a blurred copy of the bitmap; radius is in pixels (a radius below 1 gives an
     * unblurred copy).
     */
    public static Bitmap onStackBlur(Bitmap original, int radius) {
        Bitmap bitmap = original.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        blurPass(pixels, temp, w, h, radius, true);
        blurPass(temp, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with its neighbours up to radius away along rows or along columns,
     * keeping a running sum over the window.
     */
    private static void blurPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, r = 0, g = 0, b = 0;
            int count = 0;
            for (int k = 0; k <= Math.min(length - 1, radius); k++) {
                int p = at(in, w, line, k, horizontal);
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                count++;
            }
            for (int i = 0; i < length; i++) {
                out[horizontal ? line * w + i : i * w + line] = (int) (a / count) << 24
                        | (int) (r / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
                int leaving = i - radius;
                if (leaving >= 0) {
                    int p = at(in, w, line, leaving, horizontal);
                    a -= p >>> 24; r -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
                    count--;
                }
                int entering = i + radius + 1;
                if (entering < length) {
                    int p = at(in, w, line, entering, horizontal);
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    count++;
                }
            }
        }
    }

    private static int at(int[] pixels, int w, int line, int k, boolean horizontal) {
        return horizontal ? pixels[line * w + k] : pixels[k * w + line];
    }
}
