package com.obreria.wuji.view;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;

import com.a.a.b_2;
import app.util.SerializeUtils;
import com.obreria.wuji.api.DiaryApi;
import app.util.AppSettings;
import app.util.FileUtils;
import com.obreria.wuji.util.UserUtil;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.MediaAArBean;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds the serialized media caches for the current user from on-disk image folders; work runs
 * on the IntentService worker thread.
 */
public class FixSerService extends IntentService {

    /**
     * Set while a run is in progress and cleared in onDestroy; startIfNeeded checks it to avoid
     * queuing a second run.
     */
    public static boolean running = false;

    /**
     * Starts only when a previous run left the pending flag set or the user's cache still needs
     * fixing.
     */
    public static void startIfNeeded(Context context) {
        if (!running && (!AppSettings.getInstance().hasFixedMedia() || UserUtil.needsCacheFix(AppSettings.getInstance().getUser()))) {
            Intent i = new Intent(context, FixSerService.class);
            context.startService(i);
        }
    }

    public FixSerService() {
        super("FixSerService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        running = true;
        runSync();
    }

    /**
     * Order matters: stale image folders are removed before ser_cache is rebuilt from them. The
     * pending flag is cleared only if all three steps finish; with no user, or on any exception,
     * it stays set for a later run.
     */
    private void runSync() {
        UserInfo info = AppSettings.getInstance().getUser();
        if (info != null) {
            try {
                cleanImageCache(info);
                uploadImageCache(info);
                uploadLocalDiaryCache(info);
                AppSettings.getInstance().markMediaFixed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清腾缓存
     */
    private void cleanImageCache(UserInfo info) throws IOException {
        // Nothing is deleted when the diary request returns null; an empty or missing diary list
        // deletes the whole image_cache folder.
        File file = new File(String.format("%s/%s/%s/", getApplication().getFilesDir(), info.getId(), "image_cache"));
        if (file.exists()) {
            b_2<ResultBean<List<Diary>>> response = DiaryApi.getUserDiaries(info.getId());
            if (response != null) {
                List<Diary> diaries = response.b().getResult();
                if (diaries != null && diaries.size() != 0) {
                    File[] files = file.listFiles();
                    for (File f : files) {
                        try {
                            // Folders are named by diary id; a name that is not an integer throws
                            // and that entry is deleted.
                            int id = Integer.parseInt(f.getName());
                            Diary diary = new Diary();
                            diary.setId(id);
                            // Matching uses Diary.equals against an instance that carries only the
                            // id.
                            if (!diaries.contains(diary))
                                f.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                            f.delete();
                        }
                    }
                } else {
                    FileUtils.deleteFile(file.getPath());
                }
            }

        }
    }

    private void uploadImageCache(UserInfo info) {
        File file = new File(String.format("%s/%s/%s/", getApplication().getFilesDir(), info.getId(), "image_cache"));
        String filepath = String.format("%s/%s/%s/", getApplication().getFilesDir(), info.getId(), "ser_cache");
        // ser_cache is wiped and recreated so entries for diaries no longer in image_cache do not
        // survive.
        FileUtils.deleteFile(filepath);
        file = new File(filepath);
        if (!file.exists())
            file.mkdirs();
        file = new File(String.format("%s/%s/%s/", getApplication().getFilesDir(), info.getId(), "image_cache"));
        if (file.exists() && file.isDirectory()) {
            File[] arrFile = file.listFiles();
            for (File f : arrFile) {
                // Not caught here: a non-numeric name ends the whole run through runSync's catch.
                int diaryId = Integer.parseInt(f.getName());
                MediaAArBean bean = new MediaAArBean();
                bean.setDiaryId(diaryId);
                bean.setMediaType(1);
                List<String> list = new ArrayList<String>();
                File picture = new File(f.getPath() + "/");
                for (File file1 : picture.listFiles()) {
                    list.add(file1.getPath());
                }
                bean.setMediaAAr(list);
                filepath = String.format("%s/%s/%s/", getApplication().getFilesDir(), info.getId(), "ser_cache");
                FileUtils.deleteFile(filepath + diaryId);
                // For user 7 and diary 42 this writes <filesDir>/7/ser_cache/42, listing every
                // file path under image_cache/42.
                SerializeUtils.writeObject(bean, filepath + diaryId);
            }
        }
    }

    private void uploadLocalDiaryCache(UserInfo info) {
        String path = String.format("%s/%s/%s/", getApplication().getFilesDir(), info.getId(), "user_local_diary_cache");
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            File[] tempiFileArray = file.listFiles();
            String temPath;
            String sCachePath;
            String imgPath;
            for (File tempi : tempiFileArray) {
                File tempfile;
                // Only entries with a 1314 subfolder are processed; the bean lists the files in
                // 1314/img and is written to 1314/ser/1314.
                temPath = tempi.getPath() + "/1314";
                tempfile = new File(temPath);
                if (tempfile.exists()) {
                    sCachePath = temPath + "/ser/1314";
                    imgPath = temPath + "/img";
                    tempfile = new File(imgPath);
                    File[] imgTempArray = tempfile.listFiles();
                    MediaAArBean bean = new MediaAArBean();
                    bean.setMediaType(1);
                    List<String> list = new ArrayList<>();
                    for (File f : imgTempArray) {
                        list.add(f.getPath());
                    }
                    bean.setMediaAAr(list);
                    FileUtils.deleteFile(sCachePath);
                    SerializeUtils.writeObject(bean, sCachePath);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
    }
}
