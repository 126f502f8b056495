/*
 * Turns a video into a strip of thumbnail frames. generateThumbnails points one shared
 * MediaMetadataRetriever at the video, splits the duration into interval-long steps and queues one
 * FrameTask for each group of three steps on TaskExecutor. Each task runs captureFrames, which
 * saves JPEGs into targetDir and hands each one to the callback with a running frame index. The
 * retriever and maxFrames are static, so every task of a run shares them. release drops the
 * retriever, so the next run builds a new one.
 */
package com.obreria.wuji.widget.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

final class FrameExtractor {
    /**
     * Frame count for the current run, set by generateThumbnails. A task stops once its index
     * reaches it, which trims the last task when the step count isn't a multiple of 3.
     */
    private static int maxFrames;
    private static MediaMetadataRetriever retriever;

    /**
     * Start and end are ms, scaled by 1000 to the microseconds getFrameAtTime takes. Captures up
     * to 3 frames, interval ms apart, numbered from threadIndex. Returns -1 when cancelled or past
     * maxFrames, 0 on the first exception, otherwise 1. generateThumbnails clears the shared
     * cancel flag before it queues the tasks.
     */
    private static int captureFrames(String videoPath, String targetDir, int threadIndex, long startMicroSec, long endMicroSec, int interval, MediaMetadataRetriever retriever, FrameCallback callback) {
        long currentMicroSec = startMicroSec * 1000;
        for (int i = 0; i < 3; i++) {
            try {
                if (VideoEditor.cancelled) { //取消了
                    return -1;
                }
                if (threadIndex >= maxFrames) {
                    return -1;
                }
                String saveFile = String.format("%s%s", targetDir, System.currentTimeMillis() + startMicroSec + ".jpeg");
                Bitmap frame = retriever.getFrameAtTime(currentMicroSec, MediaMetadataRetriever.OPTION_NEXT_SYNC);
                VideoFileUtils.saveBitmap(frame, saveFile);

                // Steps by interval, converted from ms to µs. The position is held just below the
                // task's end so the next read stays inside this task's span.
                currentMicroSec += interval * 1000;
                if (currentMicroSec >= endMicroSec * 1000) {
                    currentMicroSec = (int) endMicroSec * 1000 - 1;
                }
                Image image = new Image();
                image.setPath(saveFile);
                // Runs on whichever thread executes the task, so a receiver that touches views
                // must post to the main thread.
                callback.onFrame(threadIndex, image);
                threadIndex++;
            } catch (Exception exception) {
                exception.printStackTrace();
                return 0; //失败
            }
        }
        return 1;
    }

    static void generateThumbnails(Context context, final String videoPath, final String targetDir, long videoDuration, final int interval, final FrameCallback callback) {
        if (callback == null) {
            return;
        }
        // Reset before any task is queued, so a cancel from an earlier run doesn't stop this one.
        // A null callback returns above without resetting it.
        VideoEditor.cancelled = false;
        if (retriever == null) {
            retriever = new MediaMetadataRetriever();
        }
        // Number of frames. interval must be non-zero, because 0 throws ArithmeticException here.
        // For example, 10000 ms at 1000 ms gives 10 frames, and 10 / 3 = 3 remainder 1, so there
        // are 4 tasks. They start at 0, 3000, 6000 and 9000 ms with indices 0, 3, 6 and 9, and the
        // last one stops after index 9 because maxFrames is 10.
        int seconds = (int) (videoDuration / interval);
        int allTaskCount = 3;
        int seconds3PartCount = seconds / 3; //均分3份
        int count = seconds % 3; //3等分的余数
        int currentPageSize = seconds3PartCount;
        if (count != 0) {
            currentPageSize++;
        }
        maxFrames = seconds;
        // From Android Q the path is parsed as a Uri and read through the context, so content Uris
        // work. Older versions take it as a file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            retriever.setDataSource(context, Uri.parse(videoPath));
        } else {
            retriever.setDataSource(videoPath);
        }
        long startTime = 0;
        int threadIndex = 0;
        //每个任务截取3帧
        for (int i = 0; i < currentPageSize; i++) {
            FrameTask task = new FrameTask(startTime, threadIndex) {
                @Override
                void extractAt(int threadIndex, long time) {
                    captureFrames(videoPath, targetDir, threadIndex, time, time + interval * 3, interval, retriever, callback);
                }
            };
            TaskExecutor.getInstance().execute(task);
            startTime += interval * allTaskCount;
            threadIndex += allTaskCount;
        }
    }

    static void release() {
        if (retriever == null) {
            return;
        }
        releaseRetriever(retriever);
        retriever = null;
    }

    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Makes one placeholder for each 22dp cell that fits across the screen less two cells, and
     * each one points at the video itself. If dipToPx gives 66 px on a 1080 px screen, (1080 -
     * 132) / 66 = 14 items.
     */
    static List<Image> buildPlaceholders(Context context, String videoPath) {
        int cellSize = VideoFileUtils.dipToPx(context, 22.0F);
        int posCount = (VideoFileUtils.getScreenWidth(context) - cellSize * 2) / cellSize;
        List<Image> placeholders = new ArrayList<>();
        for (int i = 0; i < posCount; i++) {
            Image image = new Image();
            image.setPath(videoPath);
            placeholders.add(image);
        }
        return placeholders;
    }

    interface FrameCallback {
        void onFrame(int index, Image image);
    }

    private abstract static class FrameTask implements Runnable {
        private long startTime;
        private int index;

        FrameTask(long startTime, int index) {
            this.startTime = startTime;
            this.index = index;
        }

        abstract void extractAt(int threadIndex, long time);

        @Override
        public void run() {
            extractAt(index, startTime);
        }
    }
}
