/*
 * Pushes a signed-in user's locally stored diaries and their media to the server in one pass
 * driven by startSync. It first creates server records for diaries that have no server id
 * (addNewDiaries), then sends updates for those that do (syncDiaries). When media sync is allowed,
 * it registers media rows that still lack a server id and uploads files whose upload flag is 0.
 * Each request is built as JSON, encrypted and signed; each response is decrypted and parsed, and
 * the returned ids are written back into the local tables. Static rate-limit fields persist across
 * task instances, the per-instance aborted flag stops the diary and media-group loops after an
 * error, and results and progress go out as EventBus events posted through DensityUtils.runAsync.
 */
package app.sync;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.FileRecorder;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.fresh.FreshQuery;
import com.obreria.wuji.model.AddDiaryResult;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.TokenBean;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.sync.MediaInfo;
import com.obreria.wuji.view.sync.SyncProgress;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import account.ApiClient;
import account.JsonUtils;
import account.RequestSigner;

import app.diary.query.DiaryQuery;
import app.diary.query.MediaChildrenQuery;
import app.util.AesCipher;
import app.util.AesEncryptor;
import app.util.AppSettings;
import app.util.CachePaths;
import app.util.DensityUtils;
import app.util.LoginUtils;
import app.util.NetworkUtil;
import app.util.SignatureUtils;

import com.obreria.wuji.fresh.DatabaseManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 日记同步任务：
 * 1. 推送本地未上传的日记;
 * 2. 更新本地有变更但是没提交到服务器的日记;
 * 3. 删除模式没同步到服务器的日记(同时清理本地日记);
 * 4. 上传还没有上传成功的图片和视频文件;
 */
public final class DiarySyncTask implements SyncTask {

    /**
     * Static, so it survives across task instances. It is set when addNewDiaries receives status
     * 6, and startSync compares its hour of day with the current hour to lift the limit.
     */
    private static Calendar lastRateLimitTime;
    /**
     * Static limit flag. While it is true, startSync skips addNewDiaries and addNewDiaries stops
     * its loop. It is cleared by a successful add or when the hour of day changes.
     */
    private static boolean rateLimited;
    /**
     * Reset to 0 at the start of every startSync and incremented once after the rate-limit toast,
     * so each call shows that toast at most once.
     */
    private static int retryCount = 1;
    private final UserInfo user;
    private final SyncView view;
    private final UploadManager uploadManager;
    /**
     * Set by any failed server call or upload and never cleared for this instance. Once it is
     * true, syncDiaries and syncMediaGroup return immediately.
     */
    private boolean aborted;
    /**
     * When true, startSync runs the media steps. It is false until refreshWifiOnly is called.
     */
    private boolean wifiOnly;
    /**
     * Copied from AppSettings at each startSync and checked by the two progress posters that carry
     * an IfEnabled suffix.
     */
    private boolean showProgress;
    /**
     * Incremented per pending file in uploadPendingMedia and decremented after each successful
     * upload. These counts feed backupProgressMessage.
     */
    private int pendingImageCount = 0;
    private int pendingVideoCount = 0;

    /**
     * Reads the current user once. Every later query and signature uses this captured user. The
     * task also registers itself with the view.
     */
    DiarySyncTask(SyncView view) {
        this.user = AppSettings.getInstance().getUser();
        this.view = view;
        uploadManager = ApiClient.getUploadManager();
        aborted = false;
        view.register(this);
    }

    /**
     * Refreshes whether media may be synced on the current network.
     */
    public void refreshWifiOnly() {
        // If the settings switch is on, media sync follows the network type: on mobile data the
        // value becomes false and the media steps are skipped. If the switch is off, media sync is
        // always allowed.
        if (AppSettings.getInstance().isOpenWifi()) {
            wifiOnly = NetworkUtil.isWifi(WuJiApplication.getInstance());
        } else {
            wifiOnly = true;
        }
    }

