/*
 * Chooses what Glide loads for a media item. A cached copy under the files dir, in image_cache or
 * video_cache and named by CachePaths.fileNameOf of the item's URL, is used when present;
 * otherwise the remote address from getQnUrl is used. Media type 2 is handled as video and types 0
 * and 1 as images. The path getters return "" for non-video items where only videos apply.
 * loadImage combines these getters with placeholder and error drawables.
 */
package app.util;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.model.Picture;

import java.io.File;

/**
 * 图片加载类
 */
public final class MediaImageLoader {
    /**
     * 获取图片路径
     *
     * @param data 图片数据
     * @return 本地缓存路径，不存在时为网络地址
     * @see MediaChildren
     */
    public static String getImagePath(MediaChildren data) {
        if (data.getMediaType() == 2) {
            // For videos the thumbnail is returned directly, without checking the image cache.
            return data.getVideoThumbnail();
        }
        String fileName = String.format("%s/image_cache/%s", WuJiApplication.getInstance().getFilesDir().getPath(), CachePaths.fileNameOf(data.getUrl()));
        File file = new File(fileName);
        if (file.exists()) {
            return fileName;
        }
        return data.getQnUrl();
    }

    public static String getVideoPath(MediaChildren data) {
        String fileName = String.format("%s/video_cache/%s", WuJiApplication.getInstance().getFilesDir().getPath(), CachePaths.fileNameOf(data.getUrl()));
        File file = new File(fileName);
        if (file.exists()) {
            return fileName;
        }
        return data.getQnUrl();
    }

    public static String getVideoCachePath(MediaChildren data) {
        if (data.getMediaType() == 2) {
            String fileName = String.format("%s/video_cache/%s", WuJiApplication.getInstance().getFilesDir().getPath(), CachePaths.fileNameOf(data.getUrl()));
            if (FileUtils.exists(fileName)) {
                return fileName;
            } else {
                return data.getQnUrl();
            }
        }
        return "";
    }

    public static String getPictureVideoPath(Picture data) {
        if (data.getMediaType() == 2) {
            String fileName = String.format("%s/video_cache/%s", WuJiApplication.getInstance().getFilesDir().getPath(), CachePaths.fileNameOf(data.getUrl()));
            if (FileUtils.exists(fileName)) {
                return fileName;
            }
            return data.getQnurl();
        }
        return "";
    }


    public static void loadImage(RequestManager mGlideRequests, ImageView ig, MediaChildren data) {
        // Media types other than 0, 1 and 2 load nothing into the view.
        if (data.getMediaType() == 1 || data.getMediaType() == 0) {
            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions()
                    .error(2131231029)
                    .placeholder(2131230983);
            data.getUpLoadType();
            mGlideRequests.load(getImagePath(data))
                    .apply((RequestOptions) requestOptions)
                    .into(ig);
        } else if (data.getMediaType() == 2) {
            BaseRequestOptions<RequestOptions> options = new RequestOptions()
                    .placeholder(2131230983)
                    .error(2131231054);
            data.getUpLoadType();

            String fileName;
            //是否有已缓存的文件
            if (data.getUpLoadType() == 0) {
                fileName = CachePaths.fileNameOf(data.getUrl());
            } else {
                fileName = CachePaths.fileNameOf(data.getQnUrl());
            }
            if (CachePaths.videoCacheExists(fileName)) {
                // When a cached video exists, Glide is given its path and draws a frame from the
                // video.
                mGlideRequests.load(getVideoPath(data))
                        .apply((RequestOptions) options)
                        .into(ig);
                return;
            }
            // Otherwise getImagePath is used, which for type 2 returns the video thumbnail.
            mGlideRequests.load(getImagePath(data))
                    .apply((RequestOptions) options)
                    .into(ig);
        }
    }
}
