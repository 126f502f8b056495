/*
 * Edits one diary entry for an editor view and saves it locally, then syncs it with the server.
 * autoSave runs a text-only save (saveDiaryLocally) on an io thread: it inserts or updates the
 * LocalDiary row and rewrites a JSON cache file. saveDiary runs the full save (saveDiaryAndMedia):
 * the same row write, then image compression and video renaming into MediaChildren rows, a rebuilt
 * DiaryCreateDate row, and finally syncWithServer, which posts the entry and merges the server's
 * ids back into both tables. The flags saveBlocked, isSaving and saveEnabled gate autoSave, and
 * saveDiary sets isSaving. Deletion ids recorded by updateDeletedMediaIds are read during the
 * save, so they only take effect if set before saveDiary runs.
 */
package com.obreria.wuji.view.diary.update2;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.fresh.FreshQuery;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.DiaryCreateDate;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.sync.SyncProgress;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import account.ApiClient;
import account.JsonUtils;
import account.UserSession;


import app.diary.query.DiaryQuery;
import app.sync.DiarySyncTask;
import app.sync.StatisticsManager;

import com.obreria.wuji.fresh.DatabaseManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

import app.util.AesCipher;
import app.util.AesEncryptor;
import app.util.AppSettings;
import app.util.CachePaths;
import app.util.CacheManager;
import app.util.DateUtil;
import app.util.FileUtils;
import app.util.SignatureUtils;
import app.util.VipUtils;

/**
 * Presenter for the update-diary screen; it registers itself with the view in its constructor and
 * mutates the single Diary instance it was given.
 */
public class DiaryEditor implements UpdateDiaryPresenter {

    private final UpdateDiaryView view;

    /**
     * 当前编辑的日记
     */
    private final Diary diary;
    //创建时间
    String createDate;
    //年月日时分秒
    int year, month, day, hour, minute, second;

    /**
     * User captured once in the constructor; media counts are adjusted on this object and later
     * persisted through AppSettings in saveDiaryAndMedia.
     */
    UserInfo user;

    /**
     * Set to true when saveDiary starts and never set back in this class, so once a full save has
     * begun, autoSave does nothing for the rest of this editor's life.
     */
    private boolean isSaving = false;

    /**
     * Checked first by autoSave; while true, no automatic save is scheduled.
     */
    private boolean saveBlocked;//控制自动保存，默认false，不阻塞

    /**
     * Starts false and changes only through setSaveEnabled; autoSave returns early until it is
     * true.
     */
    private boolean saveEnabled;//控制自动保存，默认false，不启用保存

    /**
     * Takes the user from UserSession at construction. It keeps the raw stored create date in
     * createDate for initDateTime to parse, then binds the view last so the view receives a fully
     * set-up presenter.
     */
    DiaryEditor(UpdateDiaryView view, Diary diary) {
        this.view = view;
        this.diary = diary;
        user = UserSession.getCurrentUser();
        createDate = diary.getCreateDate();
        // Seeds dateTime from the stored create date, because saveDiaryAndMedia copies dateTime
        // back into createDate; a save without date edits therefore writes the same value.
        diary.setDateTime(diary.getCreateDate());

        view.bindItem(this);
    }

