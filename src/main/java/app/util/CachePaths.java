/*
 * Maps paths to bare file names and to files in the image_cache and video_cache folders under the
 * application's internal files directory, and checks for or deletes those files. The image and
 * video helpers all build their paths the same way, so a name from fileNameOf or
 * buildImageFileName can be passed to them unchanged.
 */
package app.util;

import android.text.TextUtils;

import account.ApiClient;
import com.obreria.wuji.app.WuJiApplication;

import java.io.File;

public final class CachePaths {

    /**
     * Keeps the extension from the last dot of the file name, dot included, and falls back to ".jpg". originalPath
     * must be non-null.
     */
    public static String buildImageFileName(int imageIndex, String originalPath) {
        String extension = ".jpg";
        int dotIndex = originalPath.lastIndexOf(".");
        // The dot counts only if it comes after the last slash, so it belongs to the file name.
        // "dir.v2/photo" has its dot at 3 and its slash at 6, so ".jpg" is kept, while "dir/p.png"
        // gives ".png".
        if (dotIndex > originalPath.lastIndexOf("/")) {
            extension = originalPath.substring(dotIndex);
        }
        return ApiClient.newSerialNo03(imageIndex) + extension;
    }

    public static String fileNameOf(String remotePath) {
        if (TextUtils.isEmpty(remotePath)) {
            return null;
        }
        // With no slash, lastIndexOf returns -1 and the whole string comes back; "a/b/c.mp4" gives
        // "c.mp4".
        return remotePath.substring(remotePath.lastIndexOf("/") + 1);
    }

    public static String imageCachePath(String fileName) {
        // An empty name gives "" rather than the path of the bare folder.
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        return String.format("%s/image_cache/%s", WuJiApplication.getInstance().getFilesDir().getPath(), fileName);
    }

    public static boolean videoCacheExists(String fileName) {
        String videoPath = String.format("%s/video_cache/%s", WuJiApplication.getInstance().getFilesDir().getPath(), fileName);
        File videoFile = new File(videoPath);
        return videoFile.exists();
    }

    public static void deleteVideoCache(String fileName) {
        if (TextUtils.isEmpty(fileName)) return;
        FileUtils.deleteFile(String.format("%s/video_cache/%s", WuJiApplication.getInstance().getFilesDir().getPath(), fileName));
    }

    public static void deleteImageCache(String fileName) {
        if (TextUtils.isEmpty(fileName)) return;
        FileUtils.deleteFile(String.format("%s/image_cache/%s", WuJiApplication.getInstance().getFilesDir().getPath(), fileName));
    }

    public static boolean fileExists(String filePath) {
        if (TextUtils.isEmpty(filePath) || new File(filePath).exists() == false) {
            return false;
        } else {
            return true;
        }
    }
}
