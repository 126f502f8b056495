/*
 * Copies the previewed PDF from the app's per-user files folder to shared storage and reports the
 * outcome to a LoginView. export picks the route by Android version. On 10 and above, the copy
 * runs on an IO thread through FileUtils.copyToDownload with wuji_pdf as folder name, and the path
 * goes to showToast on the main thread. Below 10, it copies synchronously into
 * com.obreria.wuji/pdf/ under external storage and passes the path to showError. Failures on
 * either route end in showStatusCode with reason_export_failed.
 */
package com.obreria.wuji.view.export.preview;

import android.os.Build;
import android.os.Environment;

import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.model.PDF;
import com.obreria.wuji.model.UserInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

import app.login.ExportPresenter;
import app.login.LoginView;

import app.util.FileUtils;

class PdfExporter implements ExportPresenter {

  private final LoginView view;
  private final PDF pdf;
  /**
   * Package-visible so PDFPreviewActivity can change the VIP type when a PayInfo event arrives.
   */
  final UserInfo userInfo;

  PdfExporter(LoginView view, PDF pdf, UserInfo userInfo) {
    this.view = view;
    this.pdf = pdf;
    this.userInfo = userInfo;
    // The view learns of its exporter during construction, before the caller holds the reference.
    view.bindItem(this);
  }

  private void exportAsync() {
    // The copy runs on an IO thread while results are observed on the main thread, so the view can
    // show dialogs and toasts.
    Observable.create(this::emitExportedPath)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<String>() {
          @Override
          public void onSubscribe(Disposable d) {
          }

          @Override
          public void onNext(String exportFolderPath) {
            view.showToast(exportFolderPath);
          }

          @Override
          public void onError(Throwable e) {
            view.showStatusCode(R.string.reason_export_failed);
          }

          @Override
          public void onComplete() {
          }
        });
  }

  private void emitExportedPath(ObservableEmitter<String> exportedPathEmitter) {
    String destPdfExecPath = String.format("%s/%s/pdf/%s", WuJiApplication.getInstance()
        .getFilesDir(), userInfo.getId(), pdf.getName());
    // The string returned by copyToDownload is joined with the file name and emitted once;
    // anything thrown inside create reaches onError instead.
    exportedPathEmitter.onNext(FileUtils.copyToDownload(WuJiApplication.getInstance(),
        destPdfExecPath, pdf.getName(), "wuji_pdf") + pdf.getName());
  }

  public void export() {
    // Android 10 and above: export off the main thread.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      exportAsync();
      return;
    }
    String destPdfExecPath = String.format("%s/%s/pdf/%s", WuJiApplication.getInstance()
        .getFilesDir(), userInfo.getId(), pdf.getName());

    // Export goes under external storage at com.obreria.wuji/pdf/, which is created if absent.
    String exportFolderPath = String.format("%s/%s/pdf/", Environment
            .getExternalStorageDirectory().getPath(),
        "com.obreria.wuji");
    File pdfExportFolder = new File(exportFolderPath);
    try {
      if (!pdfExportFolder.exists()) {
        pdfExportFolder.mkdirs();
      }
      // Spaces are removed and colons become dashes: "Report 10:30.pdf" becomes "Report10-30.pdf".
      String exportedPath = exportFolderPath + pdf.getName()
          .replaceAll(" ", "")
          .replaceAll(":", "-");
      FileUtils.copyFile(destPdfExecPath, exportedPath);
      view.showError(R.string.export_success, exportedPath);
    } catch (Exception e) {
      e.printStackTrace();
      view.showStatusCode(R.string.reason_export_failed);
    }
  }

}
