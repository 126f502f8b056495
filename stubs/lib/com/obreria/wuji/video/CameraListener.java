package com.obreria.wuji.video;

import android.graphics.Bitmap;

/**
 * What the recorder view reports: a photo taken, a video recorded (its file), or the user leaving.
 */
public interface CameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url);

    void quit();
}
