/*
 * Builds file paths in the app's private files directory under video_cache, creating that
 * directory when it is missing, and copies videos and covers into it. The path builders name files
 * from ApiClient.newSerialNo03 of an id. The copy methods name files from the compact current time
 * plus a random number, and keep the source's extension. clearCompressCache deletes the separate
 * video_compress directory.
 */
package com.obreria.wuji.view.diary.video;

import account.ApiClient;

import com.obreria.wuji.app.WuJiApplication;

import java.io.File;

import app.util.DateUtil;
import app.util.FileUtils;

/**
 * 视频缓存文件的路径和拷贝
 */
public final class VideoFileUtils {

    static String createThumbnailPath(int id) {
        String path = WuJiApplication.getInstance().getFilesDir() + "/video_cache/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path + ApiClient.newSerialNo03(id) + ".jpg";
    }

    static String createVideoPath(int userId, String srcPath) {
        String path = WuJiApplication.getInstance().getFilesDir() + "/video_cache/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The extension includes the dot and is taken from the last '.'; "/a/b.mp4" gives ".mp4".
        // A source with no dot makes lastIndexOf return -1, and substring then throws.
        String extension = srcPath.substring(srcPath.lastIndexOf("."));
        return path + ApiClient.newSerialNo03(userId) + extension;
    }


    /**
     * 把视频拷贝到视频缓存目录
     *
     * @param src -> 视频原地址
     * @return -> 拷贝后的视频地址
     */
    static String copyToVideoCache(String src) {
        String videoDir = WuJiApplication.getInstance().getFilesDir() + "/video_cache/";
        File file = new File(videoDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        String extension = src.substring(src.lastIndexOf("."));
        // The suffix is 100000 + random × 1000000, truncated, so it lies in 100000..1099999; a
        // random value of 0.5 gives 600000. Two copies made within the same timestamp are unlikely
        // to get the same name.
        String videoDst = videoDir + DateUtil.nowCompact() + "V" + (int) (100000 + Math.random() * (1100000 - 100000));
        videoDst += extension;
        FileUtils.copyFile(src, videoDst);
        return videoDst;
    }

    static String copyToCoverCache(String src) {
        String videoDir = WuJiApplication.getInstance().getFilesDir() + "/video_cache/";
        File file = new File(videoDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        String extension = src.substring(src.lastIndexOf("."));
        String toPath = videoDir + DateUtil.nowCompact() + "cover" + (int) (100000 + Math.random() * (1100000 - 100000));
        toPath += extension;
        FileUtils.copyFile(src, toPath);
        return toPath;
    }


    static void clearCompressCache() {
        FileUtils.deleteDir(WuJiApplication.getInstance().getFilesDir() + "/video_compress/");
    }
}
