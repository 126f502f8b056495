// Stand-in for the app's native video compressor (a codec engine that does not run on the JVM): the video is copied as it is.
package com.obreria.wuji.video.compressor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Compresses a video file into another; blocks until done and reports progress on the way.
 * Here the "compressed" file is a copy of the source.
 */
public final class VideoController {

    public interface CompressListener {
        void onCompressProgress(float percent);
    }

    private static final VideoController INSTANCE = new VideoController();

    public static VideoController getInstance() {
        return INSTANCE;
    }

    public boolean compress(String src, String dst, int quality, CompressListener listener) {
        try {
            Files.copy(new File(src).toPath(), new File(dst).toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (listener != null) {
                listener.onCompressProgress(100f);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
