/*
 * Runs a player for the media item passed to launch and, when the download button is clicked,
 * saves that video to shared storage. Each click goes through saveToFileByPermission, which picks
 * a permission by SDK level and either calls saveVideo or shows a request dialog; the answer comes
 * back through onRequestPermissionsResult to onAllow, which repeats the check, or onRefuse.
 * saveVideo copies from the local path given by MediaImageLoader.getVideoCachePath when that file
 * exists, and otherwise downloads with FileDownloader, asking first when not on Wi-Fi. Every path
 * reads mediaChildren, which initView sets, and Rx copies are held in mDisposables until
 * onDestroy.
 */
package com.obreria.wuji.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.base.activity.BaseActivity;
import com.obreria.wuji.base.dialog.BaseDialog;
import com.obreria.wuji.model.MediaChildren;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;

import permission.PermissionCallback;
import permission.PermissionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import io.reactivex.schedulers.Schedulers;

import app.util.CachePaths;
import app.util.FileUtils;
import app.util.MediaImageLoader;
import app.util.NetworkUtil;
import util.ToastUtils;

/**
 * Plays one MediaChildren video passed in by launch and saves it after a storage permission check.
 * Android 10+ saves into Download/wuji; older versions save into the external
 * com.obreria.wuji/video folder.
 */
@SuppressLint("NonConstantResourceId")
public class VideoActivity extends BaseActivity implements View.OnClickListener, PermissionCallback {


    @BindView(R.id.video_player)
    JzvdStd mVideoView;
    @BindView(R.id.image_thumb)
    ImageView mImageThumb;

    /**
     * Item read from the launch intent in initView; playback and every save and download path
     * dereference it, so they all assume initView has run.
     */
    private MediaChildren mediaChildren;

    /**
     * Holds the subscriptions of both cache-copy paths; onDestroy disposes them so their
     * main-thread callbacks do not run once the activity is being destroyed.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();


    /**
     * Copies the cached video into destPath, a directory path ending in a slash, off the main
     * thread: the copy runs on the io scheduler and results are observed on the main thread so the
     * dialogs can be shown.
     */
    private void copyCachedVideo(String destPath) {
        showLoadingDialog("正在下载视频...");

        // Observable.create catches an exception thrown by copyFileAsync and routes it to onError
        // below.
        Observable.<String>create(emitter -> copyFileAsync(destPath, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription ties the copy to the activity lifetime
                        // through mDisposables.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(String str) {
                        // The emitted string is ignored; its arrival alone means the copy
                        // returned.
                        dismissLoadingDialog();
                        new BaseDialog.Builder(VideoActivity.this)
                                .setTitleRes(R.string.dialog_title_config)
                                .setMessage("视频已经保存到com.obreria.wuji/video/文件夹")
                                .setPositiveText(R.string.alert_dialog_ok)
                                .setNegativeText(R.string.alert_dialog_cancel)
                                .setTextColor(mThemeColor)
                                .setCancelable2(false)
                                .create()
                                .show();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Copy failures arrive here on the main thread and are shown only as a
                        // toast.
                        ToastUtils.show(VideoActivity.this, e.getMessage());

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Android 10+ network path: fetches the video into the app's private video_cache directory,
     * then copies it into the public Download/wuji folder through FileUtils.copyToDownload.
     */
    private void downloadToCache() {
        String path = WuJiApplication.getInstance().getFilesDir() + "/video_cache/";
        File downloadDir = new File(path);
        // A plain file holding the directory name is deleted first, otherwise mkdirs below could
        // not create the directory.
        if (downloadDir.isFile()) {
            downloadDir.delete();
        }

        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        showLoadingDialog("正在下载视频...");
        // setup is called before every getImpl use, in both download paths.
        FileDownloader.setup(this);
        // The task's source is the value of getVideoCachePath, and its target is video_cache/ plus
        // the item's url, the same file that completed copies from.
        FileDownloader.getImpl()
                .create(MediaImageLoader.getVideoCachePath(mediaChildren))
                .setPath(path + mediaChildren.getUrl())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void started(BaseDownloadTask task) {

                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isRangeSupport, int contentLength, int runningDownloadingSize) {

                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int pendingPosition, int runningDownloadingSize) {

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int position, int runningDownloadingSize) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int position, int runningDownloadingSize) {


                        // The percentage is position over runningDownloadingSize; the float cast
                        // avoids integer division, so 512 of 2048 gives 0.25, times 100 is 25,
                        // shown as 25%. A zero size makes the float NaN or infinite, and the int
                        // cast then yields 0 or Integer.MAX_VALUE.
                        showLoadingDialog(String.format("已经下载%s", ((int) (position / (float) runningDownloadingSize * 100))) + "%");

                    }

                    @Override
                    protected void retry(BaseDownloadTask task, Throwable throwable, int position, int runningDownloadingSize) {

                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The millisecond prefix gives each save a different name, e.g. prefix 123
                        // and url a.mp4 give 123a.mp4.
                        FileUtils.copyToDownload(VideoActivity.this, path + mediaChildren.getUrl(), System.currentTimeMillis() + mediaChildren.getUrl(), "wuji", "video/mp4");
                        dismissLoadingDialog();
                        new BaseDialog.Builder(VideoActivity.this)
                                .setTitleRes(R.string.dialog_title_config)
                                .setMessage("视频已经保存到Download/wuji/文件夹")
                                .setPositiveText(R.string.alert_dialog_ok)
                                .setNegativeText(R.string.alert_dialog_cancel)
                                .setTextColor(mThemeColor)
                                .setCancelable2(false)
                                .create()
                                .show();
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable throwable) {
                        // A failed download only shows a toast and closes the loading dialog; no
                        // result dialog follows.
                        ToastUtils.show(VideoActivity.this, "下载失败");
                        dismissLoadingDialog();
                    }
                })
                .start();
    }

