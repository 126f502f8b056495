/*
 * Entry screen of the video picker: it checks read access to videos and, once access is granted,
 * hosts a VideoPickerFragment built from the static config given to start. The static isPicking
 * flag keeps a second start call from opening another picker while one is open, and it is reset
 * when the activity finishes or is destroyed. If the user refuses the permission, a non-cancelable
 * dialog offers to open the app settings page or to close the picker.
 */
package com.obreria.wuji.widget.video;

import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BaseActivity;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import permission.PermissionCallback;
import permission.PermissionUtils;

/**
 * 视频选择
 */
public class VideoPickerActivity extends BaseActivity implements PermissionCallback {

    private static VideoPickerConfig config;
    /**
     * Set by start and initData and cleared in finish and onDestroy, so a repeat start call in
     * between is ignored.
     */
    private static boolean isPicking;

    @Override
    protected void initView() {
        // Window settings are only applied when trimming is enabled in the config.
        if (config != null && config.isTrimEnabled()) {
            applyWindowSettings();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Reset right after super.finish, so start works again even before onDestroy runs.
        isPicking = false;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_picker;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isPicking = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this activity as the PermissionCallback, whose onAllow or onRefuse then continues
        // the flow.
        PermissionUtils.dispatchResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onAllow(int requestCode) {
        showPicker();
    }

    @Override
    public void onRefuse(int requestCode) {
        showPermissionDialog("", "没有权限, 你需要去设置中开启读取手机存储权限.",
                "去设置", "取消", this::openAppSettings, this::onDialogCancel);
    }

    private void onDialogCancel(DialogInterface dialog, int which) {
        finish();
    }

    /**
     *
     * @param title title
     * @param description description
     * @param positiveButton positiveButton
     * @param negativeButton negativeButton
     * @param onPositive positive
     * @param onNegative negative
     */
    private void showPermissionDialog(String title, String description, String positiveButton, String negativeButton,
                                      DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        // setCancelable(false) means back or an outside tap cannot close the dialog, so one of the
        // two buttons always decides what happens next.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(description)
                .setPositiveButton(positiveButton, onPositive)
                .setNegativeButton(negativeButton, onNegative)
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * 权限弹窗监听
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        // Opens this app's settings page and closes the picker. After granting the permission,
        // the picker must be started again.
        openAppDetailSettingIntent();
        finish();
    }

    @Override
    protected void initData() {
        // Set again here, which also covers an activity restored by the system without a start
        // call.
        isPicking = true;
        checkPermission();
    }

    @SuppressLint("InlinedApi")
    private void checkPermission() {
        // Android 13 and later need READ_MEDIA_VIDEO, while earlier versions need
        // READ_EXTERNAL_STORAGE; both requests use request code 4 and end in onAllow or onRefuse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionUtils.hasPermission(this, Manifest.permission.READ_MEDIA_VIDEO)) {
                showPicker();
            } else {
                PermissionUtils.requestPermissions(this, 4, Manifest.permission.READ_MEDIA_VIDEO);
            }
        } else {
            if (PermissionUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showPicker();
            } else {
                PermissionUtils.requestPermissions(this, 4, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
    }

    private void showPicker() {
        // The fragment receives the static config. One restored after a recreate is kept.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container_video) != null) {
            return;
        }
        // commitAllowingStateLoss lets the transaction go through even if the activity state was
        // already saved, which can happen when this runs from a permission result.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container_video, VideoPickerFragment.newInstance(config))
                .commitAllowingStateLoss();
    }

    /**
     * 跳转视频选择页面
     * @param context context
     * @param config config
     */
    public static void start(Context context, VideoPickerConfig config) {
        if (config != null) {
            // Ignores the call while a picker is open; a null config also does nothing.
            if (isPicking) {
                return;
            }
            isPicking = true;
            VideoPickerActivity.config = config;
            Intent intent = new Intent(context, VideoPickerActivity.class);
            context.startActivity(intent);
        }
    }
}
