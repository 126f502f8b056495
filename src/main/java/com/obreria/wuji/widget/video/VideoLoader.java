/*
 * Queries MediaStore for external video files inside a TaskExecutor task and turns each row into a
 * Video. Accepted videos are grouped by bucket into Folder objects, headed by an "all videos"
 * folder, and reported through VideoLoadCallback. Each accepted video goes to onVideoFound as soon
 * as it is read, inside the loading task. The final lists, or nulls for an empty result or an
 * error, are posted with TaskExecutor.postToMain to onVideosLoaded. startLoad is the entry point;
 * loadThumb is a static helper the adapter uses before Android Q.
 */
package com.obreria.wuji.widget.video;

import com.obreria.wuji.R;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.FileUtils;
import app.util.IoUtils;

class VideoLoader {

    @SuppressLint("InlinedApi")
    private static final String[] videoProjection = {
            MediaStore.Files.FileColumns.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video
            .Media.DATE_TAKEN,
            MediaStore.Video.Media.DURATION, MediaStore.Video.Media._ID, MediaStore.Video.Media
            .BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.SIZE};

    private static final String[] thumbProjection = {
            MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};

    private Context context;

    private VideoLoader.VideoLoadCallback callback;

    VideoLoader(Context context, VideoLoader.VideoLoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 加载videos.
     */
    @SuppressWarnings("ConstantConditions")
    private void loadVideos() {

        Cursor videoCursor = null;
        try {

            Uri uri = MediaStore.Files.getContentUri("external");

            // Keeps only rows whose media type is video and whose size is positive, newest
            // modification first. That order carries into the video list, so the "all videos"
            // folder's first video is the most recently modified one.
            String selection =
                    "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + MediaStore.MediaColumns.SIZE + ">0";
            String[] selectionArgs = {String.valueOf(MediaStore.Files.FileColumns
                    .MEDIA_TYPE_VIDEO)};
            ContentResolver cr = context.getContentResolver();

            String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.MediaColumns
                    .DISPLAY_NAME, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Video.Media.DURATION
                    , MediaStore.Video.Media._ID, MediaStore.Video.Media
                    .BUCKET_ID,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.SIZE};

            String sortOrder = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";

            videoCursor = cr.query(uri, projection, selection, selectionArgs, sortOrder);
            // A null cursor counts as empty. An empty result, and an error in the catch block,
            // both reach onVideosLoaded as (null, null), so the callback cannot tell them apart.
            int count = videoCursor == null ? 0 : videoCursor.getCount();

            if (count == 0) {
                TaskExecutor.getInstance().postToMain(this::notifyEmpty);
                IoUtils.closeQuietly(videoCursor);
                return;
            }

            // Without a callback the rows are never read; the finally block still closes the
            // cursor.
            if (callback != null) {

                List<Video> videos = new ArrayList<>();
                Map<String, Folder> folderMap = new HashMap<>();

                final Folder allVideoFolder = new Folder();
                String allVideosName = "全部视频";
                allVideoFolder.setName(allVideosName);
                allVideoFolder.setPath("");

                while (videoCursor.moveToNext()) {
                    String path = videoCursor.getString(videoCursor.getColumnIndexOrThrow
                            (projection[0]));
                    String name = videoCursor.getString(videoCursor.getColumnIndexOrThrow
                            (projection[1]));
                    String duration = videoCursor.getString(videoCursor.getColumnIndexOrThrow
                            (projection[3]));
                    int id = videoCursor.getInt(videoCursor.getColumnIndexOrThrow
                            (projection[4]));
                    // This column is BUCKET_ID, not a file path, and it serves as the folder
                    // grouping key.
                    String path2 = videoCursor.getString(videoCursor.getColumnIndexOrThrow
                            (projection[5]));
                    String parentName = videoCursor.getString(videoCursor.getColumnIndexOrThrow
                            (projection[6]));
                    long size = videoCursor.getLong(videoCursor.getColumnIndexOrThrow
                            (projection[7]));

                    Video video = new Video();
                    video.setName(name);
                    video.setPath(path);
                    video.setId(id);
                    video.setLength(size);
                    // A null or non-numeric duration parses to 0, which the filter below rejects.
                    long durationValue = parseDuration(duration);
                    video.setDuration(durationValue);

                    // 跳过时长不足1秒的视频
                    if (video.getDuration() != 0 && video.getDuration() / 1000 != 0) {
                        // On Android Q and later, the path is replaced by a content URI built from
                        // EXTERNAL_CONTENT_URI and the row id, so getPath then returns that URI
                        // string. The DATA column's file path is not kept.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            String androidQPath = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                    .buildUpon()
                                    .appendPath(String.valueOf(id)).build().toString();
                            video.setAndroidQPath(androidQPath);
                            video.setPath(androidQPath);
                        }
                        callback.onVideoFound(video);
                        videos.add(video);
                        // The first video seen in a bucket creates its Folder and becomes its
                        // first video. Given the sort order, that is the newest video in the
                        // bucket.
                        if (!folderMap.containsKey(path2)) {
                            Folder folder = new Folder();
                            folder.getVideos().add(video);
                            folder.setName(parentName);
                            folder.setPath(path2);
                            folder.setThumb(video.getThumb());
                            folder.setFirstVideo(video);
                            folderMap.put(path2, folder);
                        } else {
                            folderMap.get(path2).getVideos().add(video);
                        }
                    }
                }

                if (!videoCursor.isClosed()) {
                    videoCursor.close();
                }
                allVideoFolder.setVideos(videos);
                List<Folder> folders = new ArrayList<>();
                folders.add(allVideoFolder);
                // HashMap iteration order decides the order of the bucket folders after the "all
                // videos" entry; they are not sorted.
                for (String path : folderMap.keySet()) {
                    Folder folder = folderMap.get(path);
                    folders.add(folder);
                }
                allVideoFolder.setFirstVideo(videos.size() > 0 ? videos.get(0) : null);
                TaskExecutor.getInstance().postToMain(() -> notifyLoaded(videos, folders));
            }

        } catch (final Exception e) {
            e.printStackTrace();
            TaskExecutor.getInstance().postToMain(this::notifyError);
        } finally {
            if (videoCursor != null && !videoCursor.isClosed()) {
                videoCursor.close();
            }
        }
    }

    /**
     * Returns 0 instead of throwing when the duration is null or not a plain integer.
     */
    private static long parseDuration(String duration) {
        long value = 0;
        try {
            value = Long.parseLong(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Does nothing when either the request manager or the view is missing. Exceptions raised while
     * starting the load are printed and swallowed, and ic_loading shows until Glide finishes.
     */
    private static void loadImage(RequestManager requestManager, ImageView imageView, String path) {
        if (requestManager == null || imageView == null) return;
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.ic_loading);              // 显示正在加载中的图片
            requestManager.load(path)
                    .apply(requestOptions)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads from the thumbnail only when the video is flagged as having one and FileUtils.isUrl
     * accepts it; in every other case it loads from the video path.
     */
    static void loadThumb(ContentResolver contentResolver, RequestManager requestManager, ImageView imageView, final Video video) {
        if (video.isHasLoaderThumb()) {
            if (FileUtils.isUrl(video.getThumb())) {
                loadImage(requestManager, imageView, video.getThumb());
            } else {
                loadImage(requestManager, imageView, video.getPath());
            }
        } else {
            loadImage(requestManager, imageView, video.getPath());
        }
    }

    void startLoad() {
        TaskExecutor.getInstance().execute(this::loadVideos);
    }

    private void notifyEmpty() {
        callback.onVideosLoaded(null, null);
    }

    private void notifyLoaded(List<Video> videoList, List<Folder> folderList) {
        callback.onVideosLoaded(videoList, folderList);
    }

    private void notifyError() {
        callback.onVideosLoaded(null, null);
    }

    /**
     * onVideoFound runs inside the loading task, once per accepted video, before the single
     * onVideosLoaded call that is posted through postToMain.
     */
    interface VideoLoadCallback {

        void onVideosLoaded(List<Video> videoList, List<Folder> folderList);

        void onVideoFound(Video video);
    }

}
