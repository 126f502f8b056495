/*
 * Trim screen that plays the chosen video in a loop from the start handle of a SeekView, shows a
 * strip of frame thumbnails and cuts the selected range into a new file. start stores the picker
 * config in a static field and passes the video as an intent extra, so config must be set before
 * initView runs. Thumbnails appear as placeholders first and are replaced one by one as
 * FrameExtractor delivers frames, each update posted to the main thread. The cut runs on a
 * TaskExecutor thread; its result goes to the config listener along with RESULT_OK, after which
 * the opening preview screen also closes.
 */
package com.obreria.wuji.widget.video;

import com.obreria.wuji.R;
import com.obreria.wuji.base.activity.BaseActivity;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频裁剪页
 */
public class VideoCutActivity extends BaseActivity {

    private SeekView seekView;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView durationView;
    private ThumbnailAdapter frameAdapter;
    private VideoView videoView;
    private VideoBean video;
    /**
     * Static so start can hand it over without putting it in the intent; read throughout initView
     * and cutVideo.
     */
    private static VideoPickerConfig config;
    /**
     * Static list, cleared in onDestroy.
     */
    static List<Image> selectedImages = new ArrayList<>();

    @Override
    protected void initView() {

        video = (VideoBean) getIntent().getSerializableExtra("video");

        ImageView back = findViewById(R.id.back);
        back.setColorFilter(config.getIconColor());
        back.setOnClickListener(this::onBackClick);
        endTimeView = findViewById(R.id.endTime);
        startTimeView = findViewById(R.id.startTime);
        durationView = findViewById(R.id.duration);

        seekView = findViewById(R.id.seekView);
        seekView.setOnSeekChangeListener(new SeekView.SeekChangeListener() {
            @Override
            public void onSeekStateChanged(int state) {
                // Only state 3 refreshes the playback position and the three time labels; other
                // states are ignored here.
                if (state == 3) {
                    int startTime = seekView.getVideoSeekStartTime();
                    videoView.seekTo(startTime);
                    long start = seekView.getVideoSeekStartTime();
                    long end = seekView.getVideoSeekEndTime();
                    startTimeView.setText(VideoFileUtils.formatDuration(start));
                    endTimeView.setText(VideoFileUtils.formatDuration(end));
                    durationView.setText(VideoFileUtils.formatCutDuration(seekView.getVideoSeekStartTimeSecond(),
                            seekView.getVideoSeekEndTimeSecond(),config.getClipDuration()));
                }
            }

            @Override
            public void onSeekRangeChanged(int thumb, boolean fromUser, int from, int to) {
                int startTime = seekView.getVideoSeekStartTime();
                // Playback follows the start handle only while the user drags; range changes made
                // in code just refresh the labels.
                if (fromUser) {
                    videoView.seekTo(startTime);
                }
                long end = seekView.getVideoSeekEndTime();
                startTimeView.setText(VideoFileUtils.formatDuration(startTime));
                endTimeView.setText(VideoFileUtils.formatDuration(end));
                durationView.setText(VideoFileUtils.formatCutDuration(seekView.getVideoSeekStartTimeSecond(),
                        seekView.getVideoSeekEndTimeSecond(),config.getClipDuration()));
            }
        });
        seekView.setIndexColor(config.getHighlightColor());
        // The selectable range is limited by the clip duration from the config.
        seekView.setupRange(video.getDuration(),
                config.getClipDuration());

        RecyclerView list = (ImageRecyclerView) findViewById(R.id.list);
        frameAdapter = new ThumbnailAdapter(this);
        frameAdapter.setOnItemClickListener((position, id) -> onFrameSelected(position, id));
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        list.setAdapter(frameAdapter);

        videoView = findViewById(R.id.video_view);

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            videoView.setVideoPath(video.getAndroidQPath());
        }else{
            videoView.setVideoPath(video.getPath());
        }

        videoView.setVideoPath(video.getPath());
        videoView.setOnCompletionListener(this::onVideoCompletion);
        videoView.setOnPreparedListener(VideoCutActivity::onVideoPrepared);

        findViewById(R.id.cut).setOnClickListener(this::onCutClick);

