/*
 * Static file helpers covering plain reads and writes, directory upkeep, and copying picked media
 * or app files into the shared Pictures and Download collections through MediaStore. Paths
 * starting with the "content" scheme are opened through the ContentResolver, and anything else is
 * treated as a file path. Copies go through copy, which closes the output stream itself, while
 * callers close the input with try-with-resources. Most helpers log an IOException and report
 * failure as null or false instead of throwing.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 操作文件的工具类
 */
public final class FileUtils {
    /**
     * 读取文本内容
     *
     * @param path 文件路径
     * @return 文件内容
     */
    private static String readText(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // A missing file gives null, the same result as a read error.
            return null;
        }
        StringBuilder text = new StringBuilder();
        FileInputStream inputstream = null;
        try {
            inputstream = new FileInputStream(file);
            byte[] buffer = new byte[inputstream.available()];
            inputstream.read(buffer);
            String stset = new String(buffer);
            text.append(stset);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on both success and failure, so the stream is closed before any null is
            // returned.
            IoUtils.closeQuietly(inputstream);
        }

        return text.toString();
    }

    /**
     * 写入到文件
     *
     * @param path    路径
     * @param content 内容
     */
    public static void writeFile(String path, String content) {
        File file = new File(path);
        FileOutputStream output = null;
        try {
            if (!file.exists()) {
                // If the parent folder is missing, this throws, and the IOException is only
                // logged.
                file.createNewFile();
            }
            // Opening without append truncates an existing file, so the whole content is replaced,
            // encoded as UTF-8.
            output = new FileOutputStream(file);
            output.write(content.getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(output);
        }
    }

    /**
     * 读取
     *
     * @param path 路径
     * @return 内容
     */
    public static String readFile(String path) {
        return readText(path);
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static long getFileSize(String path) {
        // File.length returns 0 for a missing file, so 0 does not prove the file exists.
        return new File(path).length();
    }

    public static String getExtension(String path) {
        int dot = path.lastIndexOf('.');
        // Takes the text after the last dot, so "a.b.jpg" gives "jpg" and "photo" gives "".
        return dot < 0 ? "" : path.substring(dot + 1);
    }

    public static boolean isUrl(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /**
     * Deletes the directory with everything in it.
     */
    public static void deleteDir(String path) {
        deleteRecursively(new File(path));
    }

    /**
     * Children are deleted first because File.delete only removes empty directories. listFiles
     * returns null for a plain file, which is then deleted directly.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static void ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders.
            dir.mkdirs();
        }
    }

    public static boolean copyFile(String src, String dst) {
        try (InputStream in = new FileInputStream(src)) {
            // The output stream is handed to copy, which closes it. A failure to open either
            // stream is caught and returns false.
            return copy(in, new FileOutputStream(dst));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies a picked media item, given as a file path or a content:// uri, to the file dst.
     */
    public static boolean copyToFile(Context context, String src, String dst) {
        // open picks the ContentResolver for content uris and a FileInputStream for everything
        // else.
        try (InputStream in = open(context, src)) {
            return copy(in, new FileOutputStream(dst));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A picked media item (a file path or a content:// uri) that can be read and is not empty.
     */
    public static boolean isValidFile(Context context, String path) {
        if (path == null) {
            return false;
        }
        if (!path.startsWith(ContentResolver.SCHEME_CONTENT)) {
            // For a plain path, a missing file has length 0 and so counts as invalid.
            return new File(path).length() > 0;
        }
        try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(Uri.parse(path), "r")) {
            // getStatSize returns -1 when the size is unknown, and that still counts as valid
            // because only 0 is rejected.
            return fd != null && fd.getStatSize() != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The app's own picture folder (no storage permission needed from Android 10 on).
     */
    public static String getPictureDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir can return null when external storage is unavailable, so the
        // internal files dir is used instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        ensureDirectory(dir.getPath());
        // The trailing separator lets callers append a file name directly.
        return dir.getPath() + File.separator;
    }

    /**
     * Android 10+: puts the bitmap as a JPEG into the shared pictures (Pictures/relativeDir).
     *
     * @return the content uri of the new image, or null when it could not be saved
     */
    public static String saveImage(Context context, Bitmap bitmap, String name, String relativeDir) {
        Uri uri = insertImage(context, name, relativeDir, "image/jpeg");
        if (uri == null) {
            return null;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // JPEG at quality 100. The uri is returned only when a stream opened and compress
            // reported success.
            if (out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return uri.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Android 10+: copies an image file into the shared pictures (Pictures/relativeDir).
     */
    public static boolean saveImage(Context context, File image, String name, String relativeDir) {
        String extension = getExtension(name);
        // The MIME type comes from the name's extension: "a.JPG" gives "image/jpeg" and "a.png"
        // gives "image/png".
        Uri uri = insertImage(context, name, relativeDir, "image/" + ("jpg".equalsIgnoreCase(extension) ? "jpeg" : extension));
        if (uri == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(image)) {
            return copy(in, context.getContentResolver().openOutputStream(uri));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static Uri insertImage(Context context, String name, String relativeDir, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // For example, relativeDir "album" places the image under Pictures/album.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + relativeDir);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static String copyToDownload(Context context, String src, String name, String dir) {
        // Passes a null MIME type, so no MIME_TYPE column is put in the values.
        return copyToDownload(context, src, name, dir, null);
    }

    /**
     * Android 10+: copies the file src into Download/dir under the given name.
     *
     * @return the folder path, ending in '/', or null when the copy failed
     */
    public static String copyToDownload(Context context, String src, String name, String dir, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        if (mimeType != null) {
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        }
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + dir);
        Uri uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(src)) {
            if (!copy(in, context.getContentResolver().openOutputStream(uri))) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The result is built from the public Download directory and dir, not from the inserted
        // uri. For example, dir "exports" gives ".../Download/exports/".
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()
                + File.separator + dir + File.separator;
    }

    private static InputStream open(Context context, String path) throws IOException {
        if (path.startsWith(ContentResolver.SCHEME_CONTENT)) {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(path));
            // openInputStream can return null. Turning that into an IOException lets callers
            // handle it in their existing catch.
            if (in == null) {
                throw new IOException("cannot open " + path);
            }
            return in;
        }
        return new FileInputStream(path);
    }

    /**
     * Copies in to out and closes out.
     */
    private static boolean copy(InputStream in, OutputStream out) throws IOException {
        // The resolver can hand back a null stream, which is reported as false. The input stream
        // is never closed here.
        if (out == null) {
            return false;
        }
        try {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } finally {
            out.close();
        }
    }
}
