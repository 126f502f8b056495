/*
 * Runs one background upload of diary media through UploadPresenter and reports the result with
 * toasts. The two startUpload overloads both wrap their input in a MediaListBean, put it in the
 * intent under "mediaAArBean" and start the service. onStartCommand reads that list back, builds a
 * presenter with the current user, calls init and then upload, and sets the static uploading flag.
 * The success and failure callbacks each toast and call stopSelf, and onDestroy clears the flag,
 * so a new upload can only start after the previous one has finished.
 */
package com.obreria.wuji.view.diary.write.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import androidx.annotation.Nullable;

import app.util.AppSettings;
import util.ToastUtils;
import com.obreria.wuji.model.AddDiary;
import com.obreria.wuji.model.MediaAArBean;
import com.obreria.wuji.model.MediaListBean;
import com.obreria.wuji.view.FixSerService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WriteUploadService extends Service implements UploadContract.UploadView {
    /**
     * Static, so every start command sees it: true from the moment an upload begins until
     * onDestroy, and while true any new start only shows a toast.
     */
    public static boolean uploading;

    public static void startUpload(Context context, MediaListBean listBean) {

        // A null bean, a null list or a list of size 0 starts nothing, so the service never runs
        // with empty input.
        if (listBean != null && listBean.getBeanList() != null && listBean.getBeanList().size() != 0) {
            if (FixSerService.running) {
                return;
            }
            Bundle bundle = new Bundle();
            // The key must match the one onStartCommand reads, or the service finds no list and
            // stops itself.
            bundle.putSerializable("mediaAArBean", listBean);
            Intent intent = new Intent(context, WriteUploadService.class);
            intent.putExtras(bundle);
            context.startService(intent);
        }
    }

    /**
     * Wraps the single bean in a one-element list so that onStartCommand only ever has to handle
     * MediaListBean.
     */
    public static void startUpload(Context context, MediaAArBean mediaAArBean) {

        if (mediaAArBean == null || mediaAArBean.getMediaAAr() == null || mediaAArBean.getMediaAAr().size() == 0) {
            return;
        }
        if (FixSerService.running) {
            return;
        }
        Bundle bundle = new Bundle();
        List<MediaAArBean> list = new ArrayList<>();
        list.add(mediaAArBean);
        MediaListBean listBean = new MediaListBean();
        listBean.setBeanList(list);
        bundle.putSerializable("mediaAArBean", listBean);
        Intent intent = new Intent(context, WriteUploadService.class);
        intent.putExtras(bundle);
        context.startService(intent);

    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A rejected start doesn't call stopSelf, so the running upload keeps the service alive
        // and its own callback stops it later.
        if (uploading) {
            ToastUtils.show(getApplicationContext(), "当前有任务正在上传，请等待当前后台上传完毕。");
            return super.onStartCommand(intent, flags, startId);
        }
        if (intent != null && intent.getExtras() != null) {
            MediaListBean listBean = (MediaListBean) intent.getExtras().getSerializable("mediaAArBean");
            // A missing or empty list stops the service at once, since no presenter callback would
            // ever stop it.
            if (listBean == null) {
                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }
            if (listBean.getBeanList() == null || listBean.getBeanList().size() == 0) {
                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }
            // init runs before upload, and the user is read from AppSettings at start time.
            UploadPresenter presenter = new UploadPresenter(this, listBean, AppSettings.getInstance().getUser());
            presenter.init();
            presenter.upload();
            uploading = true;

        } else {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Intermediate progress states are ignored; only the final success or failure has an effect.
     */
    @Override
    public void onUploadChanged(UploadContract.UploadState state) {

    }

    @Override
    public void onUploadSuccess() {
        ToastUtils.show(getApplicationContext(), "日记图片备份成功");
        // Posting AddDiary lets EventBus subscribers refresh after a successful backup.
        EventBus.getDefault().post(new AddDiary());
        stopSelf();
    }

    @Override
    public void onUploadFailure() {
        ToastUtils.show(getApplicationContext(), "日记图片备份失败");
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both outcome callbacks call stopSelf, so the flag is cleared after either success or
        // failure.
        uploading = false;
    }
}
