/*
 * Holds the state behind the diary video grid and does the file work off the main thread. The
 * constructor reads the current user and at once pushes the diary's type-2 media to the view.
 * importVideo runs compressAndThumb on an RxJava io thread and delivers the new item to
 * onVideoAdded on the main thread; compression progress reaches the view through
 * onCompressProgress and run. Removed items are split into uploaded ids and local ids for the
 * host. Their files are deleted at once when there is no diary, and otherwise queued for
 * deletePending.
 */
package com.obreria.wuji.view.diary.video;

import account.UserSession;

import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.video.compressor.VideoController;
import com.obreria.wuji.widget.video.VideoEditor;

import contract.IVideoPresenter;
import contract.IVideoView;

import com.obreria.wuji.fresh.DatabaseManager;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import io.reactivex.schedulers.Schedulers;

import app.util.DensityUtils;
import app.util.FileUtils;
import app.util.VipUtils;

class VideoPresenter implements IVideoPresenter, Runnable, VideoController.CompressListener {

    private final ArrayList<String> uploadedIds = new ArrayList<>();
    private final ArrayList<String> localMediaIds = new ArrayList<>();
    private final IVideoView view;
    /**
     * Items removed while a diary is being edited. Their database rows and files are deleted only
     * when deletePending runs.
     */
    private final List<MediaChildren> pendingDeletes = new ArrayList<>();
    /**
     * user, diary and mediaList are package-visible so VideoFragment can read them. mediaList is
     * only ever added to by the fragment.
     */
    UserInfo user;
    Diary diary;
    List<MediaChildren> mediaList = new ArrayList<>();
    /**
     * The last percent reported by the compressor, stored here so run can show it.
     */
    private float progress;


    VideoPresenter(IVideoView view, Diary detail) {
        this.view = view;
        this.diary = detail;
        view.setPresenter(this);
        user = UserSession.getCurrentUser();
        // Loading happens inside the constructor, so the view's list must be ready before the
        // presenter is created.
        loadDiaryVideos();
    }

    private void compressAndThumb(String videoSrc, ObservableEmitter<MediaChildren> emitter) {
        try {
            //不大于8M直接拷贝,不压缩
            File file = new File(videoSrc);
            String finalCover, finalVideo;
            // The limit is 8 × 1024 × 1024 = 8,388,608 bytes. Smaller files are copied and their
            // thumbnail is written to the files root. Larger files are compressed and their
            // thumbnail goes to a serial-named path in video_cache.
            if (file.length() <= 8 * 1024 * 1024) {
                finalVideo = VideoFileUtils.copyToVideoCache(videoSrc);

                //thumbnail cache path
                String thumbnailPath = WuJiApplication.getInstance().getFilesDir() +
                        "/" + System.currentTimeMillis() + ".jpg";
                String coverPath = VideoEditor.extractThumbnail(WuJiApplication.getInstance(), videoSrc, thumbnailPath);
                finalCover = coverPath;
            } else {
                finalVideo = VideoFileUtils.createVideoPath(user.getId(), videoSrc);
                String compressedPath = VideoFileUtils.createThumbnailPath(user.getId());
                String coverPath = VideoEditor.extractThumbnail(WuJiApplication.getInstance(), videoSrc, compressedPath);
                // This presenter is the compression listener, so progress reaches
                // onCompressProgress. The output size is read right after compress returns.
                VideoController.getInstance().compress(videoSrc, finalVideo, 4, this);
                long compressSize = FileUtils.getFileSize(finalVideo);
                // 压缩后小于1M或比原文件还大时直接拷贝原文件
                if (compressSize < 1 * 1024 * 1024) {
                    // A 20 MB source that compresses to 0.8 MB or to 25 MB falls back to a plain
                    // copy. One that compresses to 6 MB keeps the compressed file.
                    finalVideo = VideoFileUtils.copyToVideoCache(videoSrc);
                } else if (compressSize > FileUtils.getFileSize(videoSrc)) {
                    finalVideo = VideoFileUtils.copyToVideoCache(videoSrc);
                }

                finalCover = coverPath;
            }

            // Either cover is copied once more into video_cache under a timestamped name, and that
            // copy becomes the thumbnail.
            String videoPath = VideoFileUtils.copyToCoverCache(finalCover);

            MediaChildren media = new MediaChildren();
            media.setVideoThumbnail(videoPath);
            media.setMediaType(2);
            media.setUrl(finalVideo);


            // The source is deleted and the active count raised only after success. Any exception
            // goes to onError, which importVideo turns into showError.
            FileUtils.deleteFile(videoSrc);
            VideoFileUtils.clearCompressCache();
            UserSession.incrementActive();
            emitter.onNext(media);

        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }

    }

