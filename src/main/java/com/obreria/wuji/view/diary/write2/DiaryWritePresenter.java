/*
 * Backs the diary writing screen: it restores or creates a draft Diary, keeps the chosen date as
 * year, month, day, hour and minute fields plus a display string, and on save writes the diary,
 * its images and its videos to the local database. saveDiaryAsync runs saveDiary on an io thread
 * and reports back to the WriteCallback and the EventBus on the main thread. The saving flag is
 * shared state: once set, draft text caching, media file deletion and repeat saves are skipped,
 * and only a failed save clears it again. loadDraft should run before saving so the diary has its
 * local ids and dateText is filled.
 */
package com.obreria.wuji.view.diary.write2;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.DiaryCreateDate;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.LetterPager;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.model.Weather;
import com.obreria.wuji.view.sync.SyncProgress;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import account.ApiClient;
import account.UserSession;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

import com.obreria.wuji.fresh.DatabaseManager;


import util.AnalyticsUtils;
import app.util.AppSettings;
import app.util.AssetReader;
import app.util.CacheManager;
import app.util.CachePaths;
import app.util.DateUtil;
import app.util.FileUtils;
import app.util.VipUtils;

class DiaryWritePresenter {

    /**
     * Screen callback that receives a success or failure string resource id after a save.
     */
    private final WriteCallback view;
    private int mode;
    private Diary diary;
    /**
     * User snapshot taken at construction; media and diary counters are raised on it and then
     * stored through AppSettings.
     */
    final UserInfo user;
    private boolean draftLoaded;
    /**
     * Set when a save starts or the draft is marked saved; it blocks repeat saves, draft caching
     * and deletion of media that the saved diary now points to.
     */
    private boolean saving = false;

    /**
     * Holds the display form yyyy/MM/dd HH:mm after updateDateText; setCreateDate can also put a
     * compact date here for loadDraft to parse.
     */
    String dateText;
    int year;
    int month;
    int day;
    int hour;
    int minute;

    DiaryWritePresenter(WriteCallback view, int mode) {
        this.view = view;
        this.user = UserSession.getCurrentUser();
        this.diary = new Diary();
        this.mode = mode;
    }

    /**
     * Compresses each selected image with Luban, copies the result into image_cache under a name
     * built from the user id, and records it as image media of the current diary. Only images
     * whose source path exists are copied and recorded, but the user's media count is raised by
     * the full list size.
     */
    private void copyImagesToCache(List<String> selectImages) {
        // Android 10 and later: images go through an intermediate compressed copy first
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            compressImages(selectImages);
            return;
        }