    /**
     * On Android Q and later, work is handed to compressImagesToCache, which copies each source
     * first. Below Q, each existing file is compressed with Luban, copied into files/image_cache
     * under a name built from the user id and its file name, and recorded through saveMediaChild.
     * Null or empty input returns before any count or directory change.
     */
    private void saveImageAsKepFile(List<String> filesPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            compressImagesToCache(filesPath);
        } else {
            if (filesPath == null || filesPath.isEmpty()) {
                return;
            }
            // The media count rises by the whole list size up front, including paths skipped later
            // because the file does not exist.
            user.setUserMediaCount(user.getUserMediaCount() + filesPath.size());
            String path = String.format("%s/image_cache", WuJiApplication.getInstance().getFilesDir().getPath());
            File f = new File(path);
            if (!f.exists()) f.mkdirs();
            try {
                for (String filePath : filesPath) {
                    String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                    //用 用户id+文件名 fileName
                    String fullFileName = CachePaths.buildImageFileName(user.getId(), fileName);
                    String updateFile = path + "/" + fullFileName;
                    // If this image is the cover, the cover URL is moved to its cached copy; the
                    // match ignores case.
                    if (filePath.equalsIgnoreCase(diary.getFirstMediaUrl())) {
                        diary.setFirstMediaUrl(updateFile);
                    }
                    if (CachePaths.fileExists(filePath)) {
                        // ignoreBy(1) drops Luban's size threshold so nearly every image is
                        // compressed. Only the first output file is copied to the cache.
                        List<File> fileList = Luban.with(WuJiApplication.getInstance()).load(filePath).ignoreBy(1).get(); // 强制压缩
                        FileUtils.copyFile(fileList.get(0).getPath(), updateFile);
                        saveMediaChild(diary.getLocalDiaryId(), updateFile, fullFileName, user.getId());
                    }
                }
            } catch (Exception ex) {
                // Any exception stops the loop and is rethrown unchecked. Called from inside
                // Observable.create, it reaches the subscriber's onError, and the rest of
                // saveDiaryAndMedia, including the sync, is skipped.
                ex.printStackTrace();
                throw new RuntimeException(ex);
            } catch (OutOfMemoryError error) {//内存溢出，去掉垃圾
                error.printStackTrace();
                // An OutOfMemoryError is not rethrown: the loop ends and a GC is requested, so
                // later images in the list get no cache copy and no media row.
                System.gc();
            }
        }
    }

    /**
     * Stage one copies each source into files/diary_compress_cache under a random UUID .jpg name
     * through copyToFile, then copies that again under a second UUID name that keeps the detected
     * extension. Stage two compresses those second copies into image_cache and records them as
     * media rows, as the pre-Q branch does. Null or empty input returns before touching the disk.
     */
    private void compressImagesToCache(List<String> filesPath) {
        if (filesPath == null || filesPath.isEmpty()) {
            return;
        }
        //先复制进去解码，再压缩= =
        String desDir = String.format("%s%s", WuJiApplication.getInstance().getFilesDir(), "/diary_compress_cache/");
        File f = new File(desDir);
        if (!f.exists()) f.mkdirs();
        List<String> tmpList = new ArrayList<>();
        for (String filePath : filesPath) {
            //输出到diary_compress_cache路径下
            String outFile = desDir + UUID.randomUUID().toString() + ".jpg";
            FileUtils.copyToFile(WuJiApplication.getInstance(), filePath, outFile);
            String copiedFile = desDir + UUID.randomUUID().toString() + "." + FileUtils.getExtension(outFile);
            FileUtils.copyFile(outFile, copiedFile);

            // Rebuilds the path from the directory plus copiedFile's file name, so tmpList holds
            // the second copy, not outFile.
            outFile = desDir + CachePaths.fileNameOf(copiedFile);
            tmpList.add(outFile);
        }
        // Here the count is raised by the number of copies made, after copying.
        user.setUserMediaCount(user.getUserMediaCount() + tmpList.size());
        //下面压缩到图片缓存
        String path = String.format("%s/image_cache", WuJiApplication.getInstance().getFilesDir().getPath());
        f = new File(path);
        if (!f.exists()) f.mkdirs();
        try {
            // One Luban builder is reused for every load in the loop.
            Luban.Builder compressBuilder = Luban.with(WuJiApplication.getInstance());
            for (String filePath : tmpList) {
                // Because fileName is a UUID-based name, each cached image name is the user id
                // combined with a fresh UUID name, so repeated saves of the same picture do not
                // overwrite each other.
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                String fullFileName = CachePaths.buildImageFileName(user.getId(), fileName);
                String updateFile = path + "/" + fullFileName;
                if (CachePaths.fileExists(filePath)) {
                    List<File> fileList = compressBuilder.load(filePath).ignoreBy(1).get(); // 强制压缩
                    FileUtils.copyFile(fileList.get(0).getPath(), updateFile);
                    saveMediaChild(diary.getLocalDiaryId(), updateFile, fullFileName, user.getId());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        } catch (OutOfMemoryError error) {//内存溢出，去掉垃圾
            error.printStackTrace();
            System.gc();
        }
    }

    /**
     * 关联图片子表 新localDiaryId == diary.LocalId
     */
    private void saveMediaChild(String localDiaryId, String mediaUrl, String fileName, int userId) {
        // Builds one image row (mediaType 1, upLoadType 0, fromType 1) that links to the diary
        // under the old key (localDiaryId and diaryId or oldId) and the new key (newLocalDiaryId
        // from localId, newDiaryId from diaryId), so later id rewrites in syncWithServer can find
        // it either way.
        MediaChildren media = new MediaChildren();
        media.setIsCheckUrl("1");
        // A positive oldId takes precedence over diaryId as the row's diaryId. The same rule
        // appears in updateVideoChildren.
        if (diary.getOldId() > 0) {
            media.setDiaryId(diary.getOldId());
        } else {
            media.setDiaryId(diary.getDiaryId());
        }
        media.setMediaType(1);
        media.setUrl(mediaUrl);
        media.setFileName(fileName);
        media.setUserId(userId);
        media.setUpLoadType(0);
        media.setLocalDiaryId(localDiaryId);
        media.setNewLocalDiaryId(diary.getLocalId());
        media.setNewDiaryId(diary.getDiaryId());
        media.setFromType(1);
        // localMediaId is the file name up to its first dot, so "photo.v2.jpg" gives "photo".
        media.setLocalMediaId(fileName.split("\\.")[0]);
        //写入到数据库
        DatabaseManager.getInstance().insert(media);
    }

    /**
     * For each supplied video row, renames the file in its own directory to a name built from the
     * user id and the video's URL, rewrites the row's links and type (mediaType 2) to match this
     * diary, and inserts it. The caller has already added the list size to the user's media count.
     */
    private static void updateVideoChildren(Diary diary, List<MediaChildren> videos, UserInfo user) {
        for (MediaChildren video : videos) {
            video.setIsCheckUrl("1");
            //用 用户id+文件名 fileName
            String fullFileName = CachePaths.buildImageFileName(user.getId(), video.getUrl());
            File sourceFile = new File(video.getUrl());
            File targetFile = new File(sourceFile.getParent() + "/" + fullFileName);
            sourceFile.renameTo(targetFile);
            // Runs before the URL is replaced below, so it compares against the original path. A
            // video cover is shown through its thumbnail, not the video file.
            if (diary.getFirstMediaType() == 2 && video.getUrl().equals(diary.getFirstMediaUrl())) {
                diary.setFirstMediaUrl(video.getVideoThumbnail());
            }
            if (diary.getOldId() > 0) {
                video.setDiaryId(diary.getOldId());
            } else {
                video.setDiaryId(diary.getDiaryId());
            }
            video.setMediaType(2);
            video.setUrl(targetFile.getPath());
            video.setFileName(fullFileName);
            video.setUserId(user.getId());
            video.setVideoThumbnail(video.getVideoThumbnail());
            video.setUpLoadType(0);
            video.setLocalDiaryId(diary.getLocalDiaryId());
            video.setNewLocalDiaryId(diary.getLocalId());
            video.setNewDiaryId(diary.getDiaryId());
            video.setFromType(1);
            // As for images, the local media id is the new file name cut at its first dot.
            video.setLocalMediaId(fullFileName.split("\\.")[0]);
            //写入到数据库
            DatabaseManager.getInstance().insert(video);
        }
    }

    /**
     * 保存日记基础信息到数据库并写入缓存文件，不处理媒体文件
     * <p>
     * 缓存保存走 DiaryId
     */
    private void saveDiaryLocally(ObservableEmitter<String> subscriber) {
        // Clears the core cache before writing. The app.util CacheManager is cleared again after
        // the JSON file is written.
        app.core.CacheManager.resetCache();
        // Status 0 marks the row as locally changed. syncWithServer writes 1 only after a
        // successful server reply.
        diary.setStatus(0);
        //0.保存基础信息到数据库
        FreshQuery<Diary> query = new DiaryQuery();
        // Entries without a server id (diaryId 0) are found by localDiaryId. Those with one are
        // found by id and userId.
        if (diary.getDiaryId() == 0) {
            query.setWhere(String.format("localDiaryId='%s'", escapeSqlLiteral(diary.getLocalDiaryId())));
        } else {
            query.setWhere(String.format("id='%s' and userId='%s'", diary.getDiaryId(), diary.getUserId()));
            DatabaseManager.getInstance().deleteFromTable("LocalDiary", "id=? and userId=?",
                    String.valueOf(diary.getDiaryId()), String.valueOf(diary.getUserId()));
        }
        Diary locDiary = DatabaseManager.getInstance().queryOne(query);
        // No row yet: generate a dashless 32-character UUID for localDiaryId if it is missing, and
        // a serial localId if that is missing. Media rows already stored under this localDiaryId
        // get the new localId as newLocalDiaryId, then the whole diary is inserted.
        if (locDiary == null) {
            if (TextUtils.isEmpty(diary.getLocalDiaryId())){
                diary.setLocalDiaryId(UUID.randomUUID().toString().replaceAll("-",""));
            }
            if (TextUtils.isEmpty(diary.getLocalId())) {
                diary.setLocalId(ApiClient.newSerialNo01(user.getId()));
                DatabaseManager.getInstance().updateColumn(MediaChildren.class, "newLocalDiaryId", diary.getLocalId(),
                        String.format("localDiaryId='%s'", escapeSqlLiteral(diary.getLocalDiaryId())));
            }
            DatabaseManager.getInstance().insert(diary);
        } else {
            //更新
            if (TextUtils.isEmpty(diary.getLocalId())) {
                diary.setLocalId(ApiClient.newSerialNo01(user.getId()));
                DatabaseManager.getInstance().updateColumn(diary.getClass(), "localId", diary.getLocalId(),
                        String.format("localDiaryId='%s'", escapeSqlLiteral(diary.getLocalDiaryId())));
                DatabaseManager.getInstance().updateColumn(MediaChildren.class, "newLocalDiaryId", diary.getLocalId(),
                        String.format("localDiaryId='%s'", escapeSqlLiteral(diary.getLocalDiaryId())));
            }
            // keys and vals are paired by index, so both arrays must keep the same length and
            // order. Empty background, font color and address are stored as "None", "000000" and
            // "".
            String[] keys = new String[]{"content", "lastUpdateDate", "status", "createDate", "backgroundUrl", "fontColor",
                    "fontSize", "weather", "isPassBy", "categoryId", "address", "deleteIdsString"};
            String[] vals = new String[]{diary.getContent(), diary.getLastUpdateDate(),
                    String.valueOf(diary.getStatus()), diary.getCreateDate(),
                    TextUtils.isEmpty(diary.getBackgroundUrl()) ? "None" : diary.getBackgroundUrl(),
                    TextUtils.isEmpty(diary.getFontColor()) ? "000000" : diary.getFontColor(),
                    String.valueOf(diary.getFontSize()),
                    String.valueOf(diary.getWeather()), String.valueOf(diary.getIsPassBy()),
                    String.valueOf(diary.getCategoryId()),
                    TextUtils.isEmpty(diary.getAddress()) ? "" : diary.getAddress(),
                    !TextUtils.isEmpty(diary.getDeleteIdsString()) ? diary.getDeleteIdsString() : ""
            };

            // The update uses the same key that found the row: localDiaryId for unsynced entries,
            // id and userId otherwise.
            if (diary.getDiaryId() == 0) {
                DatabaseManager.getInstance().updateTable("LocalDiary", keys, vals, String.format("localDiaryId='%s'", escapeSqlLiteral(diary.getLocalDiaryId())));
            } else {
                // For synced entries, the stored row's localDiaryId replaces the in-memory one, so
                // the JSON cache file and later media links follow the stored value.
                diary.setLocalDiaryId(locDiary.getLocalDiaryId());
                DatabaseManager.getInstance().updateTable("LocalDiary", keys, vals,
                        String.format("id='%s' and userId='%s'", diary.getDiaryId(), diary.getUserId()));
            }
        }
        //用json存储，修改必要属性时被修改，需要重新writeFile
        FileUtils.writeFile(WuJiApplication.getInstance().getCacheDir() + "/" + (diary.getDiaryId() == 0 ? diary.getLocalDiaryId() : diary.getDiaryId()), new Gson().toJson(diary));
        // The cache file written just above is named by diaryId, or by localDiaryId while diaryId
        // is 0. This save never calls the emitter, so the autoSave observer receives nothing.
        CacheManager.clearDiaryCache();
    }

    /**
     * 顺序 先更新内容再替换媒体文件，结束后更新表数据并生成id与localId,
     * <p>
     * 缓存保存走 DiaryId
     */
    private void saveDiaryAndMedia(String firstMediaUrl, String firstVideoUrl, List images, List videos, ObservableEmitter<String> subscriber) {
        // Same upsert as saveDiaryLocally, plus media, the create-date table and the server sync.
        // createDate is overwritten from dateTime, the compact 14-digit form set by
        // updateDateTimeString.
        diary.setStatus(0);
        //以指定时间作为写入时间
        diary.setCreateDate(diary.getDateTime());
        //0.保存基础信息到数据库
        FreshQuery<Diary> query = new DiaryQuery();
        // Entries with a positive oldId and fromType 0 are matched by oldId. Otherwise, unsynced
        // entries are matched by localDiaryId and synced ones by diaryId and userId.
        if (diary.getOldId() > 0 && diary.getFromType() == 0) {
            query.setWhere(String.format("oldId='%s'", diary.getOldId()));
        } else {
            if (diary.getDiaryId() == 0) {
                query.setWhere(String.format("localDiaryId='%s'", escapeSqlLiteral(diary.getLocalDiaryId())));
            } else {
                query.setWhere(String.format("diaryId='%s' and userId='%s'", diary.getDiaryId(), diary.getUserId()));
                DatabaseManager.getInstance().deleteFromTable("LocalDiary", "diaryId=? and userId=?",
                        String.valueOf(diary.getDiaryId()), String.valueOf(diary.getUserId()));
            }
        }
        Diary locDiary = DatabaseManager.getInstance().queryOne(query);
        if (locDiary == null) {
            // localId is assigned before a missing localDiaryId is generated, so the media update
            // here uses whatever localDiaryId the diary already holds.
            if (TextUtils.isEmpty(diary.getLocalId())) {
                diary.setLocalId(ApiClient.newSerialNo01(user.getId()));
                DatabaseManager.getInstance().updateColumn(MediaChildren.class, "newLocalDiaryId", diary.getLocalId(),
                        String.format("localDiaryId='%s'", escapeSqlLiteral(diary.getLocalDiaryId())));
            }
            //必须赋值
            if (TextUtils.isEmpty(diary.getLocalDiaryId())) {
                diary.setLocalDiaryId(UUID.randomUUID().toString().replaceAll("-", ""));
            }
            DatabaseManager.getInstance().insert(diary);
        } else {
            //更新
            if (TextUtils.isEmpty(diary.getLocalId())) {
                diary.setLocalId(ApiClient.newSerialNo01(user.getId()));
                DatabaseManager.getInstance().updateColumn(diary.getClass(), "localId", diary.getLocalId(),
                        String.format("localDiaryId='%s'", escapeSqlLiteral(diary.getLocalDiaryId())));
                DatabaseManager.getInstance().updateColumn(MediaChildren.class, "newLocalDiaryId", diary.getLocalId(),
                        String.format("localDiaryId='%s'", escapeSqlLiteral(diary.getLocalDiaryId())));
            }
            // Thirteen key/value pairs, index-aligned; compared with saveDiaryLocally, this save
            // also stores delMediaLocalIds.
            String[] keys = new String[]{"content", "lastUpdateDate", "status", "createDate", "backgroundUrl", "fontColor",
                    "fontSize", "weather", "isPassBy", "categoryId", "address", "deleteIdsString", "delMediaLocalIds"};
            String[] vals = new String[]{diary.getContent(), diary.getLastUpdateDate(),
                    String.valueOf(diary.getStatus()), diary.getCreateDate(),
                    TextUtils.isEmpty(diary.getBackgroundUrl()) ? "None" : diary.getBackgroundUrl(),
                    TextUtils.isEmpty(diary.getFontColor()) ? "000000" : diary.getFontColor(),
                    String.valueOf(diary.getFontSize()),
                    String.valueOf(diary.getWeather()), String.valueOf(diary.getIsPassBy()),
                    String.valueOf(diary.getCategoryId()),
                    TextUtils.isEmpty(diary.getAddress()) ? "" : diary.getAddress(),
                    TextUtils.isEmpty(diary.getDeleteIdsString()) ? "" : diary.getDeleteIdsString(),
                    TextUtils.isEmpty(diary.getDelMediaLocalIds()) ? "" : diary.getDelMediaLocalIds()
            };

            // The update key follows the same three-way choice as the lookup above.
            if (diary.getOldId() > 0 && diary.getFromType() == 0) {
                DatabaseManager.getInstance().updateTable("LocalDiary", keys, vals,
                        String.format("oldId='%s' and userId='%s'", diary.getOldId(), diary.getUserId()));
            } else if (diary.getDiaryId() == 0) {
                DatabaseManager.getInstance().updateTable("LocalDiary", keys, vals, String.format("localDiaryId='%s'", escapeSqlLiteral(diary.getLocalDiaryId())));
            } else {
                diary.setLocalDiaryId(locDiary.getLocalDiaryId());
                DatabaseManager.getInstance().updateTable("LocalDiary", keys, vals,
                        String.format("diaryId='%s' and userId='%s'", diary.getDiaryId(), diary.getUserId()));
            }
        }
        //用json存储，修改必要属性时被修改，需要重新writeFile
        FileUtils.writeFile(WuJiApplication.getInstance().getCacheDir() + "/" + (diary.getDiaryId() == 0 ? diary.getLocalDiaryId() : diary.getDiaryId()), new Gson().toJson(diary));
        //1.处理照片，没添加时为空
        if (!TextUtils.isEmpty(firstMediaUrl)) {
            // The cover is chosen in order: an image (type 1), then a video (type 2), else none
            // (type 0 with an empty URL).
            diary.setFirstMediaType(1);
            diary.setFirstMediaUrl(firstMediaUrl);
        } else if (!TextUtils.isEmpty(firstVideoUrl)) {
            diary.setFirstMediaType(2);
            diary.setFirstMediaUrl(firstVideoUrl);
        } else {
            diary.setFirstMediaType(0);
            diary.setFirstMediaUrl("");
        }
        // An image failure rethrows here and ends the save before the video rows, the create-date
        // row, the sync and onNext.
        saveImageAsKepFile(images);
        if (videos != null && !videos.isEmpty()) {
            // Videos raise the media count by the list size before their rows are written.
            user.setUserMediaCount(user.getUserMediaCount() + videos.size());
            updateVideoChildren(diary, videos, user);
        }
        CacheManager.clearDiaryCache();
        // Copies isPublic from the session user, then persists the captured user, which now
        // carries the adjusted media count.
        if (UserSession.getCurrentUser() != null) {
            user.setIsPublic(UserSession.getCurrentUser().getIsPublic());
        }
        AppSettings.getInstance().setUser(user);

        //2.准备好后，添加时间基础日期统计表
        if (diary.getDiaryId() != 0) {
            DatabaseManager.getInstance().delete(DiaryCreateDate.class, "id=?", String.valueOf(diary.getDiaryId()));
        }
        if (!TextUtils.isEmpty(diary.getLocalDiaryId())) {
            DatabaseManager.getInstance().delete(DiaryCreateDate.class, "localDiaryId=?", diary.getLocalDiaryId());
        }
        // This local variable shadows the createDate field. The row stores the compact dateTime
        // together with both ids.
        DiaryCreateDate createDate = new DiaryCreateDate();
        createDate.setCreateDate(diary.getDateTime());
        createDate.setId(diary.getDiaryId());
        createDate.setLocalDiaryId(diary.getLocalDiaryId());
        //写入到数据库
        DatabaseManager.getInstance().insert(createDate);
        //3.同步到服务器
        try {
            // Sync errors are only printed, so a failed network call still reaches onNext and the
            // view's success path.
            syncWithServer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The only emission of the full save; onComplete is never signalled.
        subscriber.onNext("");
    }

    /**
     * 将日记同步到服务器，并用返回的数据更新本地表
     */
    private void syncWithServer() throws IOException {
        // Entries the server has not assigned an id are not synced, and their row keeps status 0.
        if (diary.getDiaryId() == 0) {
            //没有主键，服务器没有产生ID就不同步（同步没意义）
            return;
        }
        //去掉重复的删除id
        if (!TextUtils.isEmpty(diary.getDeleteIdsString())) {
            // Removes duplicate ids, treating ';' like ','. For example, "5;7,5" becomes the keys
            // 5 and 7, joined back as "5,7" in HashMap order. Removing before putting leaves the
            // same result as a plain put.
            Map<String, String> mapDeleteIds = new HashMap<>();
            String[] deleteIds = diary.getDeleteIdsString().replaceAll(";", ",").split(",");
            for (String deleteId : deleteIds) {
                mapDeleteIds.remove(deleteId);
                mapDeleteIds.put(deleteId, deleteId);
            }

            diary.setDeleteIdsString("");
            for (String key : mapDeleteIds.keySet()) {
                if (TextUtils.isEmpty(diary.getDeleteIdsString())) {
                    diary.setDeleteIdsString(key);
                } else {
                    diary.setDeleteIdsString(diary.getDeleteIdsString() + "," + key);
                }
            }
        }
        // The request body is built from the diary and encrypted with AES. The signature is built
        // from the user id passed twice.
        String body = AesEncryptor.encrypt(DiarySyncTask.buildUpdateDiaryBody(diary));
        String signatureParam = SignatureUtils.buildSignature(user.getId(), user.getId());
        ResultBean response = (ResultBean) ApiClient.fetchDiaryDetail(body, signatureParam).body();
        // A missing response body ends the sync silently, leaving the local row unsynced.
        if (response == null) {
            return;
        } else if (response.isSuccess()) {
            Diary webDiary = JsonUtils.fromJsonClass(AesCipher.decrypt((String) response.getResult()), Diary.class);
            if (webDiary == null) {
                return;
            }
            // When the server returns a different localId, the server's ids replace the local
            // ones. oldId is captured first so the rows can still be found under the previous key:
            // for example, oldId 0 and diaryId 42 match rows with diaryId '42'.
            if (!diary.getLocalId().equals(webDiary.getLocalId())) {
                int oldId = diary.getOldId() > 0 ? diary.getOldId() : diary.getDiaryId();
                diary.setLocalId(webDiary.getLocalId());
                diary.setOldId(webDiary.getOldId());
                diary.setDiaryId(webDiary.getDiaryId());
                //更新新的LocalId
                DatabaseManager.getInstance().updateColumns(diary.getClass(), "localId", diary.getLocalId(), "oldId", diary.getOldId(), "diaryId", diary.getDiaryId(),
                        String.format("diaryId='%s' and userId='%s'", oldId, diary.getUserId()));
                // Media rows under the old key move to the new ids; their diaryId becomes the
                // server's oldId.
                DatabaseManager.getInstance().updateColumns(MediaChildren.class, "newLocalDiaryId", diary.getLocalId(),
                        "newDiaryId", diary.getDiaryId(), "diaryId", diary.getOldId(),
                        String.format("diaryId='%s' and userId='%s'", oldId, diary.getUserId()));
            }
            //删除已被移除的媒体记录及缓存文件
            if (!TextUtils.isEmpty(diary.getDeleteIdsString())) {
                // Each listed media id except "0" and empty ones is deleted only if that row
                // belongs to this diaryId. Type 1 removes the cached image file; any other type
                // removes the cached video file.
                String[] deleteIds = diary.getDeleteIdsString().split(",");
                MediaChildren deleteMedia;
                for (String deleteId : deleteIds) {
                    if (!"0".equals(deleteId) && !TextUtils.isEmpty(deleteId)) {
                        deleteMedia = DatabaseManager.getInstance().queryOneWhere(MediaChildren.class,String.format("id='%s' and diaryId='%s'", escapeSqlLiteral(deleteId), diary.getDiaryId()));
                        if (deleteMedia != null){
                            DatabaseManager.getInstance().delete(MediaChildren.class, "id=?", deleteId);
                            if (deleteMedia.getMediaType()== 1){
                                //删除image
                                CachePaths.deleteImageCache(deleteMedia.getFileName());
                            }else{
                                //删除video
                                CachePaths.deleteVideoCache(deleteMedia.getFileName());
                            }
                        }
                    }
                }
            }

            //并且更新关联的子表
            DatabaseManager.getInstance().updateColumns(MediaChildren.class, "newDiaryId", String.valueOf(webDiary.getDiaryId()),
                    "newLocalDiaryId", String.valueOf(webDiary.getLocalId()), "fromType", String.valueOf(webDiary.getFromType()),
                    String.format("newDiaryId='%s' and userId='%s'", webDiary.getDiaryId(), diary.getUserId()));
            // When the server reports an oldId, media rows still filed under that oldId are also
            // pointed at the new ids.
            if (webDiary.getOldId() > 0) {
                DatabaseManager.getInstance().updateColumns(MediaChildren.class, "newDiaryId", String.valueOf(webDiary.getDiaryId()),
                        "newLocalDiaryId", String.valueOf(webDiary.getLocalId()), "fromType", String.valueOf(webDiary.getFromType()),
                        String.format("diaryId='%s' and userId='%s'", webDiary.getOldId(), diary.getUserId()));
            }
            // The incoming fromType is kept because the next line overwrites it, and the final
            // update must choose its where clause from the value used before the sync.
            int fromType = diary.getFromType();//备份
            diary.setFromType(webDiary.getFromType());
            diary.setOldId(webDiary.getOldId());
            diary.setDiaryId(webDiary.getDiaryId());
            //设置时间
            Date date = DateUtil.parseFullTime(diary.getCreateDate());
            // Display fields are derived from the full createDate string through DateUtil.
            diary.setDay(DateUtil.formatDayOfMonth(date));
            diary.setTime(DateUtil.formatHourMinuteDate(date));
            diary.setYearAndMonth(DateUtil.formatYearMonth(date));
            diary.setDay(DateUtil.formatDayOfMonth(date));
            // Marks the row synced (status 1) and clears both pending deletion lists, with
            // index-aligned keys and values.
            String[] keys = new String[]{"updateDate", "status", "deleteIdsString", "delMediaLocalIds", "fromType", "oldId", "diaryId"};
            String[] vals = new String[]{webDiary.getUpdateDate(), String.valueOf(1), "", "",
                    String.valueOf(webDiary.getFromType()), String.valueOf(diary.getOldId()), String.valueOf(diary.getDiaryId())};
            if (diary.getOldId() > 0 && fromType == 0) {
                DatabaseManager.getInstance().updateTable("LocalDiary", keys, vals, String.format("oldId='%s'", diary.getOldId()));
            } else {
                DatabaseManager.getInstance().updateTable("LocalDiary", keys, vals, String.format("diaryId='%s'", diary.getDiaryId()));
            }
        } else {
            // A failed reply with status 8 removes the local Diary row matched by id; any other
            // failure leaves local data as it is.
            if (response.getStatus() == 8) {
                //删除日记
                DatabaseManager.getInstance().delete(Diary.class, "id=?", String.valueOf(diary.getDiaryId()));
            }
        }
    }

    /**
     * Calendar months are 0-based, so 1 is added: March gives 2 + 1 = 3. second is not read from
     * the calendar and keeps its previous value.
     */
    void setCurrentDateTime() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        updateDateTimeString();
    }

    /**
     * Builds "yyyy/MM/dd HH:mm:ss" from the six fields into createDate for display, and stores the
     * same text with separators stripped (14 digits) as dateTime, from which the weekday is
     * derived.
     */
    void updateDateTimeString() {

        StringBuilder dateTimeStringBuilder = new StringBuilder();
        dateTimeStringBuilder.append(year).append("/");
        dateTimeStringBuilder.append(padTwoDigits(month)).append("/");
        dateTimeStringBuilder.append(padTwoDigits(day)).append(" ");
        dateTimeStringBuilder.append(padTwoDigits(hour)).append(":");
        dateTimeStringBuilder.append(padTwoDigits(minute)).append(":");
        dateTimeStringBuilder.append(padTwoDigits(second));
        createDate = dateTimeStringBuilder.toString();
        // Removing "/", " " and ":" yields the compact form that saveDiaryAndMedia later copies
        // into createDate.
        String dateTime = dateTimeStringBuilder.toString().replace("/", "").replace(" ", "").replace(":", "");
        diary.setDateTime(dateTime);
        diary.setWeekday(DateUtil.dayOfWeekOf(diary.getDateTime()));
    }


    @Override
    public void autoSave(String content) {
        // Skipped when blocked, when a full save has started, or when auto-save has not been
        // enabled; empty content is never saved.
        if (saveBlocked) return;
        if (isSaving) return;
        if (!saveEnabled) return;//控制自动保存
        if (TextUtils.isEmpty(content)) {
            return;
        }
        diary.setContent(content);
        diary.setUserId(user.getId());
        diary.setLastUpdateDate(DateUtil.nowCompact());
        // Content of 10 characters or fewer, such as "hello" (5), forces isPassBy to 0; longer
        // content keeps its current value.
        if (content.length() <= 10) {
            diary.setIsPassBy(0);
        }
        //自动保存
        Observable.<String>create(e -> saveDiaryLocally(e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(String s) {

                    }
                });
    }

    /**
     * Combines the deletion lists gathered earlier (deleteIds, delMediaLocalIds) with the new
     * ones. For example, deleteIds "3,4" with deleteId "9" gives "3,4,9", and the media count
     * drops by 3.
     */
    void updateDeletedMediaIds(String deleteIds, String delMediaLocalIds, String deleteId, String deleteLocalId) {
        //在删除接口的基础上添加删除的照片及视频
        if (!TextUtils.isEmpty(deleteIds)) {
            deleteId = deleteIds + (TextUtils.isEmpty(deleteId) ? "" : ("," + deleteId));
        }
        if (!TextUtils.isEmpty(delMediaLocalIds)) {
            deleteLocalId = delMediaLocalIds + (TextUtils.isEmpty(deleteLocalId) ? "" : ("," + deleteLocalId));
        }
        //计算最终减去的图片数量
        if (!TextUtils.isEmpty(deleteId)) {
            // The count drops by the number of comma-separated pieces, including any duplicates
            // that syncWithServer later removes.
            user.setUserMediaCount(user.getUserMediaCount() - deleteId.split(",").length);
        }
        if (!TextUtils.isEmpty(deleteLocalId)) {
            user.setUserMediaCount(user.getUserMediaCount() - deleteLocalId.split(",").length);
        }
        // These values are stored as the diary's pending deletions even when empty or null,
        // replacing any earlier lists.
        diary.setDeleteIdsString(deleteId);
        diary.setDelMediaLocalIds(deleteLocalId);
    }

    /**
     * 从创建时间解析年月日时分秒，并补全默认字号和字体颜色
     */
    public void initDateTime() {
        // Strings longer than 8 characters are parsed as yyyyMMddHHmmss, otherwise as yyyyMMdd,
        // which gives hour, minute and second 0. If parsing fails, the six fields keep their
        // current values, which are 0 when never set.
        String date = createDate;
        if (date != null) {
            try {
                Date parsed = DateUtil.parseDate(date, date.length() > 8 ? "yyyyMMddHHmmss" : "yyyyMMdd");
                year = DateUtil.formatDateToInt(parsed, "yyyy");
                month = DateUtil.formatDateToInt(parsed, "MM");
                day = DateUtil.formatDateToInt(parsed, "dd");
                hour = DateUtil.formatDateToInt(parsed, "HH");
                minute = DateUtil.formatDateToInt(parsed, "mm");
                second = DateUtil.formatDateToInt(parsed, "ss");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A font size of 0 defaults to 16, and an empty font color defaults to "#323232".
        if (diary.getFontSize() == 0) {
            diary.setFontSize(16);
        }
        if (TextUtils.isEmpty(diary.getFontColor())) {
            diary.setFontColor("#323232");
        }
        // Rebuilds createDate in slash form and dateTime in compact form from the parsed fields.
        updateDateTimeString();
    }

    /**
     * Doubles single quotes so the value can sit inside a '...' literal in the where clauses built
     * above; "it's" becomes "it''s". Null is returned unchanged.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Values below 10 get a leading "0": 5 gives "05", while 12 stays "12".
     */
    private String padTwoDigits(int value) {
        if (value >= 10) {
            return String.valueOf(value);
        }
        return "0" + value;
    }


    public Diary getDiary() {
        return diary;
    }

    /**
     * Delegates to VipUtils.isVip for the user captured at construction.
     */
    @Override
    public boolean hasValidUser() {
        return VipUtils.isVip(user);
    }

    @Override
    public void saveDiary(String content, List<String> images, String first,List<MediaChildren> videos, String firstVideoUrl) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        diary.setContent(content);
        diary.setUserId(user.getId());
        diary.setLastUpdateDate(DateUtil.nowCompact());
        if (content.length() <= 10) {
            diary.setIsPassBy(0);
        }
        isSaving = true;
        Observable.<String>create(e -> saveDiaryAndMedia(first,firstVideoUrl, images,videos, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the view receives a fixed resource id through setMediaMode.
                        view.setMediaMode(2131820972);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(String s) {
                        // On success the view receives another fixed id through setFontMode. A
                        // SyncProgress carrying this diary is posted on the default EventBus, and
                        // the save is counted in StatisticsManager.
                        view.setFontMode(2131820973);
                        //通知日记页新增了一条日记
                        EventBus.getDefault().post(new SyncProgress(6,diary));
                        StatisticsManager.onDiarySaved();
                    }
                });
    }

    /**
     * 控制自动保存，默认false，不可启用自动保存
     *
     * @param saveEnabled
     */
    public void setSaveEnabled(boolean saveEnabled) {
        this.saveEnabled = saveEnabled;
    }

}
