/*
 * Static helpers that grab one poster frame and cut a clip by running an ffmpeg command. The class
 * also holds the process-wide cancelled flag that FrameExtractor checks before each frame. cancel
 * sets the flag and generateThumbnails clears it.
 */
package com.obreria.wuji.widget.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import com.haibin.ffmpegedit.FFmpegEdit;

import java.io.File;

public final class VideoEditor {
    private static VideoEditor instance;
    static boolean cancelled;

    /**
     * Returns imagePath on success. It returns an empty string when the file is missing or empty,
     * or when any step throws. The retriever is released in finally on both paths.
     */
    public static String extractThumbnail(Context context, String videoPath, String imagePath) {
        File videoFile = new File(videoPath);
        if (!videoFile.exists() || videoFile.length() == 0) {
            return "";
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.fromFile(new File(videoPath)));
            // The time is in microseconds, just past 10 ms, and OPTION_CLOSEST_SYNC takes the sync
            // frame nearest to it.
            Bitmap frame = retriever.getFrameAtTime(10 * 1000 + 1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            VideoFileUtils.saveBitmap(frame, imagePath);
            return imagePath;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        } finally {
            //释放
            releaseRetriever(retriever);
        }
    }

    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void cutVideo(String sourcePath, String targetPath, int startMs, int endMs) {
        // Both times are cut to whole seconds. For example, startMs 75500 and endMs 90000 give -ss
        // 00:01:15 and -t 14, since 14500 / 1000 = 14. -c copy copies the streams without
        // re-encoding.
        String startTime = formatTime(startMs / 1000);
        int duration = (endMs - startMs) / 1000;
        Log.e("cut", "  --  " + startTime + "  --  " + duration);
        String[] command = new String[]{"ffmpeg", "-ss", formatTime(startMs / 1000),
                "-i", sourcePath, "-t", String.valueOf(duration), "-c", "copy", targetPath};
        FFmpegEdit.getInstance().exec(command);
    }

    /**
     * Under a minute the result is 00:00:ss. Otherwise minutes and seconds are split, so 75 gives
     * 00:01:15.
     */
    private static String formatTime(int totalSec) {
        if (totalSec < 60) {
            return String.format("00:00:%s", padTwoDigits(totalSec));
        } else {
            int sec = totalSec % 60;
            int mins = totalSec / 60;
            return String.format("00:%s:%s", padTwoDigits(mins), padTwoDigits(sec));
        }
    }

    private static String padTwoDigits(int value) {
        if (value < 10) {
            return String.format("0%s", value);
        } else {
            return String.valueOf(value);
        }
    }

    private VideoEditor() {
    }

    public static VideoEditor getInstance() {
        if (instance == null) {
            instance = new VideoEditor();
        }
        return instance;
    }

    public void cancel() {
        cancelled = true;
    }
}
