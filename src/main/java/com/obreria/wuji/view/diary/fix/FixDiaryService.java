/*
 * Runs a background FixDiaryPresenter for the DiaryDetail passed in the start intent and stops
 * itself when the presenter finishes or fails. A static running flag lets only one repair run at a
 * time.
 */
package com.obreria.wuji.view.diary.fix;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;

import app.util.AppSettings;
import com.obreria.wuji.model.DiaryDetail;
import com.obreria.wuji.model.UserInfo;

public class FixDiaryService extends Service implements FixDiaryContract.Listener {
    /**
     * Set when a repair starts and cleared in onDestroy; other start commands are ignored while it
     * is true.
     */
    public static boolean running = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start while a repair is active is passed to the superclass without touching the
        // current run.
        if (running) return super.onStartCommand(intent, flags, startId);
        if (intent != null && intent.getExtras() != null) {
            DiaryDetail diaryDetail = (DiaryDetail) intent.getSerializableExtra("diary_detail");
            if (diaryDetail != null) {
                // The flag is set before the presenter starts, so a start arriving during the run
                // is ignored.
                running = true;
                UserInfo userInfo = AppSettings.getInstance().getUser();
                FixDiaryPresenter fixDiaryPresenter = new FixDiaryPresenter(this, diaryDetail, userInfo);
                fixDiaryPresenter.start();
                fixDiaryPresenter.fixDiary();
            } else {
                // A missing diary_detail extra or missing extras stop the service at once, and the
                // running flag stays false.
                stopSelf();
            }
        } else {
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStateChanged(FixDiaryContract.State state) {
    }

    /**
     * Both outcomes stop the service, and onDestroy then clears the running flag.
     */
    @Override
    public void onFinished() {
        stopSelf();
    }

    @Override
    public void onFailed() {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }
}
