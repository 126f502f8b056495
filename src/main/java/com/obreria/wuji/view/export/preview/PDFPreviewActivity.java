/*
 * Shows a user's stored PDF in a PDFView and exports a copy of it on demand. initView reads the
 * PDF from the launch intent, loads it from filesDir/<user id>/pdf/<name>, and creates a
 * PdfExporter that reports back through the LoginView methods. A tap on the confirm button checks
 * a storage permission that depends on the Android version. If the permission is held, it exports
 * at once; otherwise it asks first, and results go to PermissionUtils with this activity as
 * callback. Export results open a dialog whose Open button passes the file path to openPdf.
 * PayInfo events from EventBus update the exporter's user between initView and onDestroy.
 */
package com.obreria.wuji.view.export.preview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import account.UserSession;

import com.github.barteksc.pdfviewer.PDFView;
import com.umeng.analytics.MobclickAgent;
import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.base.activity.BackActivity;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.model.PDF;
import com.obreria.wuji.model.PayInfo;
import com.obreria.wuji.model.UserInfo;

import java.io.File;

import app.login.ExportPresenter;
import app.login.LoginView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import permission.PermissionCallback;
import permission.PermissionUtils;

import util.ToastUtils;

/**
 * PDFPreviewActivity for preview a PDF document.
 */
@SuppressLint("NonConstantResourceId")
public class PDFPreviewActivity extends BackActivity implements LoginView, PermissionCallback, View.OnClickListener {

  //--------------------------------------------------------------------------------------------------------------------
  //  Views
  //--------------------------------------------------------------------------------------------------------------------

  @BindView(R.id.pdf_view) PDFView mPDFView;
  /**
   * Shows the position as "current/total", refreshed by updatePageIndex on each page change.
   */
  @BindView(R.id.text_index) TextView mTextIndex;

  //--------------------------------------------------------------------------------------------------------------------
  //  Data
  //--------------------------------------------------------------------------------------------------------------------

  private PdfExporter presenter;

  //--------------------------------------------------------------------------------------------------------------------
  //  Implements
  //--------------------------------------------------------------------------------------------------------------------

  @Override public void showError(int errorMessageRes, String pdfPath) {
    // Export results can arrive after the activity is gone, and a dialog needs a live activity
    // window, so the call is dropped then.
    if (isDestroyed()) {
      return;
    }
    // Reached from PdfExporter's pre-Android-10 branch with the copied file's path; it shows the
    // export_success title, and Open passes that path to openPdf.
    new BaseDialog.Builder(this).setTitleRes(R.string.export_success)
        .setMessageRes(R.string.open_export_dir)
        .setPositiveText(R.string.open)
        .setNegativeText(R.string.cancel)
        .setTextColor(mThemeColor)
        .setPositiveListener(v -> openExportedPdf(pdfPath, v))
        .create()
        .show();
  }

  /**
   * The fixed message names the wuji_pdf subfolder that PdfExporter passes to
   * FileUtils.copyToDownload, so changing that folder means changing this text too.
   */
  @Override public void showToast(String path) {
    if (isDestroyed()) {
      return;
    }
    // Used by the Android 10+ export path, with the copy's file path.
    new BaseDialog.Builder(this).setTitleRes(R.string.export_success)
        .setMessage("导出到/Download/wuji_pdf/文件夹")
        .setPositiveText(R.string.open)
        .setNegativeText(R.string.cancel)
        .setTextColor(mThemeColor)
        .setPositiveListener(v -> openSavedPdf(path, v))
        .create()
        .show();
  }

  /**
   * Failure path from both export branches: PdfExporter passes reason_export_failed, shown as a
   * toast.
   */
  @Override public void showStatusCode(int statusCodeRes) {
    if (isDestroyed()) {
      return;
    }
    ToastUtils.show(this, statusCodeRes);
  }

  /**
   * PdfExporter's constructor calls this before initView assigns the presenter field; the activity
   * keeps that assignment, so nothing is stored here.
   */
  @Override public void bindItem(ExportPresenter presenter) {
  }

  @Override
  protected int getLayoutId() {
    // The layout must contain pdf_view, text_index and btn_confirm, because the generated binding
    // looks them up as required views.
    return R.layout.activity_pdf;
  }

