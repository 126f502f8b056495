package com.obreria.wuji.video;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the camera recorder view. The camera is a device: the record button (tap to start,
 * tap to stop) writes a placeholder file into the save path (no picture, only the time recorded);
 * then the listener gets the file. It keeps the other settings it is given and
 * offers the other two buttons: leave (the listener's quit) and pick a video from the gallery (the
 * add-video listener).
 */
public class JCameraView extends FrameLayout {
    private CameraListener listener;
    private String saveVideoPath;
    private int features;
    private int mediaQuality;
    private final TextView addVideo;
    private long recordingSince = -1;

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView close = button(context, "×");
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.quit();
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        addVideo = button(context, "相册");
        addView(addVideo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        TextView record = button(context, "录制");
        record.setOnClickListener(v -> {
            if (recordingSince < 0) {
                recordingSince = SystemClock.uptimeMillis();
                record.setText("停止");
            } else {
                record.setText("录制");
                stopRecording(SystemClock.uptimeMillis() - recordingSince);
                recordingSince = -1;
            }
        });
        addView(record, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /** A button's word, white and large enough to read and tap on the black preview. */
    private static TextView button(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(20);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private void stopRecording(long millis) {
        File video = new File(saveVideoPath, "video_" + System.currentTimeMillis() + ".mp4");
        try {
            video.getParentFile().mkdirs();
            Files.write(video.toPath(), ("recorded " + millis + " ms").getBytes(StandardCharsets.US_ASCII));
            if (listener != null) {
                listener.recordSuccess(video.getPath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setSaveVideoPath(String path) {
        saveVideoPath = path;
    }

    public void setJCameraLisenter(CameraListener listener) {
        this.listener = listener;
    }

    public void setFeatures(int features) {
        this.features = features;
    }

    public void setMediaQuality(int quality) {
        mediaQuality = quality;
    }

    public void setVideoAddlistener(OnClickListener listener) {
        addVideo.setOnClickListener(listener);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