        // Placeholder rows built from the cover thumbnail come first, so generateThumbnails can
        // replace each one by index through onFrameLoaded.
        frameAdapter.addItems(FrameExtractor.buildPlaceholders(this,
                video.getThumb()));
        FrameExtractor.generateThumbnails(this,Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q?video.getAndroidQPath():video.getPath(),
                config.getTargetPath(),
                video.getDuration(),
                seekView.timeToPosition(video.getDuration()),
                this::onFrameLoaded);
        endTimeView.setText(VideoFileUtils.formatDuration(video.getDuration()));
        // The duration label shows the shorter of video length and clip length: a 90 s video with
        // a 60 s clip limit shows 60 s, while a 40 s video shows 40 s.
        if (video.getDuration() >= config.getClipDuration()) {
            durationView.setText(VideoFileUtils.formatDuration(config.getClipDuration()));
        } else {
            durationView.setText(VideoFileUtils.formatDuration(video.getDuration()));
        }
    }

    @Override
    protected void initData() {


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activty_video_cut;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static and singleton state this screen uses and cancels a running cut, so the
        // next opening starts fresh.
        selectedImages.clear();
        TaskExecutor.running = false;
        FrameExtractor.release();
        TaskExecutor.getInstance().release();
        VideoEditor.getInstance().cancel();
    }

    private static void onVideoPrepared(MediaPlayer player) {
    }

    /**
     * 播放结束后回到裁剪起点继续播放
     */
    private void onVideoCompletion(MediaPlayer player) {
        int startTime = seekView.getVideoSeekStartTime();
        videoView.seekTo(startTime);
        videoView.start();
    }

    private static void onFrameSelected(int position, long id) {
    }

    private void onCutClick(View view) {
        showLoadingDialog("正在裁剪视频...");
        // The cut runs off the main thread while the loading dialog is shown, and onCutFinished
        // closes the dialog.
        TaskExecutor.getInstance().execute(this::cutVideo);
    }

    /**
     * 裁剪视频
     */
    private void cutVideo() {
        String originSourcePath = config.getSourcePath();

        String originVideoDestPath;
        // Both branches build an absolute path of the source folder plus a millisecond timestamp
        // and the source extension: a source path of "/sdcard/out/" or "/sdcard/out" with a ".mp4"
        // extension both give "/sdcard/out/<millis>.mp4".
        if (originSourcePath.endsWith("/")) {
            originVideoDestPath = String.format("/%s%s",
                    originSourcePath.replaceFirst("/", ""),
                    System.currentTimeMillis() + VideoFileUtils.getVideoExtension(video.getPath()));
        } else {
            originVideoDestPath = String.format("/%s/%s",
                    originSourcePath.replaceFirst("/", ""),
                    System.currentTimeMillis() + VideoFileUtils.getVideoExtension(video.getPath()));
        }
        // Runs on the executor thread; the result is posted to the main thread only after cutVideo
        // returns.
        VideoEditor.getInstance().cutVideo(
                video.getPath(),
                originVideoDestPath,
                seekView.getVideoSeekStartTime(),
                seekView.getVideoSeekEndTime());
        String finalOriginVideoDestPath = originVideoDestPath;
        TaskExecutor.getInstance().postToMain(() -> onCutFinished(finalOriginVideoDestPath));
    }

    private void onCutFinished(String destPath) {
        dismissLoadingDialog();
        Video newVideo = new Video();
        newVideo.setPath(destPath);
        List<Video> videos = new ArrayList<>();
        videos.add(newVideo);
        // The listener receives a list holding just the new file, and RESULT_OK tells
        // VideoPreviewActivity to close as well.
        config.getListener().onResult(videos);
        dismissLoadingDialog();
        setResult(RESULT_OK);
        finish();
    }

    private void onFrameLoaded(int index, Image image) {
        // Frames arrive off the main thread, so the adapter update is posted to the main thread.
        TaskExecutor.getInstance().postToMain(() -> refreshFrame(image, index));
    }

    /**
     * 缩略图无效时用视频封面代替
     */
    private void refreshFrame(Image image, int index) {
        String path = image.getPath();
        // A null or empty path, a missing file or a zero-length file all count as invalid; the row
        // at index is updated either way.
        if (TextUtils.isEmpty(path) || !new File(image.getPath()).exists() || new File(image.getPath()).length() <= 0) {
            image.setPath(video.getThumb());
        }
        frameAdapter.updateItem(index, image);
    }

    private void onBackClick(View view) {
        finish();
    }


    /**
     * 跳转剪裁页面
     * @param activity activity
     * @param config config
     * @param video video
     */
    public static void start(Activity activity, VideoPickerConfig config, Video video) {
        // Does nothing without both a video and a config.
        if (video == null || config == null) {
            return;
        }
        VideoCutActivity.config = config;
        Intent intent = new Intent(activity, VideoCutActivity.class);
        intent.putExtra("video", VideoFileUtils.toVideoBean(video));
        // Request code 1; the opener only checks for RESULT_OK.
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen restarts playback from the start handle.
        videoView.seekTo(seekView.getVideoSeekStartTime());
        videoView.start();
    }
}