  /**
   * 初始化页面视图数据.
   */
  @Override
  public void initView() {
    super.initView();

    // PayInfo events reach onEventMainThread from here until the unregister call in onDestroy.
    EventBus.getDefault().register(this);

    // launch() stores the PDF under this same "pdf" key; without the extra, pdf is null and
    // getName below throws.
    PDF pdf = (PDF) getIntent().getSerializableExtra("pdf");

    UserInfo sessionUser = UserSession.getCurrentUser();
    // For files dir <files>, user id 7 and name a.pdf this gives <files>/7/pdf/a.pdf; PdfExporter
    // builds the same path, so the file shown is the file exported.
    String destPdfExecPath = String.format("%s/%s/pdf/%s",
        WuJiApplication.getInstance().getFilesDir(),
        sessionUser.getId(), pdf.getName());
    // Opens on the first page with spacing 10 between pages.
    mPDFView.fromFile(new File(destPdfExecPath))
        .defaultPage(0)
        .spacing(10)
        .onPageChange((page, pageCount) -> updatePageIndex(page, pageCount))
        .load();
    // The exporter holds the same UserInfo object that onEventMainThread later changes through
    // presenter.userInfo.
    presenter = new PdfExporter(this, pdf, sessionUser);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Without this the bus would keep a reference to the finished activity and keep delivering
    // events to it.
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Uses the same page name as onPageStart in onResume so the analytics SDK can pair start and
    // end.
    MobclickAgent.onPageEnd("预览PDF页");
  }

  @Override
  public void onRefuse(int requestCode) {
    // Non-cancelable; confirm goes through openAppSettings, which opens the app's settings screen
    // and finishes this preview.
    new BaseDialog.Builder(this).setTitle("权限设置")
        .setMessage("没有权限, 你需要去设置中开启读取手机存储权限.")
        .setPositiveListener(v1 -> openAppSettings(v1))
        .setPositiveText(R.string.confirm)
        .setNegativeText(R.string.cancel)
        .setTextColor(mThemeColor)
        .setCancelable2(false)
        .create()
        .show();
  }