    /**
     * Each queued item's database row is matched by url before its video and thumbnail files are
     * removed. A single empty-string onNext follows the loop.
     */
    private void deleteFiles(ObservableEmitter<String> emitter) {
        for (MediaChildren pendingDelete : pendingDeletes) {
            DatabaseManager.getInstance().delete(MediaChildren.class, "url=?", pendingDelete.getUrl());
            FileUtils.deleteFile(pendingDelete.getUrl());
            FileUtils.deleteFile(pendingDelete.getVideoThumbnail());
        }
        emitter.onNext("");
    }

    @Override
    public void onCompressProgress(float percent) {
        this.progress = percent;
        // This presenter is handed over as the Runnable, so run shows the stored percent.
        DensityUtils.runOnUiThread(this);
    }

    public void addSelection(MediaChildren media) {

        // Items with fromType 1 contribute their local media id. All others contribute their
        // numeric id as a string.
        if (media.getFromType() == 1) {
            localMediaIds.add(media.getLocalMediaId());
        } else {
            uploadedIds.add(String.valueOf(media.getId()));
        }
    }

    public void discardChild(MediaChildren media) {
        // With no diary, the files are deleted now. With a diary, deletion waits for
        // deletePending, so the stored records stay in place until then.
        if (diary == null) {
            FileUtils.deleteFile(media.getUrl());
            FileUtils.deleteFile(media.getVideoThumbnail());
        } else {
            pendingDeletes.add(media);
        }
    }

    public void importVideo(final String videoPath) {
        // The work subscribes at once. Any failure in compressAndThumb shows the extract-failed
        // message through the view.
        Observable.create((ObservableEmitter<MediaChildren> emitter) -> compressAndThumb(videoPath, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MediaChildren>() {
                    @Override
                    public void onNext(MediaChildren media) {
                        view.onVideoAdded(media);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError(R.string.import_video_extract_failed);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });

    }

    /**
     * Joins the ids with commas and cuts the trailing one: ["12","34"] builds "12,34," and returns
     * "12,34". Returns null, not "", when there are none.
     */
    String getUploadedIds() {
        if (uploadedIds.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String id : uploadedIds) {
            builder.append(id);
            builder.append(",");
        }
        return builder.substring(0, builder.length() - 1);
    }

    /**
     * Same joining as getUploadedIds, over the local media ids.
     */
    String getLocalIds() {
        if (localMediaIds.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String id : localMediaIds) {
            builder.append(id);
            builder.append(",");
        }
        return builder.substring(0, builder.length() - 1);
    }

    public void deletePending() {
        // Without a diary, discardChild deletes the files directly and never queues, so there is
        // nothing to do here.
        if (diary == null || pendingDeletes.isEmpty()) {
            return;
        }
        Observable.create((ObservableEmitter<String> emitter) -> deleteFiles(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    public void loadDiaryVideos() {
        // The view is not called at all when the diary has no media. Otherwise only mediaType 2
        // entries are passed on.
        if (diary == null || diary.getMediaChildren() == null || diary.getMediaChildren().isEmpty()) {
            return;
        }
        List<MediaChildren> videos = new ArrayList<>();
        List<MediaChildren> mediaChildren = diary.getMediaChildren();
        for (MediaChildren media : mediaChildren) {
            if (media.getMediaType() == 2) {
                videos.add(media);
            }
        }
        view.onVideosLoaded(videos);
    }

    public boolean isMember() {
        // Membership is judged from the user read at construction.
        return VipUtils.isVip(user);
    }

    @Override
    public void run() {
        // The percent is truncated, so 42.7 shows as 42%.
        view.showLoading("正在压缩视频中(" + (int) progress + "%)...");
    }
}
