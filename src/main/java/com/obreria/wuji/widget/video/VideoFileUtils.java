/*
 * Static helpers for the video picker: copying and deleting files, and creating, locating and
 * clearing three cache folders under the app's internal files directory. The class also formats
 * durations and file extensions, writes bitmaps as JPEG, converts dp to pixels and copies fields
 * between Video and VideoBean. createCacheDirs, getSavePath and clearCache each build the same
 * folder paths by hand, so renaming a folder means changing all three methods. Most failures are
 * printed and then reported through a return value or ignored.
 */
package com.obreria.wuji.widget.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * video工具类
 */
public final class VideoFileUtils {

    /**
     * Creates the destination's parent folders first and returns false if that fails, then copies
     * through a 4 KB buffer. Returns true only after every byte has been written and flushed. An
     * IOException yields false, and the finally block closes whichever streams were opened.
     */
    static boolean copyFile(File src, File dst) {
        BufferedInputStream is = null;
        BufferedOutputStream os = null;

        File dstDir = dst.getParentFile();
        if (!dstDir.exists()) {
            boolean make = dstDir.mkdirs();
            if (!make) {
                return false;
            }
        }

        try {
            is = new BufferedInputStream(new FileInputStream(src));
            os = new BufferedOutputStream(new FileOutputStream(dst));

            byte[] buffer = new byte[1024 << 2];  // 4k的缓冲区
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is, os);
        }
        return false;
    }

    /**
     * Closes each non-null argument in order. A failure on one is printed and does not stop the
     * others from closing.
     */
    static void closeQuietly(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 删除目录及目录下的文件
     *
     * @param folderPath 要删除的目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    private static boolean deleteDirectory(String folderPath) {
        String folderPath2 = folderPath;
        //如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!folderPath2.endsWith(File.separator)) {
            folderPath2 = folderPath2 + File.separator;
        }

        File dirFile = new File(folderPath2);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }

        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Subfolders are deleted depth-first. The first failed deletion stops the walk and leaves
        // the remaining entries and this folder in place, so false can mean the folder was only
        // partly deleted.
        for (File file : files) {
            //删除子文件
            if (file.isFile()) {
                flag = deleteFile(file.getAbsolutePath());
                if (!flag) break;
            } else { //删除子目录
                flag = deleteDirectory(file.getAbsolutePath());
                if (!flag) break;
            }
        }

        if (!flag) return false;
        return dirFile.delete(); //删除当前目录
    }

    /**
     * 删除单个文件
     *
     * @param filePath 要删除的文件路径
     * @return 文件删除成功返回true，否则返回false
     */
    private static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 清除app缓存
     */
    public static void clearCache(Context c) {
        // Each path gets a trailing separator, and a doubled slash is collapsed, e.g.
        // "/files//video_save/" becomes "/files/video_save/". The deletion results are ignored.
        String dir = c.getFilesDir().getPath();
        String dir1 = dir + "/video_cover_cache_new/";
        dir1 = dir1.replaceAll("//", "/");
        deleteDirectory(dir1);
        dir1 = dir + "/video_cut_i_cache/";
        dir1 = dir1.replaceAll("//", "/");
        deleteDirectory(dir1);
        dir1 = dir + "/video_save/";
        dir1 = dir1.replaceAll("//", "/");
        deleteDirectory(dir1);
    }

    /**
     * Pads 0 to 9 to two characters: 7 gives "07", and 12 stays "12".
     */
    private static String formatTwoDigits(int i) {
        return i < 10 ? String.format("0%s", i) : String.valueOf(i);
    }

    /**
     * 返回文件后缀名
     *
     * @param path 路径
     * @return 后缀名
     */
    static String getVideoExtension(String path) {
        // 如果路径为空
        if (TextUtils.isEmpty(path)) {
            return ".mp4";
        }

        // 如果路径不包含.
        if (path.lastIndexOf(".") <= path.lastIndexOf("/")) {
            return ".mp4";
        }

        // Only a dot after the last slash counts: "/x/clip.mov" gives ".mov", while "/a.b/clip"
        // falls back to ".mp4" because its only dot is in a folder name.
        return path.substring(path.lastIndexOf("."));
    }

    static int getScreenWidth(Context mContext) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }

    /**
     * Returns the video_save folder with a trailing slash. This is the folder createCacheDirs
     * makes and clearCache deletes, and this method does not create it.
     */
    public static String getSavePath(Context c) {
        String dir = c.getFilesDir().getPath();
        String dir1 = dir + "/video_save/";
        dir1 = dir1.replaceAll("//", "/");
        return dir1;
    }

    /**
     * The mkdirs results are ignored, so a folder that could not be created only surfaces later,
     * when files are written into it.
     */
    public static void createCacheDirs(Context c) {
        String dir = c.getFilesDir().getPath();
        String dir1 = dir + "/video_cover_cache_new/";
        dir1 = dir1.replaceAll("//", "/");
        File d1 = new File(dir1);
        if (!d1.exists()) {
            d1.mkdirs();
        }

        String dir2 = dir + "/video_cut_i_cache/";
        dir2 = dir2.replaceAll("//", "/");
        File d2 = new File(dir2);
        if (!d2.exists()) {
            d2.mkdirs();
        }

        String dir3 = dir + "/video_save/";
        dir3 = dir3.replaceAll("//", "/");
        File d3 = new File(dir3);
        if (!d3.exists()) {
            d3.mkdirs();
        }
    }

    /**
     * 秒格式化  00:00:00
     * 时分秒样式
     *
     * @param value 时间（毫秒）
     * @return 时间字符串
     */
    static String formatDuration(final long value) {
        if (value == 0) {
            return "00:00";
        }

        // Milliseconds are cut to whole seconds. 3,725,000 ms gives v = 3725, which reaches the
        // hour branch as 1 h, (3725 − 3600) / 60 = 2 min and 5 s, printed "01:02:05". 65,000 ms
        // prints "01:05", and anything under one second prints "00:00", the same as zero.
        final int v = Math.round(value) / 1000;

        int second;

        if (v < 60) {
            return String.format("00:%s", formatTwoDigits(v));
        } else {
            int minute = v / 60;
            second = v % 60;
            if (v < 3600) {
                return String.format("%s:%s", formatTwoDigits(minute), formatTwoDigits(second));
            }

            int hour = v / 3600;
            minute = (v - hour * 3600) / 60;
            second = (v - hour * 3600) % 60;

            return String.format("%s:%s:%s", formatTwoDigits(hour), formatTwoDigits(minute),
                    formatTwoDigits(second));

        }

    }

    /**
     * Clamps end − start to maxDuration / 1000, so start and end must be in the unit that division
     * produces, which is seconds when maxDuration is in milliseconds. Example: start 10, end 100
     * and maxDuration 60,000 give max 60, the duration is clamped to 60 and printed "01:00".
     * Longer values use formatDuration's hour layout.
     */
    static String formatCutDuration(int start, int end, int maxDuration) {
        int duration = end - start;
        int max = maxDuration / 1000;

        if (duration >= max) {
            duration = max;
        }

        if (duration == 0) {
            return "00:00";
        }

        int second;

        if (duration < 60) {
            return String.format("00:%s", formatTwoDigits(duration));
        } else {
            int minute = duration / 60;
            second = duration % 60;
            if (duration < 3600) {
                return String.format("%s:%s", formatTwoDigits(minute), formatTwoDigits(second));
            }

            int hour = duration / 3600;
            minute = (duration - hour * 3600) / 60;
            second = (duration - hour * 3600) % 60;

            return String.format("%s:%s:%s", formatTwoDigits(hour), formatTwoDigits(minute),
                    formatTwoDigits(second));

        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 80, replacing any file at path. The bitmap is
     * recycled in finally even when writing fails, so the caller must not use it afterwards. A
     * null or already recycled bitmap is ignored.
     */
    static void saveBitmap(Bitmap bm, String path) {
        if (bm == null) {
            return;
        }
        if (bm.isRecycled()) {
            return;
        }
        File f = new File(path);
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bm.recycle();
            closeQuietly(out);
        }
    }

    /**
     * Copies the same seven fields as toVideoBean. Fields outside these, such as the selection
     * flag or the in-memory thumbnail bitmap, are not carried over.
     */
    public static Video toVideo(VideoBean properties) {
        Video video = new Video();
        video.setId(properties.getId());
        video.setPath(properties.getPath());
        video.setName(properties.getName());
        video.setDuration(properties.getDuration());
        video.setLength(properties.getLength());
        video.setThumb(properties.getThumb());
        video.setAndroidQPath(properties.getAndroidQPath());
        return video;
    }

    public static VideoBean toVideoBean(Video video) {
        VideoBean properties = new VideoBean();
        properties.setId(video.getId());
        properties.setPath(video.getPath());
        properties.setName(video.getName());
        properties.setDuration(video.getDuration());
        properties.setLength(video.getLength());
        properties.setThumb(video.getThumb());
        properties.setAndroidQPath(video.getAndroidQPath());
        return properties;
    }

    static int dipToPx(Context ctx, float dip) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 + 0.5
        // = 5.0, giving 5 px instead of 4.
        return (int) (dip * scale + 0.5f);
    }
}
