/*
 * Keeps a per-user cache directory tree under rootDir/userId. init fills the path fields and
 * creates the directories, so it must run before anything else; until then every path field is
 * null. Serializable objects such as Diary and MediaAArBean are read and written through
 * SerializeUtils. Avatar and background images are written as scaled JPEGs through BitmapUtils,
 * and a bitmap can be compressed in memory to a byte limit.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.MediaAArBean;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 缓存管理器
 */
public final class CacheManager {
    private static String baseDir;
    private static String diaryCacheDir;
    private static String serCacheDir;
    private static String listSerCacheDir;
    private static String imageCacheDir;
    private static String detailCacheDir;
    private static String bgCacheDir;
    private static String localDiaryCacheDir;
    private static String avatarCacheDir;
    private static String userBgCacheDir;
    private static String writeCacheDir;
    private static String updateDiaryCacheDir;
    public static String fixImageDir;
    public static String videoCacheDir;
    private static int userId;


    /**
     * 初始化缓存目录
     */
    public static void init(String rootDir, int userId) {
        // For example, init("/data/files", 7) sets baseDir to "/data/files/7" and the diary cache
        // to "/data/files/7/diary_cache".
        baseDir = rootDir + '/' + userId;
        CacheManager.userId = userId;
        diaryCacheDir = baseDir + "/diary_cache";
        avatarCacheDir = baseDir + "/user_cache_avatar";
        userBgCacheDir = baseDir + "/user_cache_bg";
        bgCacheDir = baseDir + "/bg_cache";
        localDiaryCacheDir = baseDir + "/user_local_diary_cache";
        serCacheDir = baseDir + "/ser_cache";
        listSerCacheDir = baseDir + "/list_ser_cache";
        imageCacheDir = baseDir + "/image_cache";
        detailCacheDir = baseDir + "/detail_cache";
        updateDiaryCacheDir = baseDir + "/update_diary_cache";
        writeCacheDir = baseDir + "/write_cache";
        fixImageDir = baseDir + "/fix_iamge";
        videoCacheDir = baseDir + "/video_cache";

        // The first two directories use mkdirs, which also creates baseDir. That is why the later
        // plain mkdir calls succeed, since mkdir needs the parent to exist.
        File seFile = new File(serCacheDir);
        if (!seFile.exists()) {
            seFile.mkdirs();
        }
        File diaryFile = new File(diaryCacheDir);
        if (!diaryFile.exists()) {
            diaryFile.mkdirs();
        }
        File avatarFile = new File(avatarCacheDir);
        if (!avatarFile.exists()) {
            avatarFile.mkdir();
        }
        File bgFile = new File(userBgCacheDir);
        if (!bgFile.exists()) {
            bgFile.mkdir();
        }
        File serListFile = new File(listSerCacheDir);
        if (!serListFile.exists()) {
            serListFile.mkdir();
        }
        File bgcacheFile = new File(bgCacheDir);
        if (!bgcacheFile.exists()) {
            bgcacheFile.mkdir();
        }
        File localFile = new File(localDiaryCacheDir);
        if (!localFile.exists()) {
            localFile.mkdir();
        }
        File detailCache = new File(detailCacheDir);
        if (!detailCache.exists()) {
            detailCache.mkdir();
        }
        File updateCache = new File(updateDiaryCacheDir);
        if (!updateCache.exists()) {
            updateCache.mkdir();
        }
        File writeCache = new File(writeCacheDir);
        if (!writeCache.exists()) {
            writeCache.mkdir();
        }
        File imageFile = new File(imageCacheDir);
        if (!imageFile.exists()) {
            imageFile.mkdir();
        }
        File fixImage = new File(fixImageDir);
        if (!fixImage.exists()) {
            fixImage.mkdir();
        }
        File videoFile = new File(videoCacheDir);
        if (!videoFile.exists()) {
            videoFile.mkdir();
        }
    }


    public static MediaAArBean loadSerializedMedia(String id) {
        // The cast throws ClassCastException if the file holds some other type. A null from
        // SerializeUtils is passed through as null.
        MediaAArBean bean = (MediaAArBean) SerializeUtils.readObject(serCacheDir + "/" + id);
        if (bean != null) {
            return bean;
        } else {
            return null;
        }
    }

