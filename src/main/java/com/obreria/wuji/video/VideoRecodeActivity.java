/*
 * Hosts a camera view that records a video into a directory the caller supplies, and returns the
 * file path to the launching fragment. launch creates that directory and passes it as the "path"
 * extra. initView reads the extra, configures the camera view and checks permissions last, so the
 * camera is resumed only once a path and listener are set. On API 33+ it needs read-media-video,
 * audio and camera; below that it needs write-storage, audio and camera. Denials lead to a
 * settings dialog whose buttons both finish the activity. A recorded video returns RESULT_OK and a
 * picked one returns code 2, both with "videoPath".
 */
package com.obreria.wuji.video;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BaseActivity;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.widget.video.Video;
import com.obreria.wuji.widget.video.VideoFileUtils;
import com.obreria.wuji.widget.video.VideoPickerActivity;
import com.obreria.wuji.widget.video.VideoPickerConfig;

import java.io.File;
import java.util.List;

import permission.PermissionCallback;
import permission.PermissionUtils;
import app.util.AppSettings;
import app.util.FileUtils;

/**
 * 视频录制页
 */

public class VideoRecodeActivity extends BaseActivity implements View.OnClickListener,
        PermissionCallback {


    @BindView(R.id.jcameraview)
    JCameraView mCameraView;

    /**
     * Holds the "path" extra, which serves both as the camera's save directory and as the picker's
     * source path.
     */
    private String savePath;
    /**
     * Passed to both runtime permission requests below.
     */
    private final int requestCode = 100;

    /**
     * A null or empty path returns before any activity starts, so the fragment gets no result at
     * all.
     */
    public static void launch(Fragment fragment, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // Doubled slashes are collapsed only for mkdirs, so "a//b" creates "a/b", while the extra
        // still carries the original string.
        File saveDir = new File(path.replaceAll("//", "/"));
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }

        Intent intent = new Intent(fragment.getActivity(), VideoRecodeActivity.class);
        intent.putExtra("path", path);
        // The result reaches the fragment's onActivityResult under request code 8.
        fragment.startActivityForResult(intent, 8);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_recode;
    }

    @Override
    protected void initView() {

        setTitle("");
        setSwipeBackEnable(false);
        // Stretches the window to match the parent in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        savePath = getIntent().getStringExtra("path");

        VideoFileUtils.createCacheDirs(this);
        mCameraView.setSaveVideoPath(savePath);
        mCameraView.setJCameraLisenter(new CameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
            }

            @Override
            public void recordSuccess(String url) {//获取视频路径
                Intent intent = new Intent();
                intent.putExtra("videoPath", url);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void quit() {
                finish();
            }
        });

        mCameraView.setFeatures(258);
        mCameraView.setMediaQuality(1400000);
        // Passes this activity as the view's video-add listener, so that action reaches onClick
        // below and opens the picker instead of recording.
        mCameraView.setVideoAddlistener(this);

        requestCameraPermissions();
    }

    private void requestCameraPermissions() {

        // If every permission is already held, the camera resumes at once. Otherwise an
        // explanatory dialog appears: its request button starts the system prompt, and its cancel
        // button goes straight to the settings dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionUtils.hasAllPermissions(this, Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)) {
                mCameraView.onResume();
            } else {

                showRequestDialog("吾记申请获取摄像头、麦克风、视频权限",
                        "点击申请，在下方弹窗中选择允许后，您可以在吾记内正常使用查看和选择视频、录制视频的能力，以及保存视频和文件到系统。",
                        this::requestMediaPermissions,
                        this::showMediaDeniedDialog);
            }
        } else {
            if (PermissionUtils.hasAllPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)) {
                mCameraView.onResume();
            } else {

                showRequestDialog("吾记申请获取摄像头、麦克风、文件存储权限",
                        "点击申请，在下方弹窗中选择允许后，您可以在吾记内正常使用查看和选择视频、录制视频的能力，以及保存视频和文件到系统。",
                        this::requestStoragePermissions,
                        this::showCameraDeniedDialog);
            }
        }
    }

    /**
     * Differs from showRequestDialog only in the positive text, which is go-to-settings instead of
     * request. Both dialogs are non-cancelable, so the user must press a button.
     */
    private void showDialog(String title, String message,
                            View.OnClickListener positiveClick,
                            View.OnClickListener negativeClick) {

        new BaseDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveListener(positiveClick)
                .setNegativeListener(negativeClick)
                .setPositiveText(R.string.go_setting)
                .setNegativeText(R.string.cancel)
                .setTextColor(mThemeColor)
                .setCancelable2(false)
                .create()
                .show();
    }

    private void showRequestDialog(String title, String message,
                                   View.OnClickListener positiveClick,
                                   View.OnClickListener negativeClick) {

        new BaseDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveListener(positiveClick)
                .setNegativeListener(negativeClick)
                .setPositiveText(R.string.request)
                .setNegativeText(R.string.cancel)
                .setCancelable2(false)
                .setTextColor(mThemeColor)
                .create()
                .show();
    }

    @Override
    protected void initWindow() {

        // The night or day no-background theme is chosen from the app setting.
        if (AppSettings.getInstance().isNightTheme()) {
            setTheme(R.style.Night_BaseTheme_NoBackground);
        } else {
            setTheme(R.style.Day_BaseTheme_NoBackground);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // This cache directory is wiped and recreated on every click, so the picker always writes
        // into an empty target.
        String path = getFilesDir() + "/video_cut_i_cache/";

        FileUtils.deleteDir(path);

        File saveDir = new File(path.replaceAll("//", "/"));
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }

        // Start time is 1000 * 5 = 5000 ms and maximum duration is 1000 * 60 * 5 = 300000 ms,
        // which is five minutes. Trimming is off, and the selection comes back through
        // onVideoPicked.
        VideoPickerConfig config = new VideoPickerConfig.ConfigBuilder()
                .setMode(1)
                .setHeight(5)
                .setWidth(30)
                .setStartTime(1000 * 5)
                .setSourcePath(savePath)
                .setHighlightColor(mThemeColor)
                .setMaxDuration(1000 * 60 * 5)
                .setTargetPath(path)
                .setTrimEnabled(false)
                .setBackgroundColor(mThemeColor)
                .setListener(this::onVideoPicked)
                .build();

        VideoPickerActivity.start(VideoRecodeActivity.this, config);
    }

    private void onVideoPicked(final List<Video> videoList) {
        // Only the first entry is read, so an empty list throws IndexOutOfBoundsException here.
        Video video = videoList.get(0);

        Intent intent = new Intent();

        intent.putExtra("videoPath", video.getPath());

        // Result code 2, instead of RESULT_OK, lets the caller tell a picked video from a recorded
        // one under the same "videoPath" key.
        setResult(2, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The field is null after the binding's unbind, so the camera teardown is skipped in that
        // case.
        if (mCameraView == null) {
            return;
        }

        mCameraView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Exceptions from the camera view are only printed, so a failed pause does not crash the
        // lifecycle.
        try {
            mCameraView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // This also runs before permissions are granted, and any exception is just printed.
            mCameraView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtils turns the raw result into a call to onAllow or onRefuse on this
        // callback.
        PermissionUtils.dispatchResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onAllow(int requestCode) {

        // Rechecks the same version-dependent set as requestCameraPermissions, because an allow
        // callback is not taken as proof that all three are held. Anything missing shows the
        // settings dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionUtils.hasAllPermissions(this, Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)) {
                mCameraView.onResume();
            } else {
                showDialog("权限设置",
                        "没有权限, 你需要去设置中开启读取视频、摄像机、麦克风权限",
                        this::onMediaSettingsClick,
                        this::onCancelVideoDialog);
            }
        } else {
            if (PermissionUtils.hasAllPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)) {
                mCameraView.onResume();
            } else {
                showDialog("权限设置",
                        "没有权限, 你需要去设置中开启读取文件存储、摄像机、麦克风权限",
                        this::onStorageSettingsClick,
                        this::onCancelStorageDialog);
            }
        }
    }

    @Override
    public void onRefuse(int requestCode) {

        // Any refusal shows the storage-worded settings dialog. One button opens app settings, and
        // either button ends the activity.
        showDialog("权限设置",
                "没有权限, 你需要去设置中开启读取文件存储、摄像机、麦克风权限",
                view -> {
                    openAppDetailSettingIntent();
                    finish();
                }, view -> finish());
    }

    private void requestStoragePermissions(View view) {
        PermissionUtils.requestPermissions(this, requestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /**
     * Reached from the pre-API-33 request dialog's cancel button, without ever prompting the
     * system.
     */
    private void showCameraDeniedDialog(View view) {
        showDialog("权限设置",
                "没有权限, 你需要去设置中开启读取文件存储、摄像机、麦克风权限",
                this::onCameraSettingsClick,
                this::onCancelCameraDialog);
    }

    private void requestMediaPermissions(View view) {
        PermissionUtils.requestPermissions(this, requestCode, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /**
     * The API 33+ counterpart of showCameraDeniedDialog, worded for video instead of storage.
     */
    private void showMediaDeniedDialog(View view) {
        showDialog("权限设置",
                "没有权限, 你需要去设置中开启读取视频、摄像机、麦克风权限",
                this::onVideoSettingsClick,
                this::onCancelMediaDialog);
    }

    /**
     * Each settings handler below opens the app detail settings and then finishes, so the
     * permission flow resumes on the next launch. Each cancel handler only finishes.
     */
    private void onMediaSettingsClick(View view) {
        openAppDetailSettingIntent();
        finish();
    }

    private void onCancelMediaDialog(View view) {
        finish();
    }

    private void onCameraSettingsClick(View view) {
        openAppDetailSettingIntent();
        finish();
    }

    private void onCancelCameraDialog(View view) {
        finish();
    }

    private void onStorageSettingsClick(View view) {
        openAppDetailSettingIntent();
        finish();
    }

    private void onCancelStorageDialog(View view) {
        finish();
    }

    private void onVideoSettingsClick(View view) {
        openAppDetailSettingIntent();
        finish();
    }

    private void onCancelVideoDialog(View view) {
        finish();
    }
}
