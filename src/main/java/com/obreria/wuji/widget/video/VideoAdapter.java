/*
 * Binds Video items into grid cells that hold a thumbnail, a selection checkbox and a formatted
 * duration, creating holders from the video_list_item_item_video layout. On Android Q and later, a
 * bitmap already held by the item is shown directly; otherwise Glide loads the item's path.
 * Earlier releases hand the thumbnail to VideoLoader.loadThumb. recycleThumbs frees the items'
 * cached bitmaps, so it must not run while those bitmaps are still shown in a cell.
 */
package com.obreria.wuji.widget.video;

import com.obreria.wuji.R;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * video 适配器
 */
class VideoAdapter extends ItemAdapter<Video> {

    /**
     * Read on every bind, so a change shows only after the affected cells are bound again.
     */
    boolean hideCheckBox;
    private final RequestManager requestManager;
    private ContentResolver contentResolver;

    VideoAdapter(Context context, RequestManager requestManager) {
        super(context);
        this.requestManager = requestManager;
        contentResolver = context.getContentResolver();
    }

    @Override
    void onBindItem(RecyclerView.ViewHolder holder, Video item, int position) {
        VideoViewHolder mediaHolder = (VideoViewHolder) holder;

        // Holders are reused across items, so the checked state and the thumbnail are set on every
        // bind rather than kept from a previous item.
        mediaHolder.checkBox.setChecked(item.isSelected());

        mediaHolder.durationText.setText(VideoFileUtils.formatDuration(item.getDuration()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (item.getThumbBitmap() == null) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.video_ic_gray_placeholder)
                        .error(R.drawable.video_ic_gray_placeholder);
                requestManager.load(item.getPath())
                        .apply(options)
                        .into(mediaHolder.thumbnail);
            } else {
                // Cancels any Glide request still pending on this reused view, so an earlier load
                // cannot later overwrite the bitmap set below.
                requestManager.clear(mediaHolder.thumbnail);
                mediaHolder.thumbnail.setImageBitmap(item.getThumbBitmap());
            }
        } else {
            VideoLoader.loadThumb(contentResolver, requestManager, mediaHolder.thumbnail, item);
        }
        mediaHolder.checkBox.setVisibility(hideCheckBox ? View.GONE : View.VISIBLE);
    }

    void recycleThumbs() {
        // Does nothing when the list is missing or empty.
        if (items == null || items.size() == 0) return;

        for (Video v : items) {
            // Bitmaps that are already recycled are skipped, so a second call leaves them alone.
            if (v.getThumbBitmap() != null && !v.getThumbBitmap().isRecycled()) {
                v.getThumbBitmap().recycle();
                v.setThumbBitmap(null);
            }
        }
    }

    @Override
    RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(inflater.inflate(R.layout.video_list_item_item_video, parent, false));
    }


    private static final class VideoViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnail;
        private CheckBox checkBox;
        private TextView durationText;

        VideoViewHolder(final View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            checkBox = itemView.findViewById(R.id.checkbox);
            durationText = itemView.findViewById(R.id.duration);
        }
    }
}
