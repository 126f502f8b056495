/*
 * Runs a background upload that applies an edit to a diary entry. Callers use start, which wraps
 * the diary, plus a one-element media list when media is present, into a serializable bean sent as
 * an Intent extra. onStartCommand reads that bean and the current user, builds an UploadTask with
 * this service as its view, and runs prepare then upload. The task reports back through the three
 * callbacks, and a flag turns away a second start while one upload is running.
 */
package com.obreria.wuji.view.diary.update.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import androidx.annotation.Nullable;

import util.ToastUtils;
import app.util.AppSettings;
import com.obreria.wuji.model.AddDiaryBean;
import com.obreria.wuji.model.MediaAArBean;
import com.obreria.wuji.model.MediaAArUpdateBean;
import com.obreria.wuji.model.UpdateDiary;
import com.obreria.wuji.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UpdateService extends Service implements UploadContract.UploadView {

    /**
     * Set to true when a task begins and never cleared here; success and failure both call
     * stopSelf.
     */
    private boolean uploading;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs through startService.
        return null;
    }

    /**
     * 向服务开启组件传输参数
     *
     * @param context       上下文
     * @param mediaAArBean  上传的内容
     * @param updateDiary   修改的日记
     */
    public static void start(Context context, MediaAArBean mediaAArBean, UpdateDiary updateDiary) {
        Intent intent = new Intent(context, UpdateService.class);
        Bundle bundle = new Bundle();
        MediaAArUpdateBean updateBean = new MediaAArUpdateBean();
        // With null or empty media, the bean list stays unset and the task gets the diary alone.
        if (mediaAArBean.getMediaAAr() != null && mediaAArBean.getMediaAAr().size() != 0) {
            List<MediaAArBean> beans = new ArrayList<>();
            beans.add(mediaAArBean);

            updateBean.setBeanList(beans);
        }

        updateBean.setDiary(updateDiary);
        // This key must match the one read back in onStartCommand.
        bundle.putSerializable("mediaAArBean", updateBean);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!uploading) {
            if (intent != null && intent.getExtras() != null) {
                //用于传递的bundle信息
                Bundle bundle = intent.getExtras();
                // The Bundle returns the bean as Serializable, so it must be cast back to the
                // update bean.
                MediaAArUpdateBean bean = (MediaAArUpdateBean) bundle.getSerializable("mediaAArBean");
                //查询出当前用户的信息
                UserInfo userInfo = AppSettings.getInstance().getUser();
                UploadTask task = new UploadTask(UpdateService.this, userInfo, bean);
                //设置状态,上传文件工作正在进行中
                uploading = true;
                // Called before upload, following the order the task is given here.
                task.prepare();
                task.upload();
            } else {
                //关闭当前的后台服务
                stopSelf();
            }
        } else {
            ToastUtils.show(getApplicationContext(), "\u5f53\u524d\u6709\u4efb\u52a1\u6b63\u5728\u4e0a\u4f20\uff0c\u8bf7\u7b49\u5f85\u5f53\u524d\u540e\u53f0\u4e0a\u4f20\u5b8c\u6bd5\u3002");
        }
        // The superclass return value decides how the system restarts the service if it is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onUploadProgress(UploadContract.UploadResult uploadResult) {

    }

    @Override
    public void onUploadSuccess() {
        // Posts an AddDiaryBean event so that EventBus subscribers can react to the change.
        EventBus.getDefault().post(new AddDiaryBean());
        stopSelf();
    }

    @Override
    public void onUploadFailure() {
        ToastUtils.show(getApplicationContext(), "\u66f4\u65b0\u65e5\u8bb0\u5931\u8d25");
        stopSelf();
    }
}
