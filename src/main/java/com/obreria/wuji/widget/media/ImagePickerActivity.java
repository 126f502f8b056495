/*
 * Hosts an image picker screen: a static show() stores the SelectOptions in a shared static field
 * and starts this activity, which asks for the image-read permission and then places an
 * ImagePickerFragment built from those options into its container. The picker view registers back
 * through setDataView and asks for the camera through requestCamera. Permission results are passed
 * to PermissionUtils together with this activity as its PermissionCallback, and are then handled
 * in onAllow and onRefuse. Each denial path shows a dialog whose two buttons both finish the page,
 * one after opening the app's settings.
 */
package com.obreria.wuji.widget.media;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BaseActivity;
import com.obreria.wuji.base.dialog.BaseDialog;

import permission.PermissionCallback;
import permission.PermissionUtils;
import app.util.DensityUtils;

/**
 * 图片选择页面
 */
public class ImagePickerActivity
        extends BaseActivity
        implements PermissionCallback, Contract.Presenter {


    /**
     * Request codes for the two permission flows. onAllow and onRefuse compare only against
     * RC_EXTERNAL_STORAGE, so any other code, 3 included, takes the camera branch.
     */
    private static final int RC_CAMERA_PERM           = 3;
    private static final int RC_EXTERNAL_STORAGE      = 4;

    /**
     * 图片选择的配置对象 {@link SelectOptions}.
     */
    private static SelectOptions mOption;

    /**
     * Picker view set through setDataView. While it is null, a storage grant builds the fragment
     * again, and camera results are not delivered to any view.
     */
    private Contract.View mView;

    private void handleView() {
        try {
            // commitAllowingStateLoss commits even after the activity's state has been saved
            // instead of throwing. Any exception is printed and swallowed, which leaves the page
            // open with an empty container.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_image_picker_input, ImagePickerFragment.newInstance(mOption))
                    .commitAllowingStateLoss();
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void removeView() {
        if (mView == null) return;
        try {
            // The cast needs mView to be a Fragment. A failed cast or transaction is caught and
            // printed like the one in handleView.
            getSupportFragmentManager().beginTransaction()
                    .remove((Fragment) mView)
                    .commitAllowingStateLoss();
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * 获取图片.
     *
     * @param context context
     * @param option  imagePickerOption
     */
    public static void show(
            final Context context, SelectOptions option) {
        // Stored statically because the Intent carries no options. It must be set before the
        // activity reaches handleView, and a later call replaces options not yet used.
        mOption = option;
        context.startActivity(new Intent(context, ImagePickerActivity.class));
    }

    /**
     * 显示对话框.
     *
     * @param title    标题.
     * @param message  Message.
     * @param confirm  确定点击事件.
     * @param cancel   取消点击事件.
     */
    private void showDialog(String title, String message, View.OnClickListener confirm, View.OnClickListener cancel) {
        // Same as showRequestDialog except that the positive button reads as going to settings
        // rather than requesting.
        new BaseDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveListener(confirm).setNegativeListener(cancel)
                .setPositiveText(R.string.btn_go_set).setNegativeText(R.string.btn_cancel)
                .setTextColor(mThemeColor).setCancelable2(false)
                .create().show();
    }

    /**
     * 显示对话框.
     *
     * @param title    标题.
     * @param message  Message.
     * @param confirm  确定点击事件.
     * @param cancel   取消点击事件.
     */
    private void showRequestDialog(String title, String message, View.OnClickListener confirm, View.OnClickListener cancel) {
        new BaseDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveListener(confirm).setNegativeListener(cancel)
                .setPositiveText(R.string.btn_request).setNegativeText(R.string.btn_cancel)
                .setTextColor(mThemeColor).setCancelable2(false)
                .create().show();
    }

    /**
     * 相机未被允许.
     */
    private void onCameraPermissionDenied() {
        showDialog("权限设置", "没有权限, 你需要去设置中开启相机权限。",
                view -> {
                    // Opens this app's settings page. The page finishes right after, so coming
                    // back from settings does not recheck the permission.
                    openAppDetailSettingIntent();
                    finish();
                }, view -> finish());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_picker;
    }

    @Override
    protected void initData() {
        // The storage check runs first, so the picker fragment only appears once the image-read
        // permission is held or granted.
        requestExternalStorage();
    }

    @Override
    protected void initView() {
        ActionBar bar = getSupportActionBar();
        // Hidden only when present and showing, so pages without an action bar skip the call.
        if (bar != null && bar.isShowing()) bar.hide();
    }

    @Override
    public void setDataView(Contract.View view) {
        mView = view;
    }

    @Override
    public void requestCamera() {
        // If the camera is already granted, the view is told to open it directly; otherwise an
        // explanation dialog comes before the system request, and cancelling it leads to the
        // settings dialog.
        if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            if (mView != null) mView.onOpenCameraSuccess();
        } else showRequestDialog("吾记申请获取相机权限", "点击申请，在下方弹窗中选择允许后，您可以在吾记内拍摄照片、视频，用于修改头像、添加日记图片和视频。",
                view -> PermissionUtils.requestPermissions(this, RC_CAMERA_PERM, Manifest.permission.CAMERA),
                view -> onCameraPermissionDenied());
        IS_ACTIVE = true;
    }

    @Override
    public void requestExternalStorage() {
        // 版本不低于33
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 images are read with READ_MEDIA_IMAGES, and below that with
            // READ_EXTERNAL_STORAGE. Both use RC_EXTERNAL_STORAGE, so a grant leads onAllow to the
            // same branch either way.
            if (PermissionUtils.hasPermission(this, Manifest.permission.READ_MEDIA_IMAGES)) {
                if (mView == null) handleView();
            } else showRequestDialog("吾记申请获取存储权限", "点击申请，在下方弹窗中选择允许后，您可以在吾记内正常使用查看和选择图片的能力，以及保存图片和文件到系统。",
                    view -> PermissionUtils.requestPermissions(this, RC_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES),
                    view -> onExternalStorageDenied());
        } else if (PermissionUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) { // 低于33
            if (mView == null) handleView();
        } else showRequestDialog("吾记申请获取存储权限", "点击申请，在下方弹窗中选择允许后，您可以在吾记内正常使用查看和选择图片的能力，以及保存图片和文件到系统。",
                view -> PermissionUtils.requestPermissions(this, RC_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                view -> onExternalStorageDenied());
    }

    /**
     * 没有获取到存储权限.
     */
    private void onExternalStorageDenied() {
        showDialog("权限设置", "没有权限, 你需要去设置中开启读取手机存储权限。",
                view -> {
                    openAppDetailSettingIntent();
                    finish();
                }, view -> finish());
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Runs the base handling first, then lets PermissionUtils route the result by request
        // code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将回调传递给PermissionUtils
        PermissionUtils.dispatchResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        // Cleared on destroy so the static field does not keep the last options and their callback
        // after the page closes; kept across a configuration change. A later picker must set it
        // again through show().
        if (!isChangingConfigurations()) {
            mOption = null;
        }
        super.onDestroy();
    }

    @Override
    public void onAllow(int requestCode) {
        // A storage grant builds the picker only if no view has registered yet, which avoids
        // replacing a live one. Any other grant opens the camera.
        if (requestCode == RC_EXTERNAL_STORAGE) { // 存储权限
            if (mView == null) handleView();
        } else {
            if (mView != null) mView.onOpenCameraSuccess();
        }
    }

    @Override
    public void onRefuse(int requestCode) {
        if (requestCode == RC_EXTERNAL_STORAGE) {
            // The picker is removed before the dialog, so nothing is left usable behind it. Both
            // buttons close the page.
            removeView();
            showDialog("权限设置", "没有权限, 你需要去设置中开启读取手机存储权限。",
                    view -> {
                        openAppDetailSettingIntent();
                        finish();
                    }, view -> finish());
        } else {
            // The view learns of the camera refusal before the dialog shows. Unlike the storage
            // case it is not removed, but the page still finishes on either button.
            if (mView != null) mView.onCameraPermissionDenied();
            showDialog("权限设置", "没有权限, 你需要去设置中开启相机权限。",
                    view -> {
                        openAppDetailSettingIntent();
                        finish();
                    }, view -> finish());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        IS_ACTIVE = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        IS_ACTIVE = true;
    }

    /**
     * 显示图片选择.
     *
     * @param context ctx.
     * @param callback 回调
     */
    public static void show(
            final Context context, SelectOptions.Callback callback) {
        // Defaults to up to 20 images with the camera entry and no crop or toolbar colour set.
        ImagePickerActivity.show(context,
                new SelectOptions.Builder()
                .setSelectCount(20)
                .setHasCam(true)
                .setCallback(callback)
                .build());
    }

    /**
     * 显示图片选择.
     *
     * @param context ctx.
     * @param callback 回调
     * @param color 颜色.
     */
    public static void show(
            final Context context, SelectOptions.Callback callback, int color, int count) {
        // Multi-select with a caller-chosen count and toolbar colour, no crop.
        ImagePickerActivity.show(context,
            new SelectOptions.Builder()
                    .setSelectCount(count)
                    .toolBarBackground(color)
                    .setHasCam(true)
                    .setCallback(callback)
                    .build());
    }

    /**
     * 显示图片选择.
     *
     * @param context ctx.
     * @param callback 回调
     * @param color 颜色.
     */
    public static void show(
            final Context context, SelectOptions.Callback callback, boolean isReset2degree, int color) {
        // Single image. isReset2degree picks the crop: true gives a square of three quarters of
        // the screen width, and false gives (0, 0). With a 1080-pixel width the result is 1080 / 4
        // = 270, times 3, so 810 by 810. Integer division comes first, so 1081 also gives 810.
        ImagePickerActivity.show(context,
            new SelectOptions.Builder()
                    .setSelectCount(1)
                    .setHasCam(true)
                    .toolBarBackground(color)
                    .setCrop(
                            !isReset2degree ? 0 : DensityUtils.getScreenWidth(context) / 4 * 3,
                            isReset2degree ? DensityUtils.getScreenWidth(context) / 4 * 3 : 0
                    ).setCallback(callback)
                    .build());
    }

    /**
     * 显示图片选择.
     *
     * @param context ctx.
     * @param callback 回调
     * @param color 颜色.
     * @param x x
     * @param y y
     */
    public static void show(
            final Context context, SelectOptions.Callback callback, int x, int y, int color) {
        // Single image with a caller-given crop size passed as x then y. The colour is the last
        // argument here, unlike the count overload.
        ImagePickerActivity.show(context,
                new SelectOptions.Builder()
                        .setSelectCount(1)
                        .setHasCam(true)
                        .toolBarBackground(color)
                        .setCrop(x, y).setCallback(callback)
                        .build());
    }

    /**
     * 显示图片选择.
     *
     * @param context ctx.
     * @param callback 回调
     * @param color 颜色.
     */
    public static void show(final Context context, SelectOptions.Callback callback, int color) {
        // Delegates with isReset2degree false, so the result is a single image with a (0, 0) crop.
        ImagePickerActivity.show(context, callback, false, color);
    }
}
