/*
 * Rebuilds media records for the current user's diaries from files left in the image_cache and
 * video_cache folders of the app's files directory. onHandleIntent runs on the IntentService
 * worker thread and handles images first, then videos. For each diary it reads the first 12
 * characters of lastUpdateDate as a number and checks every cached file against it. A file whose
 * first 12 characters parse to the same number, and whose name is not yet recorded in MediaLocal,
 * gets a new MediaChildren row (type 1 for images, 2 for videos). Any exception ends the rest of
 * that run.
 */
package com.obreria.wuji.view.main;

import android.app.IntentService;
import android.content.Intent;

import account.UserSession;

import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.model.UserInfo;

import com.obreria.wuji.fresh.DatabaseManager;

import java.io.File;
import java.util.List;

/**
 * Marked deprecated but still runnable; nothing in this class schedules it.
 */
@Deprecated
public class RecoverImageService extends IntentService {

    public RecoverImageService() {
        super("RecoverImageService");
    }

    private String getImageCacheDir() {
        String dir = String.format("%s/image_cache/",
                WuJiApplication.getInstance().getFilesDir().getPath());
        return dir;
    }

    private String getVideoCacheDir() {
        String dir = String.format("%s/video_cache/",
                WuJiApplication.getInstance().getFilesDir().getPath());
        return dir;
    }

    private void recoverImages(Diary diary, UserInfo user, long updateDate) {
        String dir = getImageCacheDir();
        File root = new File(dir);
        if(!root.exists())
            return;

        File[] files = root.listFiles();
        // An empty folder ends the scan for this diary only; the same folder is listed again for
        // each diary.
        if(files.length == 0)
            return;

        // Every file in the folder is tried against this diary, so one file can only be attached
        // to the first diary whose date prefix matches before its name is recorded.
        for(File file : files) {
            insertImageRecord(file, diary, user, updateDate);
        }
    }

    private void recoverVideos(Diary diary, UserInfo user, long updateDate) {
        String dir = getVideoCacheDir();
        File root = new File(dir);
        if(!root.exists())
            return;

        File[] files = root.listFiles();
        if(files.length == 0)
            return;

        for(File file : files) {
            insertVideoRecord(file, diary, user, updateDate);
        }
    }

    private void insertImageRecord(File file, Diary diary, UserInfo user, long updateDate) {
        String fileName = file.getName();
        // Matching is by file name alone, so a file already recorded for any diary is skipped
        // here.
        boolean recovered = DatabaseManager.getInstance().exists("MediaLocal", String.format("fileName='%s'", fileName));
        if(recovered) {
            return;
        }
        // The first 12 characters of the name must match the diary's last update date
        long checkDate = 0;
        try {
            checkDate = Long.parseLong(fileName.substring(0, 12));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Zero covers names shorter than 12 characters and names whose prefix is not numeric,
        // since both make the parse throw and leave checkDate at 0. For example,
        // "123456789012_a.jpg" gives 123456789012.
        if(checkDate == 0)
            return;

        if(checkDate != updateDate) {
            return;
        }

        MediaChildren media = new MediaChildren();
        // The image record keeps the old diary id along with the new server and local ids.
        media.setDiaryId(diary.getOldId());
        media.setNewDiaryId(diary.getDiaryId());
        media.setNewLocalDiaryId(diary.getLocalId());
        media.setUserId(user.getId());
        media.setFileName(fileName);
        media.setMediaType(1);
        media.setUrl(getImageCacheDir() + fileName);
        media.setLocalDiaryId(diary.getLocalDiaryId());
        media.setIsCheckUrl("1");

        DatabaseManager.getInstance().insert(media);
    }

    private void insertVideoRecord(File file, Diary diary, UserInfo user, long updateDate) {
        String fileName = file.getName();
        boolean recovered = DatabaseManager.getInstance().exists("MediaLocal", String.format("fileName='%s'", fileName));
        if(recovered) {
            return;
        }
        // The first 12 characters of the name must match the diary's last update date
        long checkDate = 0;
        try {
            checkDate = Long.parseLong(fileName.substring(0, 12));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        if(checkDate == 0)
            return;

        if(checkDate != updateDate) {
            return;
        }

        MediaChildren media = new MediaChildren();
        media.setDiaryId(diary.getDiaryId());
        media.setUserId(user.getId());
        media.setFileName(fileName);
        media.setMediaType(2);
        media.setUrl(getVideoCacheDir() + fileName);
        media.setLocalDiaryId(diary.getLocalDiaryId());
        media.setIsCheckUrl("1");

        DatabaseManager.getInstance().insert(media);
    }

    /**
     * Returns true for every user, so the eligibility checks in the callers never stop recovery.
     */
    private boolean isEligible(UserInfo user) {
        return true;
    }

    private void recoverImagesForUser(UserInfo user) {
        boolean canRecover = isEligible(user);
        if(!canRecover)
            return;

        List<Diary> diaries = DatabaseManager.getInstance().queryList(Diary.class, String.format("userId='%s'", user.getId()));
        if(diaries == null || diaries.size() == 0)
            return;

        for(Diary diary : diaries) {
            // A lastUpdateDate shorter than 12 characters or not numeric throws here; the
            // exception ends the whole run in onHandleIntent, including the video pass.
            long date = Long.parseLong(diary.getLastUpdateDate().substring(0, 12));
            recoverImages(diary, user, date);
        }
    }

    private void recoverVideosForUser(UserInfo user) {
        boolean canRecover = isEligible(user);
        if(!canRecover)
            return;

        List<Diary> diaries = DatabaseManager.getInstance().queryList(Diary.class, String.format("userId='%s'", user.getId()));
        if(diaries == null || diaries.size() == 0)
            return;

        for(Diary diary : diaries) {
            long date = Long.parseLong(diary.getLastUpdateDate().substring(0, 12));
            recoverVideos(diary, user, date);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Without a logged-in user there is nothing to match, so the intent is dropped.
        UserInfo user = UserSession.getCurrentUser();
        if(user == null)
            return;

        try {
            recoverImagesForUser(user);
            recoverVideosForUser(user);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
