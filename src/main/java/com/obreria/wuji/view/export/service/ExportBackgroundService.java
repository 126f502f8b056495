/*
 * Runs a diary PDF export as an Android IntentService and reports the outcome to the UI. start()
 * either hands the request straight to ExportPresenter in H5 mode or packs the dates and category
 * into an Intent for this service. onHandleIntent then runs an ExportTask synchronously on the
 * worker thread, and the task reports back through the ExportCallback methods. Each of the three
 * result callbacks clears the static busy flag, switches to the UI thread to show a toast, posts a
 * PDF event on EventBus (an empty PDF on failure), and stops the service.
 */
package com.obreria.wuji.view.export.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.base.activity.BaseActivity;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.PDF;
import com.obreria.wuji.view.export.pdf.ExportDiaryView;
import com.obreria.wuji.view.export.pdf.ExportPresenter;

import contract.ExportCallback;
import contract.ExportJob;

import org.greenrobot.eventbus.EventBus;

import app.util.DensityUtils;
import util.ToastUtils;

public class ExportBackgroundService extends IntentService implements ExportCallback {
    /**
     * Process-wide guard against overlapping exports. It is set in start() and cleared by the
     * result callbacks and by ExportTask.execute's finally block, so a request made while it is
     * true is dropped without any event.
     */
    public static boolean isExporting = false;

    private void notifyExportDone(PDF pdf) {
        ToastUtils.show(getApplicationContext(), "导出完成");
        EventBus.getDefault().post(pdf == null ? new PDF() : pdf);
    }

    /**
     * In H5 mode the export is delegated and this flag is never touched. Otherwise the flag is set
     * before the service is started, so a second call made before the first finishes returns
     * silently.
     */
    public static void start(String startDate, String endDate, DiaryCategory category, ExportDiaryView callback) {
        if (BaseActivity.IS_H5) {
            ExportPresenter.startExport(startDate, endDate, category, callback);
            return;
        }
        if (isExporting) {
            return;
        }
        isExporting = true;
        Intent intent = new Intent(WuJiApplication.getInstance(), ExportBackgroundService.class);
        intent.putExtra("startDate", startDate);
        intent.putExtra("endDate", endDate);
        // The category travels as a Serializable extra and is cast back in onHandleIntent, so
        // DiaryCategory has to stay serializable.
        intent.putExtra("category", category);
        WuJiApplication.getInstance().startService(intent);
    }

    /**
     * An empty or null message skips the toast, but a blank PDF event is still posted so EventBus
     * subscribers can end their waiting state.
     */
    private static void showToastAndNotify(String error) {
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.show(WuJiApplication.getInstance(), error);
        }
        EventBus.getDefault().post(new PDF());
    }

    /**
     * ExportTask's constructor calls this with itself; the service keeps no reference to the job.
     */
    @Override
    public void bindJob(ExportJob job) {
    }

    @Override
    public void onExportSuccess(PDF pdf) {
        isExporting = false;
        // These callbacks arrive on the IntentService worker thread, so the toast and the event
        // are posted from the UI thread instead.
        DensityUtils.runOnUiThread(() -> {
            notifyExportDone(pdf);
        });
        // The worker thread stops itself here instead of relying on IntentService ending after
        // onHandleIntent returns.
        stopSelf();
    }

    @Override
    public void onErrorRes(int value) {
        isExporting = false;
        DensityUtils.runOnUiThread(() -> {
            showErrorRes(value);
        });
        stopSelf();
    }

    private static void showErrorRes(int value) {
        ToastUtils.show(WuJiApplication.getInstance(), value);
        EventBus.getDefault().post(new PDF());
    }

    @Override
    public void onErrorMessage(String error) {
        isExporting = false;
        DensityUtils.runOnUiThread(() -> {
            showToastAndNotify(error);
        });
        stopSelf();
    }

    public ExportBackgroundService() {
        super("ExportBackgroundService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent can arrive when the system restarts the service; the flag is cleared so
        // later exports are not blocked.
        if (intent == null) {
            isExporting = false;
            stopSelf();
            return;
        }
        String startDate = intent.getStringExtra("startDate");
        String endDate = intent.getStringExtra("endDate");
        DiaryCategory category = (DiaryCategory) intent.getSerializableExtra("category");
        // execute() blocks this worker thread for the whole fetch, download and write, and calls
        // back into this service before returning.
        new ExportTask(this, category, startDate, endDate).execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
