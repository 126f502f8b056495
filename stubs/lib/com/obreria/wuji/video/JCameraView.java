package com.obreria.wuji.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the camera recorder view: the camera is a device, so this view records nothing. It
 * keeps the settings it is given and offers its two buttons: leave (the listener's quit) and pick
 * a video from the gallery (the add-video listener).
 */
public class JCameraView extends FrameLayout {
    private CameraListener listener;
    private String saveVideoPath;
    private int features;
    private int mediaQuality;
    private final TextView addVideo;

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.quit();
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        addVideo = new TextView(context);
        addVideo.setText("相册");
        addView(addVideo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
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
