/*
 * Prepares images for storage and sharing. saveScaledJpeg decodes a file, shrinks it to the given
 * bounds, turns it upright from its EXIF orientation and writes it as a JPEG at quality 60. It
 * passes the bitmap through scaleBitmap, readExifRotation and rotateBitmap in that order.
 * createBitmap separately renders a laid-out View into an ARGB_8888 bitmap.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;

public final class BitmapUtils {

    /**
     * With dimensionsAsPercent both axes take the smaller ratio, which keeps the aspect. For
     * example, 1920x1080 into 960x1600 gives ratios 0.5 and 1.4814, so the result is 960x540.
     * Without it each axis is scaled on its own, so the same input is stretched to 960x1600.
     */
    private static Bitmap scaleBitmap(Bitmap bmp, int maxWidth, int maxHeight, boolean dimensionsAsPercent) {
        // If in bounds already, just return.
        if (bmp.getWidth() < maxWidth && bmp.getHeight() < maxHeight) {
            return bmp;
        }

        // No bounds given: keep the original size.
        if (maxWidth == 0 && maxHeight == 0) {
            maxWidth = bmp.getWidth();
            maxHeight = bmp.getHeight();
        }

        // Calculate the correct scale for width and height.
        float widthRatio = new BigDecimal(maxWidth).divide(new BigDecimal(bmp.getWidth()), 4, BigDecimal.ROUND_DOWN).floatValue();
        float heightRatio = new BigDecimal(maxHeight).divide(new BigDecimal(bmp.getHeight()), 4, BigDecimal.ROUND_DOWN).floatValue();

        // If we need to maintain dimensions, make h/w scale the same.
        if (dimensionsAsPercent) {
            if (widthRatio < heightRatio) {
                heightRatio = widthRatio;
            } else {
                widthRatio = heightRatio;
            }
        }

        Matrix matrix = new Matrix();
        matrix.postScale(widthRatio, heightRatio);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    /**
     * Returns false when the source cannot be decoded or the write fails. Scaling happens before
     * rotation, so the bounds apply to the unrotated width and height.
     */
    public static boolean saveScaledJpeg(String source, String destination, int maxWidth, int maxHeight, boolean dimensionsAsPercent) {
        Bitmap bmp = BitmapFactory.decodeFile(source);
        if (bmp == null) {
            return false;
        }
        bmp = scaleBitmap(bmp, maxWidth, maxHeight, dimensionsAsPercent);
        File file = new File(destination);

        OutputStream out = null;
        try {
            // Check if rotation is needed...
            int orientation = readExifRotation(source);
            if (orientation != 0) {
                // rotateBitmap recycles the bitmap passed to it, so only the returned one may be
                // used afterwards.
                bmp = rotateBitmap(orientation, bmp);
            }

            if (bmp == null) {
                return false;
            }

            out = new BufferedOutputStream(new FileOutputStream(file));
            // Note that we write as JPEG here
            bmp.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Close the streams
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only the 90, 180 and 270 orientations map to a rotation. Flipped, normal or missing
     * orientations, and read errors, give 0.
     */
    private static int readExifRotation(String file) {
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(file);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    private static Bitmap rotateBitmap(int rotation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
        bitmap.recycle();
        return result;
    }

    /**
     * Draws the view, at its laid-out size, into a new bitmap (for sharing and export).
     */
    public static Bitmap createBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