  /**
   * 处理请求结果.
   *
   * @param requestCode  the request code.
   * @param permissions  result permission array.
   * @param grantResults grant results array.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Hands the outcome to PermissionUtils with this activity as the PermissionCallback: onAllow
    // exports, onRefuse offers settings.
    PermissionUtils.dispatchResult(requestCode, permissions, grantResults, this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("预览PDF页");
  }

  @Override
  protected void initData() {
  }

  /**
   * 请求外部存储权限.
   */
  public void requestExternalStorage() {
    // From Android 13 the check is on READ_MEDIA_IMAGES, below that on WRITE_EXTERNAL_STORAGE; in
    // both branches an explanation dialog precedes the system prompt.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      if (PermissionUtils.hasPermission(this, Manifest.permission.READ_MEDIA_IMAGES)) {
        presenter.export();
      } else {
        // Allow triggers the system request; Cancel opens a non-cancelable dialog linking to the
        // app's detail settings.
        showRequestDialog("吾记申请获取存储权限", "点击申请，在下方弹窗中选择允许后，您可以在吾记内正常使用查看和选择图片的能力，以及保存图片和文件到系统。", this::requestMediaImagesPermission, v -> {
          showDialog("权限设置", "没有权限, 你需要去设置中开启读取手机存储权限。", v1 -> openAppDetailSettingIntent(), null);
        });
      }
    } else {
      if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        presenter.export();
      } else {
        // Request code 0x04 equals the 4 in requestMediaImagesPermission; onAllow ignores the
        // code, so both branches end in export.
        showRequestDialog("吾记申请获取存储权限", "点击申请，在下方弹窗中选择允许后，您可以在吾记内正常使用查看和选择图片的能力，以及保存图片和文件到系统。", v -> PermissionUtils.requestPermissions(this, 0x04, Manifest.permission.WRITE_EXTERNAL_STORAGE), v -> {
          showDialog("权限设置", "没有权限, 你需要去设置中开启读取手机存储权限。", v1 -> openAppDetailSettingIntent(), null);
        });
      }
    }
  }

  @Override
  public void onAllow(int requestCode) {
    presenter.export();
  }

  // Requests storage permission before exporting.
  @OnClick(R.id.btn_confirm)
  @Override
  public void onClick(View v) {
    requestExternalStorage();
  }


  //--------------------------------------------------------------------------------------------------------------------
  //  Subscribes
  //--------------------------------------------------------------------------------------------------------------------

  @Subscribe
  public void onEventMainThread(PayInfo info) {
    // Sets the VIP type on the UserInfo instance the exporter holds.
    presenter.userInfo.setVipType(info.getPayType());
  }


  //--------------------------------------------------------------------------------------------------------------------
  //  Private
  //--------------------------------------------------------------------------------------------------------------------

  private void showDialog(String title, String message, View.OnClickListener onClickPositiveListener,
                          View.OnClickListener onClickNegativeListener) {
    // Non-cancelable prompt with confirm/cancel labels, used for the settings hint.
    new BaseDialog.Builder(this).setTitle(title).setMessage(message).setPositiveListener(onClickPositiveListener).setNegativeListener(onClickNegativeListener).setPositiveText(R.string.confirm).setNegativeText(R.string.cancel).setTextColor(mThemeColor).setCancelable2(false).create().show();
  }

  private void showRequestDialog(String title, String message, View.OnClickListener onClickPositiveListener,
                                 View.OnClickListener onClickNegativeListener) {
    // Unlike showDialog, labels the positive button "allow" and does not call setCancelable2.
    new BaseDialog.Builder(this).setTitle(title).setMessage(message).setPositiveListener(onClickPositiveListener).setNegativeListener(onClickNegativeListener).setPositiveText(R.string.allow).setNegativeText(R.string.cancel).setTextColor(mThemeColor).create().show();
  }

  private void updatePageIndex(int pageNumber, int pageCount) {
    // The viewer's page is 0-based: the first of 10 pages displays "1/10".
    mTextIndex.setText(String.format("%s/%s", pageNumber + 1, pageCount));
  }

  private void openAppSettings(View v) {
    // Opens this app's detail settings screen, then finishes this preview.
    openAppDetailSettingIntent();
    finish();
  }

  private void requestMediaImagesPermission(View view) {
    PermissionUtils.requestPermissions(this, 4, Manifest.permission.READ_MEDIA_IMAGES);
  }

  /**
   * Positive-button handler for the pre-Android-10 dialog; the clicked view is ignored.
   */
  private void openExportedPdf(String pdfPath, View view) {
    openPdf(pdfPath);
  }

  private void openSavedPdf(String pdfPath, View view) {
    openPdf(pdfPath);
  }

  /**
   * On Android 10+ the path is looked up in the download folder's media store. Below that it is
   * wrapped by FileProvider, whose authority must match the provider declared for the app. Any
   * failure, including no PDF viewer installed, ends in a toast.
   */
  private void openPdf(String pdfPath) {
      try {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.addCategory(Intent.CATEGORY_DEFAULT);
          Uri uriForFile;
          // On Android 10+ the exporter copies into the shared Downloads collection, so the file
          // is looked up there by its DATA path.
          if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
              // the copy's content URI in the download folder
              try (Cursor saved = getContentResolver().query(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                      new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[]{pdfPath}, null)) {
                  // Takes the first matching row; if none matches, getLong throws and the outer
                  // catch shows the toast.
                  saved.moveToFirst();
                  uriForFile = ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, saved.getLong(0));
              }
              // Lets the receiving viewer read the content URI without a storage permission of its
              // own.
              intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          } else {
              uriForFile = FileProvider.getUriForFile(this, "com.obreria.wuji.provider", new File(pdfPath));
              intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          }
          intent.setDataAndType(uriForFile, "application/pdf");
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);
      } catch (Exception e) {
          e.printStackTrace();
          ToastUtils.show(this, "没有可选择操作");
      }
  }


  //--------------------------------------------------------------------------------------------------------------------
  //  Launcher
  //--------------------------------------------------------------------------------------------------------------------

  public static void launch(Context context, PDF pdf) {
    // The PDF must be Serializable, as initView reads it back with getSerializableExtra.
    Intent launcher = new Intent(context, PDFPreviewActivity.class);
    launcher.putExtra("pdf", pdf);
    context.startActivity(launcher);
  }

}