    /**
     * The order matters. New diaries are added first so that they gain a server diaryId, and
     * syncDiaries can then pick up any that changed during the add. Media rows are registered
     * before upload because the upload only selects rows that already have a server id.
     */
    public void startSync() {
        // Backfills diaryId and oldId from id on rows where they are still NULL, so that the later
        // filters on diaryId>'0' and oldId can match older rows.
        DatabaseManager.getInstance().copyColumn(Diary.class, "diaryId", "id"
                , String.format("userId=%s and id>'0' and diaryId is NULL", user.getId()));
        DatabaseManager.getInstance().copyColumn(Diary.class, "oldId", "id"
                , String.format("userId='%s' and id>'0' and oldId is NULL", user.getId()));
        showProgress = AppSettings.getInstance().hasFixedMedia();
        retryCount = 0;
        // Without a network nothing is sent. Only the column backfills above have been applied at
        // this point.
        if (!NetworkUtil.isNetworkAvailable(WuJiApplication.getInstance())) {
            view.dismissProgress();
            return;
        }
        try {
            if (rateLimited) {
                Calendar currentDate = Calendar.getInstance();
                // 限流状态在小时变化后解除
                if (lastRateLimitTime != null) {
                    // Example: a limit recorded at 14:50 is lifted by a run at 15:05 because the
                    // hour differs. A run the next day at 14:30 would still see it as limited.
                    // Even when the limit is lifted here, addNewDiaries is not called in this run
                    // because this branch skips it.
                    if (currentDate.get(Calendar.HOUR_OF_DAY) != lastRateLimitTime.get(Calendar.HOUR_OF_DAY)) {
                        rateLimited = false;
                        lastRateLimitTime = null;
                    }
                }
                if (rateLimited && retryCount < 2) {
                    view.showToast(R.string.user_limited_message);
                    retryCount++;
                }
            } else {
                addNewDiaries();
            }
            // Updates still run while adding is rate limited.
            syncDiaries();
            if (wifiOnly) {
                // Gives media rows their server ids first, so that the upload query, which
                // requires id>'0', can find them.
                syncMediaWithoutIds();
                uploadPendingMedia();

                AppSettings.getInstance().markMediaFixed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            view.showError("同步异常");
        } finally {
            this.view.dismissProgress();
        }
    }

    /**
     * Sends every unsynced diary that already has a server id, newest createDate first. For each
     * diary it ensures a localId, reloads the current row, removes duplicate delete ids and sends
     * the update. It then reconciles ids, deletes the media removed on the server side and drops
     * the local pending row when the diary has not changed during the request.
     */
    private void syncDiaries() throws IOException {
        if (aborted) return;
        FreshQuery<Diary> query = new DiaryQuery();
        query.setWhere(String.format("userId='%s' and status='0' and diaryId>'0'", user.getId()))
                .setDirection("DESC")
                .setOrderBy("createDate");
        List<Diary> array = DatabaseManager.getInstance().queryTable("LocalDiary", query);
        if (array == null || array.isEmpty()) return;
        for (Diary diary : array) {

            // A missing localId is generated and written both to the diary row and to the
            // newLocalDiaryId of the media rows that share its localDiaryId. This keeps the media
            // linked to the same id that the server receives.
            if (TextUtils.isEmpty(diary.getLocalId())) {
                diary.setLocalId(ApiClient.newSerialNo01(user.getId()));
                DatabaseManager.getInstance().updateColumn(diary.getClass(), "localId"
                        , diary.getLocalId(), String.format("localDiaryId='%s'", diary.getLocalDiaryId()));
                DatabaseManager.getInstance().updateColumn(MediaChildren.class, "newLocalDiaryId"
                        , diary.getLocalId(), String.format("localDiaryId='%s'", diary.getLocalDiaryId()));
            }
            FreshQuery<Diary> queryDiary1 = new DiaryQuery();
            queryDiary1.setWhere(String.format("diaryId='%s' and status='0' and diaryId>'0' and userId='%s'"
                    , diary.getDiaryId(), diary.getUserId()));
            // The row is reloaded through queryOne so the request uses its current content. If
            // nothing is found, the row from the LocalDiary list is used as is.
            Diary tempDiary = DatabaseManager.getInstance().queryOne(queryDiary1);
            if (tempDiary != null) {
                diary = tempDiary;
            }

            // 去除重复的待删除媒体 id
            if (!TextUtils.isEmpty(diary.getDeleteIdsString())) {
                // Example: "5;7,5" splits into 5, 7 and 5; the map keeps 5 and 7, and the result
                // is "5,7" or "7,5", because HashMap iteration order is not defined.
                String[] tempList = diary.getDeleteIdsString().replaceAll(";", ",").split(",");
                Map<String, String> map = new HashMap<>();
                for (String tempId : tempList) {
                    map.remove(tempId);
                    map.put(tempId, tempId);
                }
                diary.setDeleteIdsString("");
                for (String string : map.keySet()) {
                    if (TextUtils.isEmpty(diary.getDeleteIdsString())) {
                        diary.setDeleteIdsString(string);
                    } else {
                        diary.setDeleteIdsString(diary.getDeleteIdsString() + "," + string);
                    }
                }
            }

            /*
                更新服务器日记；
             */

            String requestBody = AesEncryptor.encrypt(buildUpdateDiaryBody(
                    diary));
            String signature = SignatureUtils.buildSignature(user
                    .getId(), user
                    .getId());
            // The body comes from buildUpdateDiaryBody and is encrypted with AesEncryptor, while
            // the response is decrypted with AesCipher. A missing body stops the whole loop and
            // aborts the task.
            ResultBean resultBean = ApiClient.fetchDiaryDetail(requestBody, signature).body();
            if (resultBean == null) {
                aborted = true;
                view.showError("更新日记异常");
                return;
            }

            if (resultBean.isSuccess()) {
                String deDateString = AesCipher.decrypt((String) resultBean.getResult());
                Diary diary1 = JsonUtils.fromJsonClass(deDateString, Diary.class);
                if (diary1 == null) {
                    aborted = true;
                    view.showError("更新接口解析异常");
                    return;
                }
                Diary finalDiary = diary1;
                int tFromType = diary.getFromType();
                // The server assigned a different localId, so the server's localId, oldId and
                // diaryId are adopted. Diary rows are matched by the old diaryId. Media rows are
                // matched by the old oldId when it is positive, otherwise by the old diaryId.
                // Example: oldId 0, diaryId 40 and a server diaryId of 52 move the diary rows from
                // 40 to 52, and media rows keyed 40 get newDiaryId 52.
                if (!diary.getLocalId().equals(finalDiary.getLocalId())) {
                    int oldId = diary.getOldId();
                    int oldDiaryId = diary.getDiaryId();
                    diary.setLocalId(finalDiary.getLocalId());
                    diary.setOldId(finalDiary.getOldId());
                    diary.setDiaryId(finalDiary.getDiaryId());
                    DatabaseManager.getInstance().updateColumns(diary.getClass()
                            , "localId", diary.getLocalId()
                            , "oldId", diary.getOldId()
                            , "diaryId", diary.getDiaryId()
                            , String.format("diaryId='%s' and userId='%s'", oldDiaryId, diary.getUserId()));
                    DatabaseManager.getInstance().updateColumns(MediaChildren.class
                            , "newLocalDiaryId", diary.getLocalId()
                            , "newDiaryId", diary.getDiaryId()
                            , "diaryId", diary.getOldId()
                            , String.format("diaryId='%s' and userId='%s'", oldId > 0 ? oldId : oldDiaryId, diary.getUserId()));
                }
                final Diary finalDiary1 = finalDiary;

                // Posts the diary returned by the server so listeners receive the saved state.
                DensityUtils.runAsync(() -> postUpdateResult(finalDiary1));
                /*
                 * 清理本地媒体资源，清理的是本地日记中标记为删除之后的文件；
                 */

                if (!TextUtils.isEmpty(diary.getDeleteIdsString())) {
                    String[] ids = diary.getDeleteIdsString().split(",");
                    for (String id : ids) {
                        String tempId = id;
                        /*
                        清理图片和视频表记录，
                        并清理缓存文件；
                         */

                        if ("0".equals(tempId)
                                || TextUtils.isEmpty(tempId)) {
                            continue;
                        }

                        MediaChildren mediaChildren = DatabaseManager.getInstance().queryOneWhere(MediaChildren.class, String.format("id='%s' and diaryId='%s'", tempId, diary.getDiaryId()));
                        if (mediaChildren != null) {
                            DatabaseManager.getInstance().delete(MediaChildren.class, "id=?", tempId);
                            if (mediaChildren.getMediaType() == 1) {
                                CachePaths.deleteImageCache(mediaChildren.getFileName());
                            } else {
                                CachePaths.deleteVideoCache(mediaChildren.getFileName());
                            }
                        }
                    }
                }

                // Refreshes localId and fromType on media rows already pointing at the new
                // diaryId. The second update below covers rows still keyed by the old id.
                DatabaseManager.getInstance().updateColumns(MediaChildren.class
                        , "newDiaryId", String.valueOf(finalDiary.getDiaryId())
                        , "newLocalDiaryId", String.valueOf(finalDiary.getLocalId())
                        , "fromType", String.valueOf(finalDiary.getFromType())
                        , String.format("newDiaryId='%s' and userId='%s'", finalDiary.getDiaryId(), diary.getUserId()));
                if (finalDiary.getOldId() > 0) {
                    DatabaseManager.getInstance().updateColumns(MediaChildren.class
                            , "newDiaryId", String.valueOf(finalDiary.getDiaryId())
                            , "newLocalDiaryId", String.valueOf(finalDiary.getLocalId())
                            , "fromType", String.valueOf(finalDiary.getFromType())
                            , String.format("diaryId='%s' and userId='%s'", finalDiary.getOldId(), diary.getUserId()));
                }
                // tFromType keeps the fromType from before this overwrite, so the match key below
                // follows the diary as it was sent.
                diary.setFromType(finalDiary.getFromType());
                diary.setOldId(finalDiary.getOldId());
                diary.setDiaryId(finalDiary.getDiaryId());
                Diary finalDiary2 = diary;
                DensityUtils.runAsync(() -> postDiaryProgress(finalDiary2));

                /*
                    本地日记未再修改时，标记为已同步并移出本地待同步表；
                 */

                FreshQuery<Diary> tempQuery = new DiaryQuery();
                // A diary with an oldId that was sent with fromType 0 is matched by oldId. All
                // other diaries are matched by diaryId.
                if (diary.getOldId() > 0 && tFromType == 0) {
                    tempQuery.setWhere(String.format("oldId='%s' and userId='%s'", diary.getOldId(), diary.getUserId()));
                } else {
                    tempQuery.setWhere(String.format("diaryId='%s' and userId='%s'", diary.getDiaryId(), diary.getUserId()));
                }

                Diary tempDairy = DatabaseManager.getInstance().queryOne(tempQuery);
                List diaryList = DatabaseManager.getInstance().queryAll(tempQuery);
                int count = 0;
                if (diaryList != null) {
                    count = diaryList.size();
                }
                // The pending row is dropped only if more than one row matches or the stored
                // lastUpdateDate equals the one that was sent. A diary edited during the request
                // keeps status 0 and is sent again on the next run.
                if (tempDairy != null
                        && (count > 1 || tempDairy.getLastUpdateDate().equalsIgnoreCase(diary.getLastUpdateDate()))
                ) {
                    if (diary.getOldId() > 0 && tFromType == 0) {
                        // Marks the matched rows as synced with the server's updateDate, then
                        // deletes them from LocalDiary.
                        DatabaseManager.getInstance().updateTableColumns("LocalDiary"
                                , "updateDate", finalDiary.getUpdateDate()
                                , "status", 1
                                , "deleteIdsString", ""
                                , String.format("oldId='%s'", diary.getOldId())
                        );

                        DatabaseManager.getInstance().deleteFromTable("LocalDiary", "oldId=?", String.valueOf(diary.getOldId()));
                    } else {
                        DatabaseManager.getInstance().updateTableColumns("LocalDiary"
                                , "updateDate", finalDiary.getUpdateDate()
                                , "status", 1, "deleteIdsString", ""
                                , String.format("diaryId='%s'", diary.getDiaryId())
                        );

                        DatabaseManager.getInstance().deleteFromTable("LocalDiary", "diaryId=?", String.valueOf(diary.getDiaryId()));
                    }
                }
            } else if (resultBean.getStatus() == 8) {
                if (diary.getOldId() > 0 && diary.getFromType() == 0) {
                    DatabaseManager.getInstance().delete(Diary.class, "oldId=?", String.valueOf(diary.getOldId()));
                } else {
                    DatabaseManager.getInstance().delete(Diary.class, "diaryId=?", String.valueOf(diary.getDiaryId()));
                }
            }
        }
    }

    /**
     * Fetches one upload token for the whole list, then uploads each file in turn. A success sets
     * upLoadType to 1 for the file name, so the file is not selected again. The first failure
     * aborts the task and skips the remaining files. Rows whose media type is neither 1 nor 2 are
     * left unchanged.
     */
    private void uploadMedia(final List<MediaChildren> mediaList) throws IOException {
        TokenBean tokenBean = fetchUploadToken();

        if (tokenBean == null) {
            view.showError("获取token异常");
            return;
        }
        String fileKey;
        for (MediaChildren mediaChilden : mediaList) {
            if (mediaChilden.getMediaType() == 1) {
                fileKey = uploadImage(mediaChilden, tokenBean);
                if (!TextUtils.isEmpty(fileKey)) {
                    DatabaseManager.getInstance().updateTableColumn("MediaLocal", "upLoadType", "1", String.format("fileName='%s'", mediaChilden.getFileName()));
                    pendingImageCount--;
                    DensityUtils.runAsync(() -> postImageProgressIfEnabled());
                } else {
                    aborted = true;
                    view.showErrorResource(R.string.upload_media_error);
                    view.dismissProgress();
                    return;
                }
            } else if (mediaChilden.getMediaType() == 2) {
                fileKey = uploadVideo(mediaChilden, tokenBean);
                if (!TextUtils.isEmpty(fileKey)) {
                    DatabaseManager.getInstance().updateTableColumn("MediaLocal", "upLoadType", "1", String.format("fileName='%s'", mediaChilden.getFileName()));
                    pendingVideoCount--;
                    // The progress event after a video upload is posted regardless of
                    // showProgress, unlike the one after an image upload.
                    DensityUtils.runAsync(() -> postImageProgress());
                } else {
                    aborted = true;
                    view.showErrorResource(R.string.upload_video_error);
                    view.dismissProgress();
                    return;
                }
            }
        }
    }

    /**
     * Returns the storage key, which is the bare file name, or null on failure. A missing or
     * zero-length file is deleted and still reported by name, so the caller marks it uploaded and
     * never retries it. A "file exists" reply also counts as success.
     */
    private String uploadImage(MediaChildren children, TokenBean tokenBean) {
        String token = tokenBean.getMediaUpToken();
        File file = new File(children.getUrl());
        if (!file.exists() || file.length() == 0) {
            file.delete();
            return file.getName();
        }
        UploadOptions options = buildUploadOptions(children);
        ResponseInfo resp = uploadManager.syncPut(file, file.getName(), token, options);
        if (resp != null) {
            if (isUploadSuccess(resp)) {
                return file.getName();
            } else if ("file exists".equals(resp.error)) {
                return file.getName();
            }
        }
        return null;
    }

    /**
     * Same result rules as uploadImage, but it uses a resumable upload. It builds its own
     * UploadManager, which shadows the field, and records uploaded chunks under
     * filesDir/video_recorder/ so an interrupted upload can continue.
     */
    private String uploadVideo(MediaChildren children, TokenBean tokenBean) throws IOException {
        String token = tokenBean.getVideoUpToken();
        String path = WuJiApplication.getInstance().getFilesDir() + "/video_recorder/";
        File tempFile = new File(path);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        File file = new File(children.getUrl());
        if (!file.exists() || file.length() == 0) {
            file.delete();
            return file.getName();
        }
        FileRecorder fileRecorder = new FileRecorder(path + file.getName());
        KeyGenerator k = new KeyGenerator() {
            @Override
            public String gen(String key, File f) {
                return null;
            }

            // 记录 key 为上传 key 加上反转后的文件路径
            @Override
            public String gen(String key, String filePath) {
                // Example: key "a.mp4" and path "/x/a.mp4" give the record key "a.mp4_._4pm.a/x/".
                StringBuffer sb = new StringBuffer(filePath);
                String reverseFileName = sb.reverse().toString();
                return key + "_._" + reverseFileName;
            }
        };
        // Files above 1048576 bytes are sent in chunks of 524288 bytes.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        //分片上传时，每片的大小
                .putThreshold(1024 * 1024)      //启用分片上传阀值
                .connectTimeout(10)           //链接超时
                .useHttps(true)               //是否使用https上传域名
                .responseTimeout(60)
                .zone(FixedZone.zone0)
                .recorder(fileRecorder, k)        //recorder分片上传时，已上传片记录器
                .build();
        UploadManager uploadManager = new UploadManager(config);

        UploadOptions options = buildUploadOptions(children);
        ResponseInfo resp = uploadManager.syncPut(file, file.getName(), token, options);
        if (resp != null) {
            if (isUploadSuccess(resp)) {
                return file.getName();
            } else if ("file exists".equals(resp.error)) {
                return file.getName();
            }
        }
        return null;
    }

    /**
     * Selects media rows that already have a server id and upLoadType 0. It posts the start event,
     * counts pending videos (type 2) and images (any other type), posts the first progress message
     * and then uploads the list.
     */
    private void uploadPendingMedia() throws IOException {
        FreshQuery<MediaChildren> queryFile = new MediaChildrenQuery();
        queryFile.setWhere(String.format("userId='%s' and id>'0' and upLoadType='0'", user.getId()));
        List<MediaChildren> mediaList = DatabaseManager.getInstance().queryAll(queryFile);
        if (mediaList == null || mediaList.isEmpty()) return;
        DensityUtils.runAsync(DiarySyncTask::postBackupStarted);
        for (MediaChildren media : mediaList) {
            if (media.getUpLoadType() == 0) {
                if (media.getMediaType() == 2) {
                    pendingVideoCount++;
                } else {
                    pendingImageCount++;
                }
            }
        }
        DensityUtils.runAsync(this::postVideoProgressIfEnabled);
        uploadMedia(mediaList);
    }

    /**
     * 查询媒体表中 id 为 0 的记录，
     * 按日记分组同步给服务器，更新媒体表的服务器 id；
     */

    private void syncMediaWithoutIds() throws IOException {
        // Only runs for a logged-in user whose session passes LoginUtils. Media rows that already
        // have a diaryId but no server id are grouped by diaryId and sent one group per request.
        if (user == null
                || !LoginUtils.isUserValid(user)
        ) return;

        FreshQuery<MediaChildren> queryFile = new MediaChildrenQuery();
        queryFile.setWhere(String.format("diaryId>'0' and id='0' and userId='%s'", user.getId()));
        List<MediaChildren> mediaList = DatabaseManager.getInstance().queryAll(queryFile);
        if (mediaList == null || mediaList.isEmpty()) return;

        Map<Integer, List<MediaChildren>> listMap = new HashMap<>();
        for (MediaChildren mediaChildren : mediaList) {
            if (TextUtils.isEmpty(mediaChildren.getLocalMediaId())) {
                // A missing localMediaId is taken from the file name before its first dot, for
                // example "abc.def.jpg" gives "abc". It is saved so that later requests reuse it.
                mediaChildren.setLocalMediaId(mediaChildren.getFileName().split("\\.")[0]);
                DatabaseManager.getInstance().updateColumn(MediaChildren.class, "localMediaId"
                        , mediaChildren.getLocalMediaId(), String.format("fileName='%s'", mediaChildren.getFileName()));
            }
            int diaryId = mediaChildren.getDiaryId();
            if (listMap.containsKey(diaryId)) {
                Objects.requireNonNull(listMap
                        .get(diaryId)).add(mediaChildren);
            } else {
                listMap.put(diaryId, new ArrayList<>());
                Objects.requireNonNull(listMap
                        .get(diaryId)).add(mediaChildren);
            }
        }

        Set<Integer> keys = listMap.keySet();
        // Groups are processed in HashMap order. After one group aborts, the remaining groups
        // return at once.
        for (int diaryId : keys) {
            List<MediaChildren> list = listMap.get(diaryId);
            syncMediaGroup(diaryId, list);
        }

    }

    /**
     * Takes the first non-zero newDiaryId, the first non-empty newLocalDiaryId and the first
     * non-zero fromType found among the rows. It sends one MediaInfo per image or video, with the
     * file name from the row's url, and writes the returned server ids back by file name.
     */
    private void syncMediaGroup(int diaryId, List<MediaChildren> list) throws IOException {
        if (aborted) return;
        if (list == null || list.isEmpty()) return;
        List<MediaInfo> mediaList = new ArrayList<>();
        int newId = 0;
        String newLocalId = "";
        int fromType = 0;
        for (MediaChildren mediaChildren : list) {
            if (newId == 0) {
                newId = mediaChildren.getNewDiaryId();
            }
            if (TextUtils.isEmpty(newLocalId)) {
                newLocalId = mediaChildren.getNewLocalDiaryId();
            }
            if (fromType == 0) {
                fromType = mediaChildren.getFromType();
            }
            if (mediaChildren.getMediaType() == 1) {
                MediaInfo mediaInfo = new MediaInfo(CachePaths.fileNameOf(mediaChildren.getUrl()), 1);
                mediaInfo.setLocalMediaId(mediaChildren.getLocalMediaId());
                mediaList.add(mediaInfo);
            } else if (mediaChildren.getMediaType() == 2) {
                MediaInfo mediaInfo = new MediaInfo(CachePaths.fileNameOf(mediaChildren.getUrl()), 2);
                mediaInfo.setLocalMediaId(mediaChildren.getLocalMediaId());
                mediaList.add(mediaInfo);
            }
        }
        /*
            还没有服务器日记 id 时，先按 oldId 向服务器查询日记；
         */

        if (newId == 0 || diaryId == newId && fromType == 0) {
            JsonObject jsonObject = ApiClient.buildDeviceInfo();
            jsonObject
                    .addProperty("oldId", diaryId);
            ResultBean<String> bean = ApiClient.queryUserDiaryDraft(AesCipher.encrypt(jsonObject
                    .toString()), SignatureUtils.buildSignature(user.getId(), user.getId())).body();
            if (bean == null) {
                return;
            }
            Diary tempDairy = JsonUtils.fromJsonClass(AesCipher.decrypt(bean.getResult()), Diary.class);
            if (tempDairy == null) return;
            newId = tempDairy.getDiaryId();
            if (!TextUtils.isEmpty(tempDairy.getLocalId())) {
                newLocalId = tempDairy.getLocalId();
            }
            fromType = tempDairy.getFromType();
        }
        String requestBody = AesCipher
                .encrypt(buildMediaSyncBody(newId, newLocalId, fromType, mediaList));
        String signature = SignatureUtils.buildSignature(user.getId(), user.getId());
        ResultBean<String> jsonBeanResp = ApiClient.queryDiaryCount(requestBody, signature).body();
        if (jsonBeanResp == null) {
            aborted = true;
            view.showError("同步媒体表服务异常");
            return;
        }

        if (!jsonBeanResp.isSuccess()) {
            /*
                状态 8：清理掉相关日记和媒体表；
             */
            if (jsonBeanResp.getStatus() == 8) {
                // Status 8 deletes the diary and media rows for this group. They are matched by
                // oldId when fromType is 0, otherwise by diaryId and newDiaryId. Any failure,
                // status 8 or not, aborts the task.
                if (diaryId > 0 && fromType == 0) {
                    DatabaseManager.getInstance().delete(Diary.class, "oldId=?", String.valueOf(diaryId));
                    DatabaseManager.getInstance().delete(MediaChildren.class, "diaryId=?", String.valueOf(diaryId));
                } else {
                    DatabaseManager.getInstance().delete(Diary.class, "diaryId=?", String.valueOf(diaryId));
                    if (diaryId > 0) {
                        DatabaseManager.getInstance().delete(MediaChildren.class, "diaryId=? or newDiaryId=?", String.valueOf(diaryId), String.valueOf(newId));
                    } else {
                        DatabaseManager.getInstance().delete(MediaChildren.class, "newDiaryId=?", String.valueOf(newId));
                    }
                }
                aborted = true;
                view.showError("同步媒体表失败");
            } else {
                aborted = true;
                view.showError("同步媒体表失败");
            }
            return;
        }
        Type listType = new TypeToken<List<MediaChildren>>() {
        }.getType();
        String json = AesCipher.decrypt(jsonBeanResp.getResult());
        Gson gson = new Gson();
        // The server returns a list of media entries. Each entry's id is written to the local row
        // whose fileName equals the entry's url. An empty list is treated as a parse failure.
        List<MediaChildren> mediaResults = gson.fromJson(json, listType);
        if (mediaResults == null || mediaResults.isEmpty()) {
            aborted = true;
            view.showError("媒体表解析异常");
            return;
        }
        for (MediaChildren tempMedia : mediaResults) {
            DatabaseManager.getInstance().updateTableColumn("MediaLocal", "id"
                    , tempMedia.getId(), String.format("fileName='%s'", quoteSqlLiteral(tempMedia.getUrl())));
        }
    }

    /**
     * Doubles single quotes so a value can sit inside a quoted SQL literal. For example,
     * "it's.jpg" becomes "it''s.jpg", and null is returned unchanged.
     */
    private static String quoteSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Success needs an OK HTTP result and a JSON body whose "Status" field equals 1. If that field
     * is missing or is not an Integer, the exception is swallowed and the result is false.
     */
    private boolean isUploadSuccess(ResponseInfo info) {
        if (info == null) return false;
        if (!info.isOK()) return false;
        JSONObject object = info.response;
        if (object == null) return false;
        try {
            boolean result = 1 == (int) object.get("Status");
            return result;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Builds the add request. It has fixed type 1, fromType 0 and isTop 0, and localDiaryId
     * carries the same value as localId. Negative categoryId and weather values are sent as 0, an
     * empty backgroundUrl becomes "None", and "#323232" is sent as "323232".
     */
    public static String buildAddDiaryBody(Diary diary) {
        JsonObject jsonObject = ApiClient.buildDeviceInfo();
        jsonObject.addProperty("localId", diary.getLocalId());
        jsonObject.addProperty("localDiaryId", diary.getLocalId());
        jsonObject.addProperty("userId", diary.getUserId());
        jsonObject.addProperty("type", 1);
        jsonObject.addProperty("fromType", 0);
        jsonObject.addProperty("medias", "");
        jsonObject.addProperty("createDate", diary.getCreateDate() != null ? diary.getCreateDate() : "");
        jsonObject.addProperty("updateDate", "");
        jsonObject.addProperty("categoryId", Math.max(diary.getCategoryId(), 0));
        jsonObject.addProperty("localCategoryId", diary.getLocalCategoryId() != null ? diary.getLocalCategoryId() : "");
        jsonObject.addProperty("isTop", 0);
        jsonObject.addProperty("backgroundUrl", TextUtils.isEmpty(diary.getBackgroundUrl()) ? "None" : diary.getBackgroundUrl());
        jsonObject.addProperty("address", TextUtils.isEmpty(diary.getAddress()) ? "" : diary.getAddress());
        jsonObject.addProperty("content", diary.getContent());
        jsonObject.addProperty("weekDay", diary.getWeekday());
        jsonObject.addProperty("fontSize", diary.getFontSize());
        jsonObject.addProperty("fontColor", diary.getFontColor().replace("#", ""));
        jsonObject.addProperty("isPassby", diary.getIsPassBy());
        jsonObject.addProperty("weather", Math.max(diary.getWeather(), 0));
        return jsonObject.toString();
    }

    /**
     * The medias array is serialized into a string property rather than nested as a JSON array.
     */
    private String buildMediaSyncBody(int diaryId, String newLocalId, int fromType, List<MediaInfo> list) {
        JsonObject jsonObject = ApiClient.buildDeviceInfo();
        jsonObject.addProperty("diaryId", diaryId);
        jsonObject.addProperty("localDiaryId", newLocalId);
        jsonObject.addProperty("fromType", fromType);
        JsonArray jsonArray = new JsonArray();
        for (MediaInfo mediaInfo : list) {
            JsonObject item = new JsonObject();
            item.addProperty("localMediaId", mediaInfo.getLocalMediaId());
            item.addProperty("mediaType", mediaInfo.getType());
            item.addProperty("url", mediaInfo.getKey());
            jsonArray.add(item);
        }
        jsonObject.addProperty("medias", jsonArray.toString());
        return jsonObject.toString();
    }

    /**
     * Requests both upload tokens in one call; this request carries no signature. It returns null
     * on a missing or unsuccessful reply, which makes uploadMedia report a token error and stop.
     */
    private TokenBean fetchUploadToken() throws IOException {
        JsonObject jsonObject = ApiClient.buildDeviceInfo();
        jsonObject.addProperty("tokenType", "upload");
        ResultBean<String> bean = ApiClient.queryInfo(AesCipher.encrypt(jsonObject.toString())).body();
        if (bean == null || !bean.isSuccess()) return null;
        String res = AesCipher.decrypt(bean.getResult());
        return JsonUtils.fromJsonClass(res, TokenBean.class);
    }

    /**
     * Picks the wording by which count is zero. For example, 3 images and 0 videos give the
     * images-only form; when both counts are zero, the images-only form is shown with 0.
     */
    private String backupProgressMessage() {
        if (pendingVideoCount == 0) {
            return String.format("正在备份剩余%s张图片", pendingImageCount);
        } else if (pendingImageCount == 0) {
            return String.format("正在备份剩余%s个视频", pendingVideoCount);
        }
        return String.format("正在备份剩余%s张图片%s个视频", pendingImageCount, pendingVideoCount);
    }

    /**
     * Adds the custom upload parameters: a token signed from the localMediaId and media type, the
     * type itself, the localMediaId and the user id.
     */
    private UploadOptions buildUploadOptions(MediaChildren mediaChilden) {
        Map<String, String> option = new HashMap<>();
        option.put("x:wtoken", RequestSigner.signStringsNoTag(mediaChilden.getLocalMediaId()
                , String.valueOf(mediaChilden.getMediaType())));
        option.put("x:fileType", String.valueOf(mediaChilden.getMediaType()));
        option.put("x:localId", mediaChilden.getLocalMediaId());
        option.put("x:uid", String.valueOf(user.getId()));
        UploadOptions options = new UploadOptions(option, null, false, null, null
                , null
        );
        return options;
    }

    /**
     * Builds the update request with type 2. Only one delete list is sent: delMediaIds when it is
     * set, otherwise delMediaLocalIds. A fontSize of 0 becomes 16, and an empty fontColor becomes
     * "323232".
     */
    public static String buildUpdateDiaryBody(Diary diary) {
        JsonObject jsonObject = ApiClient.buildDeviceInfo();
        jsonObject.addProperty("diaryId", diary.getDiaryId());
        jsonObject.addProperty("type", 2);
        jsonObject.addProperty("localDiaryId", diary.getLocalId());
        jsonObject.addProperty("fromType", diary.getFromType());
        jsonObject.addProperty("medias", "");
        jsonObject.addProperty("createDate", diary.getCreateDate() != null ? diary.getCreateDate() : "");
        jsonObject.addProperty("updateDate", diary.getUpdateDate() != null ? diary.getUpdateDate() : "");
        jsonObject.addProperty("categoryId", Math.max(diary.getCategoryId(), 0));
        jsonObject.addProperty("localCategoryId", diary.getLocalCategoryId() != null ? diary.getLocalCategoryId() : "");
        jsonObject.addProperty("isTop", 0);
        jsonObject.addProperty("userId", diary.getUserId());
        jsonObject.addProperty("backgroundUrl", TextUtils.isEmpty(diary.getBackgroundUrl()) ? "None" : diary.getBackgroundUrl());
        if (!TextUtils.isEmpty(diary.getDeleteIdsString())) {
            jsonObject.addProperty("delMediaIds", diary.getDeleteIdsString());
        } else if (!TextUtils.isEmpty(diary.getDelMediaLocalIds())) {
            jsonObject.addProperty("delMediaLocalIds", diary.getDelMediaLocalIds());
        }
        jsonObject.addProperty("address", diary.getAddress() != null ? diary.getAddress() : "");
        jsonObject.addProperty("content", diary.getContent());
        jsonObject.addProperty("weekDay", diary.getWeekday());
        jsonObject.addProperty("weather", Math.max(diary.getWeather(), 0));
        jsonObject.addProperty("fontSize", diary.getFontSize() == 0 ? 16 : diary.getFontSize());
        jsonObject.addProperty("fontColor", TextUtils.isEmpty(diary.getFontColor()) ? "323232" : diary.getFontColor().replace("#", ""));
        jsonObject.addProperty("datetime", diary.getDateTime());
        jsonObject.addProperty("isPassby", diary.getIsPassBy());
        jsonObject.addProperty("fontType", diary.getFontType());
        return jsonObject.toString();
    }

    /**
     * Posts a type 1 progress event with the remaining counts, only when showProgress is set.
     */
    private void postImageProgressIfEnabled() {
        if (!showProgress) return;
        SyncProgress progress = new SyncProgress(1);
        String message = backupProgressMessage();
        progress.setMessage(message);
        EventBus.getDefault().post(progress);
    }

    /**
     * Same event as postImageProgressIfEnabled, but it does not check showProgress.
     */
    private void postImageProgress() {
        SyncProgress progress = new SyncProgress(1);
        String message = backupProgressMessage();
        progress.setMessage(message);
        EventBus.getDefault().post(progress);
    }

    /**
     * Posts a type 4 event when pending uploads are found.
     */
    private static void postBackupStarted() {
        SyncProgress progress = new SyncProgress(4);
        progress.setMessage("正在备份日记...");
        EventBus.getDefault().post(progress);
    }

    private void postVideoProgressIfEnabled() {
        if (!showProgress) return;
        SyncProgress progress = new SyncProgress(1);
        String message = backupProgressMessage();
        progress.setMessage(message);
        EventBus.getDefault().post(progress);
    }

    private static void postAddResult(AddDiaryResult result) {
        EventBus.getDefault().post(result);
    }

    /**
     * Posts the diary object itself so subscribers for Diary receive it.
     */
    private static void postUpdateResult(Diary diary) {
        EventBus.getDefault().post(diary);
    }

    /**
     * Posts a type 6 event that carries the diary after its ids have been reconciled.
     */
    private static void postDiaryProgress(Diary diary) {
        EventBus.getDefault().post(new SyncProgress(6, diary));
    }

    /**
     * Sends each unsynced diary that has no server id, newest createDate first. For each one it
     * writes the returned diaryId into the DiaryCreateDate, MediaLocal and LocalDiary tables. A
     * diary that was saved again during the request keeps status 0, so syncDiaries later in the
     * same startSync sends it as an update.
     */
    private void addNewDiaries() throws IOException {
        FreshQuery<Diary> query = new DiaryQuery();
        query.setWhere(String.format("userId='%s' and status='0' and (diaryId='0' or diaryId is NULL)", user.getId()))
                .setDirection("DESC")
                .setOrderBy("createDate");
        List<Diary> array = DatabaseManager.getInstance().queryTable("LocalDiary", query);
        if (array == null || array.isEmpty()) return;
        for (Diary diary : array) {
            // A status 6 reply earlier in this loop stops the loop here, so the remaining diaries
            // wait for a later run.
            if (rateLimited) break;
            if (TextUtils.isEmpty(diary.getLocalId())) {
                diary.setLocalId(ApiClient.newSerialNo01(user.getId()));
                DatabaseManager.getInstance().updateColumn(diary.getClass(), "localId", diary.getLocalId(), String.format("localDiaryId='%s'", diary.getLocalDiaryId()));
                // Unlike syncDiaries, this also sets fromType "1" on the diary's media rows.
                DatabaseManager.getInstance().updateTwoColumns(MediaChildren.class, "newLocalDiaryId", diary.getLocalId(), "fromType", "1", String.format("localDiaryId='%s'", diary.getLocalDiaryId()));
            }

            String requestBody = AesEncryptor.encrypt(buildAddDiaryBody(diary));
            String signature = SignatureUtils.buildSignature(user.getId(), user.getId());
            Response<ResultBean<String>> call = ApiClient.submitDiaryList(requestBody, signature);
            ResultBean<String> resultBean = call.body();
            // A missing body aborts the task, and the error shows the Retrofit response.
            if (resultBean == null) {
                aborted = true;
                view.showError("添加日记异常：" + call);
                return;
            }
            if (resultBean.isSuccess()) {
                String deDateString = AesCipher.decrypt(resultBean.getResult());
                AddDiaryResult addDiaryResult = JsonUtils.fromJsonClass(deDateString, AddDiaryResult.class);
                // A zero diaryId aborts the task, because no row could be linked to the server
                // record.
                if (addDiaryResult == null || addDiaryResult
                        .getDiaryId() == 0) {
                    aborted = true;
                    view.showError("添加日记解析异常");
                    return;
                } else if (TextUtils.isEmpty(diary.getLocalId())) {
                    continue;
                }
                addDiaryResult.setAdd(true);
                AppSettings.getInstance().setUserStartCount(addDiaryResult.getStarCount());
                DensityUtils.runAsync(() -> postAddResult(addDiaryResult));
                DatabaseManager.getInstance()
                        .updateTableColumn("DiaryCreateDate", "diaryId"
                                , addDiaryResult.getDiaryId(), String.format("localId='%s'", diary.getLocalId()));
                DatabaseManager.getInstance()
                        .updateTableTwoColumns("MediaLocal", "diaryId"
                                , addDiaryResult.getDiaryId(), "newDiaryId"
                                , addDiaryResult.getDiaryId(), String.format("localDiaryId='%s'", diary.getLocalDiaryId()));
                DatabaseManager.getInstance()
                        .updateTableColumn("LocalDiary", "diaryId"
                                , addDiaryResult.getDiaryId(), String.format("localId='%s'", diary.getLocalId()));
                FreshQuery<Diary> query1 = new DiaryQuery();
                query1.setWhere(String.format("localId='%s'", diary.getLocalId()));
                Diary saveDraft = DatabaseManager.getInstance().queryOne(query1);
                // Status 1 is set only if the stored lastUpdateDate, compared as strings, is not
                // later than the one that was sent. A newer edit leaves the diary pending.
                if (saveDraft != null && saveDraft.getLastUpdateDate().compareTo(diary.getLastUpdateDate()) <= 0) {
                    DatabaseManager.getInstance().updateTableTwoColumns("LocalDiary", "status", 1, "diaryId"
                            , String.valueOf(addDiaryResult.getDiaryId()), String.format("localId='%s'", diary.getLocalId()));
                }
                // A successful add lifts any rate limit still recorded.
                rateLimited = false;
            } else if (resultBean.getStatus() == 6) {
                // Any other failure status leaves the diary pending without aborting the task.
                rateLimited = true;
                lastRateLimitTime = Calendar.getInstance();
                view.showRateLimitMessage(resultBean.getMessage());
            }
        }
    }
}
