/*
 * Starts at most one diary PDF export at a time and turns its outcome into UI feedback.
 * startExport sets the shared isExporting flag and builds a DiaryPdfExporter with a fresh
 * presenter as its callback. It then starts the exporter from an Observable subscribed on the main
 * thread. Some callbacks come from the export's worker thread, so each clears the flag at once and
 * moves the toast and EventBus post to the UI thread; failures post an empty PDF.
 */
package com.obreria.wuji.view.export.pdf;

import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.PDF;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import contract.ExportCallback;

import org.greenrobot.eventbus.EventBus;

import app.util.DensityUtils;
import util.ToastUtils;

public class ExportPresenter implements ExportCallback {

    /**
     * Lets only one export start at a time. It is set before subscribing and cleared by any
     * callback or an Rx error.
     */
    public static boolean isExporting = false;

    public static void startExport(final String startDate, final String endDate,
                                   final DiaryCategory category, final ExportDiaryView view) {
        // A second call while an export is running is ignored, with no feedback.
        if (isExporting) {
            return;
        }
        final ExportCallback callback = new ExportPresenter();
        isExporting = true;
        // Because of subscribeOn(mainThread), the exporter is built and started on the main
        // thread; the long work runs on the thread it starts.
        Observable.<String>create(
                emitter -> {
                    final DiaryPdfExporter utility = new DiaryPdfExporter(
                            callback, startDate, endDate, category, view);
                    utility.cleanup();
                    utility.startExport();
                    // Completes as soon as the worker thread has started; the export's callbacks
                    // clear the flag when it ends.
                    emitter.onComplete();
                }
        ).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        isExporting = false;
                        e.printStackTrace();
                        DensityUtils.runOnUiThread(this::showExportError);
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void showExportError() {
                        ToastUtils.show(WuJiApplication.getInstance(), "导出失败");
                        EventBus.getDefault().post(new PDF());
                    }
                }
        );
    }

    @Override
    public void onErrorRes(int stringRes) {
        isExporting = false;
        DensityUtils.runOnUiThread(() -> showErrorResource(stringRes));
    }

    @Override
    public void onErrorMessage(String message) {
        isExporting = false;
        DensityUtils.runOnUiThread(() -> showErrorMessage(message));
    }

    @Override
    public void onExportSuccess(PDF pdf) {
        isExporting = false;
        DensityUtils.runOnUiThread(() -> showExportSuccess(pdf));
    }

    private static void showExportSuccess(PDF pdf) {
        ToastUtils.show(WuJiApplication.getInstance(), "导出完成");
        // A null record is replaced, so subscribers always receive a PDF object.
        if (pdf == null) {
            pdf = new PDF();
        }
        EventBus.getDefault().post(pdf);
    }

    private static void showErrorMessage(String s) {
        ToastUtils.show(WuJiApplication.getInstance(), s);
        EventBus.getDefault().post(new PDF());
    }

    private static void showErrorResource(int stringRes) {
        ToastUtils.show(WuJiApplication.getInstance(), stringRes);
        EventBus.getDefault().post(new PDF());
    }
}