    /**
     * Pre-Android 10 network path: downloads into the external com.obreria.wuji/video/ folder,
     * then keeps a copy under the private video_cache directory and registers the public file with
     * the media store.
     */
    private void downloadToStorage() {
        String downloadDir = Environment.getExternalStorageDirectory() + "/com.obreria.wuji/video/";

        File downloadDirPath = new File(downloadDir);
        if (!downloadDirPath.exists()) {
            downloadDirPath.mkdirs();
        }
        Toast.makeText(this, "开始下载", Toast.LENGTH_SHORT).show();

        showLoadingDialog("正在下载视频...");
        FileDownloader.setup(this);
        FileDownloader.getImpl()
                .create(MediaImageLoader.getVideoCachePath(mediaChildren))
                .setPath(downloadDir + mediaChildren.getUrl())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void started(BaseDownloadTask task) {

                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isRangeSupport, int contentLength, int runningDownloadingSize) {

                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int pendingPosition, int runningDownloadingSize) {

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int position, int runningDownloadingSize) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int position, int runningDownloadingSize) {

                        // Uses the same percentage formula as downloadToCache.
                        showLoadingDialog(String.format("已经下载%s", ((int) (position / (float) runningDownloadingSize * 100))) + "%");
                    }

                    @Override
                    protected void retry(BaseDownloadTask task, Throwable throwable, int position, int runningDownloadingSize) {

                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {

                        // The private copy takes the same url-based name as the public file.
                        String destPath = WuJiApplication.getInstance().getFilesDir() + "/video_cache/" + mediaChildren.getUrl();

                        FileUtils.copyFile(downloadDir + mediaChildren.getUrl(), destPath);

                        dismissLoadingDialog();
                        // Runs after the download has completed, so the media store receives the
                        // finished file and its final length.
                        notifyMediaScanner(downloadDir + mediaChildren.getUrl());
                        new BaseDialog.Builder(VideoActivity.this)
                                .setTitleRes(R.string.dialog_title_config)
                                .setMessage("视频已经保存到com.obreria.wuji/video/文件夹")
                                .setPositiveText(R.string.alert_dialog_ok)
                                .setNegativeText(R.string.alert_dialog_cancel)
                                .setTextColor(mThemeColor)
                                .setCancelable2(false)
                                .create()
                                .show();

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable throwable) {

                        ToastUtils.show(VideoActivity.this, "下载失败");
                        dismissLoadingDialog();
                    }
                }).start();
    }

    /**
     * Called on the io thread from copyCachedVideo. The target name is what CachePaths.fileNameOf
     * derives from the cache path, appended to basePath, so basePath must end with a separator.
     * Emitting an empty string is the success signal.
     */
    private void copyFileAsync(String basePath, ObservableEmitter<String> emitter) {
        FileUtils.copyFile(
                MediaImageLoader.getVideoCachePath(mediaChildren),
                basePath + CachePaths.fileNameOf(MediaImageLoader.getVideoCachePath(mediaChildren)));

        emitter.onNext("");
    }

    @Override
    @OnClick(R.id.image_download_or_save)
    public void onClick(View v) {
        // Every click starts at the permission check, never at saveVideo directly.
        saveToFileByPermission();
    }

    // Android 10 及以上保存到 Download/wuji/，低版本保存到外部存储目录
    private void saveVideo() {
        // On Q and above, an existing local file is sent straight to Download/wuji; otherwise it
        // is downloaded first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (FileUtils.exists(MediaImageLoader.getVideoCachePath(mediaChildren))) {

                // Ensures video_cache exists; the copy itself reads directly from the cache path.
                String path = this.getFilesDir() + "/video_cache/";
                File downloadDir = new File(path);
                if (!downloadDir.exists()) {
                    downloadDir.mkdirs();
                }
                showLoadingDialog("正在下载视频...");
                // fromCallable runs copyToDownload on the io scheduler; a thrown exception reaches
                // the error consumer, which also closes the loading dialog.
                mDisposables.add(Observable.fromCallable(() -> {
                            FileUtils.copyToDownload(this, MediaImageLoader.getVideoCachePath(mediaChildren), System.currentTimeMillis() + mediaChildren.getUrl(), "wuji", "video/mp4");
                            return "";
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(str -> {
                            dismissLoadingDialog();
                            new BaseDialog.Builder(this)
                                    .setTitleRes(R.string.dialog_title_config)
                                    .setMessage("视频已经保存到Download/wuji/文件夹")
                                    .setPositiveText(R.string.alert_dialog_ok)
                                    .setNegativeText(R.string.alert_dialog_cancel)
                                    .setTextColor(mThemeColor)
                                    .setCancelable2(false)
                                    .create()
                                    .show();
                        }, e -> {
                            dismissLoadingDialog();
                            ToastUtils.show(this, e.getMessage());
                        }));
            } else {

                // On Wi-Fi the download starts at once; otherwise a non-cancelable dialog asks
                // first, and its positive button calls confirmDownloadToCache.
                if (NetworkUtil.isWifi(this)) {
                    downloadToCache();
                } else {

                    new BaseDialog.Builder(this)
                            .setTitleRes(R.string.dialog_title_config)
                            .setMessage("当前非WIFI环境，确定下载吗？")
                            .setPositiveText(R.string.alert_dialog_ok)
                            .setNegativeText(R.string.alert_dialog_cancel)
                            .setTextColor(mThemeColor)
                            .setPositiveListener(this::confirmDownloadToCache)
                            .setCancelable2(false)
                            .create()
                            .show();

                }

            }
        } else {
            String downloadDir = Environment.getExternalStorageDirectory() + "/com.obreria.wuji/video/";
            File downloadDirFile = new File(downloadDir);
            if (!downloadDirFile.exists()) {
                downloadDirFile.mkdirs();
            }

            // The destination is the public folder plus the name copyFileAsync also writes, so an
            // earlier copy made here is detected and the save stops with a toast.
            String destPath = downloadDir + CachePaths.fileNameOf(MediaImageLoader.getVideoCachePath(mediaChildren));
            if (FileUtils.exists(destPath)) {
                ToastUtils.show(this, "文件已经下载");
            } else {

                // An existing local file avoids the network: copyCachedVideo copies it into
                // downloadDir.
                if (FileUtils.exists(MediaImageLoader.getVideoCachePath(mediaChildren))) {
                    ToastUtils.show(this, "开始复制文件");
                    copyCachedVideo(downloadDir);
                } else {
                    // Same Wi-Fi rule as the Q branch, but this one ends in downloadToStorage.
                    if (NetworkUtil.isWifi(this)) {
                        downloadToStorage();
                    } else {

                        new BaseDialog.Builder(this)
                                .setTitleRes(R.string.dialog_title_config)
                                .setMessage("当前非WIFI环境，确定下载吗？")
                                .setPositiveText(R.string.alert_dialog_ok)
                                .setNegativeText(R.string.alert_dialog_cancel)
                                .setTextColor(mThemeColor)
                                .setPositiveListener(this::confirmDownloadToStorage)
                                .setCancelable2(false)
                                .create()
                                .show();

                    }
                }

            }
        }
    }

    /**
     * Entry point for this screen: the item goes in as a Serializable under the "media" key that
     * initView reads.
     */
    public static void launch(Context context, MediaChildren mediaChildren) {
        Intent intent = new Intent(context, VideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("media", mediaChildren);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video;
    }


    /**
     * Inserts a MediaStore video row for the saved file with its path, name, video/mp4 type and
     * current length, then broadcasts a scan request for the file URI.
     */
    private void notifyMediaScanner(String savedPath) {
        File savedFile = new File(savedPath);
        // 创建ContentValues并设置相关信息
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, savedPath);
        values.put(MediaStore.Video.Media.TITLE, savedFile.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.SIZE, savedFile.length());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, savedFile.getName());

        ContentResolver contentResolver = getContentResolver();
        contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        Uri uri = Uri.fromFile(savedFile);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        sendBroadcast(intent);
    }


    /**
     * Picks the permission by SDK level: 33 and above check READ_MEDIA_IMAGES, older versions
     * check WRITE_EXTERNAL_STORAGE. With the permission, saveVideo runs. Without it, a request
     * dialog explains the need; its positive button asks the system with request code 1, and its
     * negative button opens a second dialog that leads to app settings.
     */
    private void saveToFileByPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionUtils.hasPermission(this, "android.permission.READ_MEDIA_IMAGES")) {
                saveVideo();
            } else {
                showRequestDialog("吾记申请获取存储权限", "点击申请，在下方弹窗中选择允许后，您可以在吾记内正常使用查看和选择视频的能力，以及保存视频和文件到系统。", this::requestMediaImagesPermission,
                        view -> showDialog("权限设置", "没有权限, 你需要去设置中开启读取手机存储权限。", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openAppDetailSettingIntent();
                            }
                        }, null));
            }
            // Returns so the legacy storage check below never runs on 33 and above.
            return;
        }


        if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            saveVideo();
        } else {
            // Below 33, write and read storage permissions are requested together under request
            // code 1.
            showRequestDialog("吾记申请获取存储权限", "点击申请，在下方弹窗中选择允许后，您可以在吾记内正常使用查看和选择图片视频的能力，以及保存图片、视频和文件到系统。", v -> PermissionUtils.requestPermissions(this, 1, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                    view -> showDialog("权限设置", "没有权限, 你需要去设置中开启读取手机存储权限。", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openAppDetailSettingIntent();
                        }
                    }, null));

        }
    }


    /**
     * Builds the go-to-settings dialog. It differs from showRequestDialog only in its positive
     * button text, and both are non-cancelable, so the user must pick a button.
     */
    private void showDialog(String title, String msg, View.OnClickListener positive, View.OnClickListener negative) {
        new BaseDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveListener(positive)
                .setNegativeListener(negative)
                .setPositiveText(R.string.alert_dialog_permission_manually)
                .setNegativeText(R.string.alert_dialog_cancel)
                .setTextColor(mThemeColor)
                .setCancelable2(false)
                .create()
                .show();

    }

    /**
     * Builds the first permission prompt, whose positive text is the confirm string rather than
     * the manual-settings one.
     */
    private void showRequestDialog(String title, String msg, View.OnClickListener positive, View.OnClickListener negative) {
        new BaseDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveListener(positive)
                .setNegativeListener(negative)
                .setPositiveText(R.string.alert_dialog_permission_confirm)
                .setNegativeText(R.string.alert_dialog_cancel)
                .setTextColor(mThemeColor)
                .setCancelable2(false)
                .create()
                .show();

    }

    @Override
    public void initView() {

        setSwipeBackEnable(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setTitle("");
        // The key must match the one used in launch.
        mediaChildren = (MediaChildren) getIntent().getSerializableExtra("media");
        // The thumbnail loads from the item's own thumbnail field, while the player is set up on
        // the local cache path.
        getLoader().load(mediaChildren.getVideoThumbnail()).into(mImageThumb);
        mVideoView.setUp(MediaImageLoader.getVideoCachePath(mediaChildren), "", 0);

        // Creates video_cache up front, the directory that the private download and copy paths
        // write into.
        File downloadDir = new File(WuJiApplication.getInstance().getFilesDir() + "/video_cache/");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
    }

    @Override
    protected void initTheme() {
        // Pins isNightTheme to false for this screen.
        isNightTheme = false;
    }

    @Override
    protected void initWindow() {
        setTheme(R.style.AppTheme_NoActionBar_Alpha);
    }

    @Override
    protected void onDestroy() {

        // Pending copies are disposed first so their callbacks cannot show dialogs on a finishing
        // activity.
        mDisposables.dispose();
        // Player cleanup is guarded so that a failure there still lets super.onDestroy run.
        try {
            mVideoView.reset();
            Jzvd.releaseAllVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees every player each time the screen is paused.
        Jzvd.releaseAllVideos();
    }


    @Override
    public void onAllow(int requestCode) {

        // The request code is ignored; the whole check reruns, so a grant leads into saveVideo.
        saveToFileByPermission();


    }

    @Override
    public void onRefuse(int requestCode) {

        // The positive button opens app settings, and the negative one finishes this screen
        // through closeOnClick.
        new BaseDialog.Builder(this)
                .setTitleRes(R.string.dialog_title_config)
                .setMessage("没有权限, 你需要去设置中开启读取手机存储权限。")
                .setPositiveText(R.string.alert_dialog_permission_manually)
                .setNegativeText(R.string.alert_dialog_cancel)
                .setTextColor(mThemeColor)
                .setPositiveListener(this::openSettings)
                .setNegativeListener(this::closeOnClick)
                .setCancelable2(false)
                .create()
                .show();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The activity passes itself as the PermissionCallback that receives the result.
        PermissionUtils.dispatchResult(requestCode, permissions, grantResults, this);
    }


    /**
     * These small adapters match the View.OnClickListener shape that dialog buttons take, and they
     * ignore the clicked view.
     */
    private void closeOnClick(View view) {
        finish();
    }


    private void openSettings(View view) {
        openAppDetailSettingIntent();
    }


    private void confirmDownloadToCache(View view) {
        downloadToCache();
    }

    private void confirmDownloadToStorage(View view) {

        downloadToStorage();
    }

    private void requestMediaImagesPermission(View view) {

        // Uses request code 1, the same code as the legacy branch.
        PermissionUtils.requestPermissions(this, 1, "android.permission.READ_MEDIA_IMAGES");
    }


}