        if (selectImages != null && !selectImages.isEmpty()) {
            user.setUserMediaCount(user.getUserMediaCount() + selectImages.size());

            String imagePath = String.format("%s/image_cache", WuJiApplication.getInstance().getFilesDir()
                    .getPath());

            File imagesDir = new File(imagePath);
            if (!imagesDir.exists()) {
                imagesDir.mkdirs();
            }

            try {
                for (String nowSelectImage : selectImages) {
                    // Takes the part after the last slash as the base name; a path with no slash
                    // is used whole, because lastIndexOf returns -1.
                    String imageName = nowSelectImage.substring(nowSelectImage.lastIndexOf("/") + 1);
                    String destImageName = CachePaths.buildImageFileName(user.getId(), imageName);
                    String nowCopyFilePath = imagePath + "/" + destImageName;
                    if (CachePaths.fileExists(nowSelectImage)) {

                        // ignoreBy(1) sets the size below which Luban leaves a file uncompressed
                        // to 1 KB. get() compresses synchronously, so this must stay off the main
                        // thread.
                        FileUtils.copyFile(Luban.with(WuJiApplication.getInstance()).load(nowSelectImage).ignoreBy(1)
                                .get().get(0).getPath(), nowCopyFilePath);

                        addImageRecord(diary.getLocalDiaryId(), nowCopyFilePath, destImageName, user.getId());
                    }
                }
            } catch (Exception e) {
                // Failures are rethrown unchecked, so the save observable ends in onError and the
                // saving flag is reset.
                e.printStackTrace();
                throw new RuntimeException(e);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
            }
        }
    }

    /**
     * Copies every selected source into diary_compress_cache as a UUID-named .jpg through
     * FileUtils.copyToFile. It then runs the same compress, copy and record steps on those copies,
     * using one shared Luban builder.
     */
    private void compressImages(List<String> selectImages) {
        if (selectImages == null || selectImages.isEmpty()) {
            return;
        }

        String cacheDatePath = String.format("%s%s",
                WuJiApplication.getInstance().getFilesDir(),
                "/diary_compress_cache/");
        File file = new File(cacheDatePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        List<String> mediaList2 = new ArrayList<>();
        System.currentTimeMillis();
        for (String mediaPath : selectImages) {
            // Random names keep copies of different sources apart even when the originals share a
            // base name.
            String cacheFile = cacheDatePath + UUID.randomUUID().toString() + ".jpg";
            FileUtils.copyToFile(WuJiApplication.getInstance(), mediaPath, cacheFile);
            mediaList2.add(cacheFile);
        }

        // Counted from the selected list, not from how many copies or compressions succeed.
        user.setUserMediaCount(user.getUserMediaCount() + selectImages.size());

        String imagePath = String.format("%s/image_cache", WuJiApplication.getInstance().getFilesDir()
                .getPath());

        File imagesDir = new File(imagePath);
        if (!imagesDir.exists()) {
            imagesDir.mkdirs();
        }

        System.currentTimeMillis();
        try {
            Luban.Builder builder = Luban.with(WuJiApplication.getInstance());
            for (String nowSelectImage : mediaList2) {

                String imageName = nowSelectImage.substring(nowSelectImage.lastIndexOf("/") + 1);
                String destImageName = CachePaths.buildImageFileName(user.getId(), imageName);
                String nowCopyFilePath = imagePath + "/" + destImageName;
                if (CachePaths.fileExists(nowSelectImage)) {

                    FileUtils.copyFile(builder.load(nowSelectImage).ignoreBy(1)
                            .get().get(0).getPath(), nowCopyFilePath);

                    addImageRecord(diary.getLocalDiaryId(), nowCopyFilePath, destImageName, user.getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        }
    }

    /**
     * Classifies the chosen day against today by comparing zero-padded yyyyMMdd strings. With
     * four-digit years both strings have the same length, so string order matches calendar order.
     * Example: a chosen day of 4 against today's 5 in the same month gives r > 0 and the past tag.
     */
    private String getDateTag() {
        Calendar c = Calendar.getInstance();
        int nowYear = c.get(Calendar.YEAR);
        int nowMonth = c.get(Calendar.MONTH) + 1;
        int nowDay = c.get(Calendar.DATE);

        int r = (nowYear + padTwoDigits(nowMonth) + padTwoDigits(nowDay)).compareTo(year + padTwoDigits(month) + padTwoDigits(day));

        if (r == 0) {
            return "现在";
        }

        if (r > 0) {
            return "过去";
        }

        return "未来";
    }

    /**
     * Builds an image MediaChildren (media type 1, upload type 0, from type 1) tied to both the
     * diary's localDiaryId and its localId, and inserts it. The local media id is the destination
     * name up to its first dot, so a name x.jpg gives x.
     */
    private void addImageRecord(String localId, String nowCopyFilePath, String destImageName, int userId) {
        MediaChildren imageMedia = new MediaChildren();

        imageMedia.setIsCheckUrl("1");
        imageMedia.setMediaType(1);
        imageMedia.setUrl(nowCopyFilePath);
        imageMedia.setFileName(destImageName);
        imageMedia.setUserId(userId);
        imageMedia.setUpLoadType(0);
        imageMedia.setLocalDiaryId(localId);
        imageMedia.setNewLocalDiaryId(diary.getLocalId());
        imageMedia.setDiaryId(0);
        imageMedia.setNewDiaryId(diary.getDiaryId());
        imageMedia.setFromType(1);
        imageMedia.setLocalMediaId(destImageName.split("\\.")[0]);

        DatabaseManager.getInstance().insert(imageMedia);
    }

    /**
     * Renames each picked video file in place to a user-scoped name and inserts it as media type 2
     * of this diary. The MediaChildren objects passed in are changed in place.
     */
    private void addVideoRecords(String localId, List<MediaChildren> selectVideos, UserInfo user) {
        for (MediaChildren video : selectVideos) {
            video.setIsCheckUrl("1");

            String destVideoName = CachePaths.buildImageFileName(user.getId(), video.getUrl());
            File oldFile = new File(video.getUrl());
            File newFile = new File(oldFile.getParent() + "/" + destVideoName);
            oldFile.renameTo(newFile);

            video.setMediaType(2);
            video.setUrl(newFile.getPath());
            video.setFileName(destVideoName);
            video.setUserId(user.getId());
            video.setVideoThumbnail(video.getVideoThumbnail());
            video.setUpLoadType(0);
            video.setLocalDiaryId(localId);
            video.setNewLocalDiaryId(diary.getLocalId());
            video.setFromType(1);
            video.setLocalMediaId(destVideoName.split("\\.")[0]);
            DatabaseManager.getInstance().insert(video);
        }
    }

    /**
     * Runs on an io thread. It upserts the diary, stores its media, clears the draft, raises the
     * user counters, records a DiaryCreateDate and sends analytics events, then signals success
     * through the emitter.
     */
    private void saveDiary(String content,
                           List<String> selectImages,
                           List<MediaChildren> videoList,
                           ObservableEmitter<String> emitter) {

        app.core.CacheManager.resetCache();

        diary.setContent(content);

        // Strips the separators from the display date, so yyyy/MM/dd HH:mm becomes yyyyMMddHHmm,
        // and appends the current second to form the create date; the weekday is derived from that
        // value.
        String cDateStr = dateText;
        cDateStr = cDateStr.replace("/", "");
        cDateStr = cDateStr.replace(" ", "");
        cDateStr = cDateStr.replace(":", "");
        diary.setCreateDate(cDateStr + DateUtil.currentSecond());
        diary.setWeekday(DateUtil.dayOfWeekOf(diary.getCreateDate()));
        diary.setUserId(user.getId());
        diary.setLastUpdateDate(DateUtil.nowCompact());

        // Texts of ten characters or fewer are stored with isPassBy 0.
        if (content.length() <= 10) {
            diary.setIsPassBy(0);
        }

        // Updates the row when one with this localDiaryId exists, otherwise inserts one. loadDraft
        // fixes the id once, so a retry after a failed save updates the same row.
        if (DatabaseManager.getInstance().exists("LocalDiary", String.format("localDiaryId='%s'",
                diary.getLocalDiaryId()))) {
            DatabaseManager.getInstance().update(diary, "localDiaryId=?",
                    diary.getLocalDiaryId());
        } else {
            DatabaseManager.getInstance().insert(diary);
        }

        // Media is written after the diary row and is tied to its localDiaryId and localId.
        copyImagesToCache(selectImages);

        if (videoList != null && !videoList.isEmpty()) {
            user.setUserMediaCount(user.getUserMediaCount() + videoList.size());
            addVideoRecords(diary.getLocalDiaryId(), videoList, user);
        }

        // Drops the cached draft diary and the wu_ji text file once the diary is stored, so
        // neither is kept as a draft.
        CacheManager.clearDiaryCache();
        FileUtils.deleteFile(CacheManager.getWriteCacheDirPath() + "/wu_ji");

        saving = true;

        // Takes isPublic from the current session user when one exists; this value chooses the
        // stranger analytics branch below.
        if (UserSession.getCurrentUser() != null) {
            user.setIsPublic(UserSession.getCurrentUser().getIsPublic());
        }
        user.setUserDiaryCount(user.getUserDiaryCount() + 1);
        AppSettings.getInstance().setUser(user);


        DiaryCreateDate diaryCreateDate = new DiaryCreateDate();
        diaryCreateDate.setCreateDate(diary.getCreateDate());
        diaryCreateDate.setLocalDiaryId(diary.getLocalDiaryId());
        DatabaseManager.getInstance().insert(diaryCreateDate);

        String backgroundUrl = diary.getBackgroundUrl();
        // An empty or "None" background is reported to analytics as the none value; otherwise the
        // file name is reported.
        if (!TextUtils.isEmpty(backgroundUrl) && !"None".equals(backgroundUrl)) {
            List<LetterPager> pagerList = DatabaseManager.getInstance().queryAll(LetterPager.class);
            if (pagerList != null && !pagerList.isEmpty()) {
                for (LetterPager pager : pagerList) {
                    if (pager.getFileName().equals(backgroundUrl)) {
                        backgroundUrl = pager.getFileName();
                        break;
                    }
                }
            }
        } else {
            backgroundUrl = "无";
        }

        // weather.json is parsed here only to look up analytics labels.
        Type weatherList = new TypeToken<List<Weather>>() {
        }.getType();
        List<Weather> weather = new Gson().fromJson(AssetReader.getInstance().readAsset("weather.json"),
                weatherList);

        AnalyticsUtils.onEvent(WuJiApplication.getInstance(), "create_diary_class",
                diary.getCategoryId() <= 0 ? "无" : "有");
        AnalyticsUtils.onEvent(WuJiApplication.getInstance(), "create_diary_paper", backgroundUrl);
        int imgCount = selectImages != null ? selectImages.size() : 0;
        AnalyticsUtils.onEvent(WuJiApplication.getInstance(), "create_diary_photo", String.valueOf(imgCount));
        int videoCount = videoList != null ? videoList.size() : 0;
        AnalyticsUtils.onEvent(WuJiApplication.getInstance(), "create_diary_video", String.valueOf(videoCount));
        AnalyticsUtils.onEvent(WuJiApplication.getInstance(), "create_diary_date", getDateTag());
        AnalyticsUtils.onEvent(WuJiApplication.getInstance(), "create_diary_word", wordCountRange(content.length()));

        // For public users this reports private versus passer-by; otherwise it reports whether the
        // passer-by option is shown in settings.
        if (user.getIsPublic() == 1) {
            AnalyticsUtils.onEvent(WuJiApplication.getInstance(), "create_diary_stranger",
                    diary.getIsPassBy() == 0 ? "私密日记" : "过客日记");
        } else {
            if (AppSettings.getInstance().isShowPasser()) {
                AnalyticsUtils.onEvent(WuJiApplication.getInstance(), "create_diary_stranger", "未开启同步至过客");
            } else {
                AnalyticsUtils.onEvent(WuJiApplication.getInstance(), "create_diary_stranger", "未开启过客");
            }

        }

        // Weather is a 1-based index into the weather.json list. For example, weather 3 reports
        // the third entry's label, and 0 or a value beyond the list is skipped.
        if (diary.getWeather() > 0 && diary.getWeather() <= weather.size()) {
            AnalyticsUtils.onEvent(WuJiApplication.getInstance(), "create_diary_weather",
                    weather.get(diary.getWeather() - 1).getWeather());
        }
        // Passer-by diaries report the same metrics again under stranger event names.
        if (diary.getIsPassBy() == 1) {
            AnalyticsUtils.onEvent(WuJiApplication.getInstance(), "create_stranger_class",
                    diary.getCategoryId() > 0 ? "有" : "无");
            AnalyticsUtils.onEvent(WuJiApplication.getInstance(), "create_stranger_word", wordCountRange(content.length()));
            AnalyticsUtils.onEvent(WuJiApplication.getInstance(), "create_stranger_paper", backgroundUrl);
            AnalyticsUtils.onEvent(WuJiApplication.getInstance(), "create_stranger_photo", String.valueOf(imgCount));
            AnalyticsUtils.onEvent(WuJiApplication.getInstance(), "create_stranger_video", String.valueOf(videoCount));
            AnalyticsUtils.onEvent(WuJiApplication.getInstance(), "create_stranger_date", getDateTag());
            if (diary.getWeather() > 0 && diary.getWeather() <= weather.size()) {
                AnalyticsUtils.onEvent(WuJiApplication.getInstance(), "create_stranger_weather",
                        weather.get(diary.getWeather() - 1).getWeather());
            }
        }

        // This is the only emission and onComplete is never called, so the observer reacts in
        // onNext.
        emitter.onNext("");
    }

    /**
     * Marks the draft as done without saving it here: later draft caching and media deletion are
     * blocked, and the cached draft is dropped.
     */
    public void markDraftSaved() {
        saving = true;
        CacheManager.clearDiaryCache();
        FileUtils.deleteFile(CacheManager.getWriteCacheDirPath() + "/wu_ji");
    }

    /**
     * Deletes each media file and its video thumbnail. Nothing is deleted once a save has started,
     * because the stored diary rows refer to those files.
     */
    public void deleteMediaFiles(List<MediaChildren> resultMedias) {
        if (resultMedias == null || resultMedias.isEmpty()) {
            return;
        }

        if (saving) {
            return;
        }

        for (MediaChildren mediaChildren : resultMedias) {
            FileUtils.deleteFile(mediaChildren.getUrl());
            FileUtils.deleteFile(mediaChildren.getVideoThumbnail());
        }
    }

    /**
     * Ignores empty text and any call made while a save is running. The flag is set before
     * subscribing, so a second tap during the io work is dropped.
     */
    public void saveDiaryAsync(String content,
                               List<String> selectImages,
                               List<MediaChildren> videoList) {

        if (TextUtils.isEmpty(content)) {
            return;
        }

        if (saving) {
            return;
        }

        saving = true;

        // saveDiary runs on the io scheduler and results arrive on the main thread, so the view
        // and the EventBus are only used from there.
        Observable.<String>create(e -> saveDiary(content, selectImages, videoList, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        // On success it shows the added message, broadcasts the saved diary and
                        // posts SyncProgress(0).
                        view.onItemSelected(R.string.write_diary_add_diary_success);
                        EventBus.getDefault().post(new Event(Event.ADD_DIARY_SUCCESS, diary));

                        EventBus.getDefault().post(new SyncProgress(0));

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onItemRemoved(R.string.write_diary_failed_to_add_diary);
                        saving = false;
                    }
                });
    }

    /**
     * Keeps the draft diary's text in the CacheManager add-diary cache.
     */
    public void updateDiaryContent(String content) {
        diary.setContent(content);
        CacheManager.saveAddDiaryAsync(diary);
    }

    /**
     * Writes the text to the wu_ji file in the write cache directory. This is skipped for empty
     * text, after a save has started, or when no cache directory path is available.
     */
    public void cacheDraftContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (saving) {
            return;
        }
        if (TextUtils.isEmpty(CacheManager.getWriteCacheDirPath())) {
            return;
        }
        FileUtils.writeFile(CacheManager.getWriteCacheDirPath() + "/wu_ji", content);
    }

    /**
     * Sets the create date on the diary and in dateText. loadDraft parses dateText as
     * yyyyMMddHHmmss when it is longer than 8 characters, else as yyyyMMdd, so this must be called
     * before loadDraft to take effect.
     */
    void setCreateDate(String date) {
        diary.setCreateDate(date);
        this.dateText = date;
    }

    /**
     * Resets every date field to the current time and rebuilds dateText.
     */
    void initDateNow() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        updateDateText();
    }

    /**
     * Restores the cached draft diary when one exists; otherwise it builds a new diary from the
     * cached text with default font settings. Either way a fresh 32-character localDiaryId is
     * assigned, while an existing localId is kept.
     */
    public void loadDraft() {
        Diary localDiary = CacheManager.loadAddDiary();
        String content = FileUtils.readFile(CacheManager.getWriteCacheDirPath() + "/wu_ji");
        if (localDiary != null) {
            draftLoaded = true;
            this.diary = localDiary;
        } else {
            diary = new Diary();
            diary.setBackgroundUrl("None");
            diary.setContent(content);
            diary.setUserId(user.getId());
            diary.setFontSize(16);
            diary.setFontColor("#323232");
            diary.setBackgroundUrl(null);
        }
        diary.setLocalDiaryId(UUID.randomUUID().toString().replaceAll("-", ""));

        if (TextUtils.isEmpty(diary.getLocalId())) {
            diary.setLocalId(ApiClient.newSerialNo01(user.getId()));
        }

        // Year, month and day come from dateText when it is set, otherwise from today. Hour and
        // minute always come from the current time, and dateText is then rebuilt in display form.
        Calendar calendar = Calendar.getInstance();
        if (dateText != null) {
            Date reqeustDate;
            String data = dateText;
            if (data.length() > 8) {
                reqeustDate = DateUtil.parseDate(data, "yyyyMMddHHmmss");
            } else {
                reqeustDate = DateUtil.parseDate(data, "yyyyMMdd");
            }
            year = DateUtil.formatDateToInt(reqeustDate, "yyyy");
            month = DateUtil.formatDateToInt(reqeustDate, "MM");
            day = DateUtil.formatDateToInt(reqeustDate, "dd");
        } else {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        updateDateText();
    }

    /**
     * Buckets text length for analytics with inclusive upper bounds; for example 140 gives 11-140
     * and 141 gives 141-400.
     */
    private String wordCountRange(int length) {
        if (length <= 10) {
            return "0-10";
        }
        if (length <= 140) {
            return "11-140";
        }
        if (length <= 400) {
            return "141-400";
        }
        if (length <= 800) {
            return "401-800";
        }
        if (length <= 2000) {
            return "801-2000";
        }
        return "2000以上";
    }

    /**
     * Left-pads single digits, so 7 gives 07; values of 10 and above are returned as they are.
     */
    private String padTwoDigits(int value) {
        return value >= 10 ? String.valueOf(value) : "0" + value;
    }

    public Diary getDiary() {
        return diary;
    }

    /**
     * saveDiary later strips the separators from this format to build the create date.
     */
    void updateDateText() {
        this.dateText = year + "/" + padTwoDigits(month) + "/" + padTwoDigits(day)
                + " "
                + padTwoDigits(hour) + ":" + padTwoDigits(minute);
    }

    public boolean isDraftLoaded() {
        return draftLoaded;
    }

    /**
     * Public sync is offered only to VIP users.
     */
    public boolean canSyncPublic() {
        return VipUtils.isVip(user);
    }

    public void setDraftLoaded(boolean b) {
        this.draftLoaded = b;
    }
}
