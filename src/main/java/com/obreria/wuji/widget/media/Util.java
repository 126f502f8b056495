package com.obreria.wuji.widget.media;

import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Media helpers: copying files, the camera folder, new photo names and path list conversions.
 */
public final class Util {

    private Util() {
    }

    /**
     * Copies src over dst; false if anything fails.
     */
    public static boolean copyFile(File src, File dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The camera's photo folder, ending in '/'.
     */
    public static String getCameraPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/";
    }

    /**
     * A new photo name from the time, e.g. IMG_20240105_093000.jpg.
     */
    public static String getSaveImageFullName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
    }

    /**
     * The image type read from the file itself (a downloaded cache file ends in ".0"), e.g. "png";
     * else the text after the last '.', or "" when the name has none.
     */
    public static String getExtension(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(path)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException ignored) {
        }
        if (options.outMimeType != null) {
            return options.outMimeType.substring(options.outMimeType.lastIndexOf('/') + 1);
        }
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1);
    }

    /**
     * Sets the options back to a full decode after a bounds-only one.
     */
    public static void resetOptions(BitmapFactory.Options options) {
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
    }

    static String[] toArray(List<ImageItem> items) {
        String[] paths = new String[items.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = items.get(i).getPath();
        }
        return paths;
    }

    public static String[] listToArray(List<String> list) {
        return list.toArray(new String[0]);
    }

    public static ArrayList<String> arrayToList(String[] array) {
        return new ArrayList<>(Arrays.asList(array));
    }
}