    /**
     * An object kept in the detail cache under key, or null when there is none of that type.
     */
    public static <T> T get(String key, Class<T> type) {
        Object object = SerializeUtils.readObject(detailCacheDir + "/" + key);
        // isInstance makes an entry of the wrong type come back as null instead of throwing.
        return type.isInstance(object) ? type.cast(object) : null;
    }

    public static boolean hasSerCache(String id) {
        // Checks only that the file exists, not that it deserializes.
        File file = new File(serCacheDir + "/" + id);
        return file.exists();
    }

    public static void saveAddDiaryAsync(final Diary diary) {
        ThreadPools.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The write happens on a pool thread, so loadAddDiary called right after may still
                // read the previous file.
                SerializeUtils.writeObject(diary, diaryCacheDir + "/add_diary");
            }
        });
    }

    public static Diary loadAddDiary() {
        Diary diary = (Diary) SerializeUtils.readObject(diaryCacheDir + "/add_diary");
        return diary;
    }

    public static MediaAArBean loadMediaAArBean() {
        MediaAArBean bean = (MediaAArBean) SerializeUtils.readObject(diaryCacheDir + "/media_aar_bean");
        return bean;
    }

    /**
     * 清空日记本缓存
     */
    public static void clearDiaryCache() {
        // Deletes only the direct entries; a non-empty subdirectory survives because File.delete
        // fails on it.
        File f = new File(diaryCacheDir);
        if (f.exists() && f.isDirectory()) {
            File[] dirs = f.listFiles();
            for (int i = 0; i < dirs.length; i++) {
                dirs[i].delete();
            }
        }
    }

    private static void clearDirectory(String path) {
        File f = new File(path);
        if (f.exists() && f.isDirectory()) {
            File[] dirs = f.listFiles();
            for (int i = 0; i < dirs.length; i++) {
                dirs[i].delete();
            }
        }
    }

    public static void clearAvatarAndBgCache() {
        clearDirectory(avatarCacheDir);
        clearDirectory(userBgCacheDir);
    }


    /**
     * Compress the picture
     *
     * @param path The path of the picture need to compress
     */
    public static Bitmap compressBitmap(String path) {
        // The bitmap goes through BitmapScaler with 200x200 bounds and aspect kept. It is then
        // encoded once at quality 10.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Scale the bitmap
        bitmap = BitmapScaler.scaleBitmap(bitmap, 200, 200, true);
        // storing bitmap to a byte stream
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // set the quality level to 10
        bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);
        int quality = 100;
        // Lower the quality while the encoded image is larger than 32672 bytes
        while (baos.toByteArray().length > 32672 && quality != 5) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 5;
        }
        byte[] bytes = baos.toByteArray();
        // Decoding the bytes back gives a bitmap of the same size, now carrying the JPEG
        // compression loss.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static String getFirstAvatarPath() {
        File f = new File(avatarCacheDir);
        if (f.exists() && f.isDirectory()) {
            // listFiles has no defined order, so "first" means whichever entry it happens to
            // return first. Null is returned for an empty or missing directory.
            File[] dirs = f.listFiles();
            if (dirs.length > 0) {
                return dirs[0].getPath();
            }
        }
        return null;
    }

    public static String getFirstBgPath() {
        File f = new File(userBgCacheDir);
        if (f.exists() && f.isDirectory()) {
            File[] dirs = f.listFiles();
            if (dirs.length > 0) {
                return dirs[0].getPath();
            }
        }
        return null;
    }

    public static void clearFixImages() {
        FileUtils.deleteDir(fixImageDir);
    }

    public static void saveAvatar(String path) {
        // The file keeps the source's name after the last '/'. Saving two images with the same
        // name overwrites the earlier one.
        String fileName = path.substring(path.lastIndexOf("/") + 1);
        BitmapUtils.saveScaledJpeg(path, avatarCacheDir + "/" + fileName, 960, 1600, true);
    }

    public static void saveBackground(String path) {
        String fileName = path.substring(path.lastIndexOf("/") + 1);
        BitmapUtils.saveScaledJpeg(path, userBgCacheDir + "/" + fileName, 960, 1600, true);
    }

    public static String getWriteCacheDirPath() {
        // This is null until init has run.
        return writeCacheDir;
    }
}
