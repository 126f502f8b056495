/*
 * Preview screen for a single picked video: it shows a frame of the video and lets the user import
 * it as is or open VideoCutActivity to trim it. start stores the config in a static field and
 * passes the video as an intent extra, and without a config the screen closes at once. Import
 * copies the file on a TaskExecutor thread to a new path under the config's source folder, then
 * posts the result to the main thread, where the config listener gets it. A RESULT_OK from the
 * trim screen closes this screen too, so both routes end in the same place.
 */
package com.obreria.wuji.widget.video;

import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BaseActivity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.AppSettings;
import util.ColorUtils;

/**
 * 视频预览
 */
public class VideoPreviewActivity extends BaseActivity {

    /**
     * Set by start; read by initView, importVideo, onImported and onEditClick, and cleared in
     * onDestroy unless the activity is only being recreated.
     */
    private static VideoPickerConfig config;
    private VideoBean video;

    /**
     * 导入选中的视频
     */
    private void importVideo() {
        showLoadingDialog("正在导入视频...");
        String originSourcePath = config.getSourcePath();

        String originVideoDestPath;
        // Same path rule as the trim screen: a source path of "/sdcard/out/" or "/sdcard/out" with
        // a ".mp4" extension gives "/sdcard/out/<millis>.mp4".
        if (originSourcePath.endsWith("/")) {
            originVideoDestPath = String.format("/%s%s",
                    originSourcePath.replaceFirst("/", ""),
                    System.currentTimeMillis() + VideoFileUtils.getVideoExtension(video.getPath()));
        } else {
            originVideoDestPath = String.format("/%s/%s",
                    originSourcePath.replaceFirst("/", ""),
                    System.currentTimeMillis() + VideoFileUtils.getVideoExtension(video.getPath()));
        }
        String finalOriginVideoDestPath = originVideoDestPath;
        // The copy runs off the main thread, and the loading dialog stays up until onImported.
        TaskExecutor.getInstance().execute(() -> copyVideo(finalOriginVideoDestPath));
    }

    /**
     * 导入完成
     * @param path path
     */
    private void onImported(String path) {
        // The screen may have closed during the copy, and its onDestroy cleared config.
        if (config == null) {
            return;
        }
        Video newVideo = new Video();
        newVideo.setPath(path);
        List<Video> videos = new ArrayList<>();
        videos.add(newVideo);
        // The listener gets a one-element list holding the copy's path.
        config.getListener().onResult(videos);
        dismissLoadingDialog();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * copy到新路径
     * @param path path
     */
    private void copyVideo(String path) {
        VideoFileUtils.copyFile(new File(video.getPath()), new File(path));
        // onImported is posted only after copyFile returns.
        TaskExecutor.getInstance().postToMain(() -> onImported(path));
    }

    @Override
    protected void initView() {
        if (config == null) {
            finish();
            return;
        }

        video = (VideoBean) getIntent().getSerializableExtra("video");

        ImageView back = findViewById(R.id.back);
        back.setColorFilter(config.getIconColor());
        back.setOnClickListener(this::onBackClick);
        ((LinearLayout) findViewById(R.id.top_layout)).setBackgroundColor(config.getBackgroundColor());
        getWindow().setStatusBarColor(config.getBackgroundColor());
        ImageView thumb = findViewById(R.id.thumb);
        // Glide is given the video's path and draws a frame from it as the preview image.
        Glide.with(this).load(video.getPath()).into(thumb);

        TextView edit = findViewById(R.id.edit);
        edit.setTextColor(ColorUtils.parseColor(AppSettings.getInstance().getThemeColor()));
        edit.setOnClickListener(this::onEditClick);

        TextView importView = findViewById(R.id.import_done);
        importView.setTextColor(config.getTextColor());
        // Videos longer than the clip duration cannot be imported directly: the import button is
        // hidden, only the edit route remains, and the label below is left unchanged.
        if (video.getDuration() > config.getClipDuration()) {
            importView.setVisibility(View.GONE);
            return;
        }
        TextView selectText = findViewById(R.id.mSelectText);
        // The max duration is in milliseconds and is shown in whole minutes, so 300000 gives 5 and
        // 90000 rounds down to 1.
        selectText.setText(String.format("视频编辑最大仅支持%s分钟视频", config.getMaxDuration() / 1000 / 60));
        importView.setOnClickListener(this::onImportClick);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_preview;
    }

    /**
     * 跳转预览
     * @param fragment fragment
     * @param config config
     * @param video video
     */
    public static void start(Fragment fragment, VideoPickerConfig config, Video video) {
        if (video == null || config == null) {
            return;
        }
        VideoPreviewActivity.config = config;
        Intent intent = new Intent(fragment.getActivity(), VideoPreviewActivity.class);
        intent.putExtra("video", VideoFileUtils.toVideoBean(video));
        // Request code 9; the caller gets RESULT_OK after either an import or a trim.
        fragment.startActivityForResult(intent, 9);
    }

    /**
     * 裁剪页返回成功时一并关闭
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is treated as a finished trim, and the request code is not checked.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A VideoCutActivity opened from here keeps its own static copy of config. It is kept
        // while the activity is recreated, so the new instance still has it.
        if (!isChangingConfigurations()) {
            config = null;
        }
        // Also cancels a running edit when this screen goes away.
        VideoEditor.getInstance().cancel();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onEditClick(View view) {
        VideoCutActivity.start(this, config, VideoFileUtils.toVideo(video));
    }

    private void onImportClick(View view) {
        importVideo();
    }
}
