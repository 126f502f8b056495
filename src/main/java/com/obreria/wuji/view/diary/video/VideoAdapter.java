/*
 * Shows a diary's videos in a grid. Each MediaChildren row gets its cover from MediaImageLoader. A
 * null row or a row with id -1 gets view type 3, which uses the add-video layout and has nothing
 * bound. getItemViewType drives both getLayoutId and bindItem, so the placeholder test lives in
 * one place.
 */
package com.obreria.wuji.view.diary.video;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.obreria.wuji.R;
import com.obreria.wuji.model.MediaChildren;

import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;

import app.util.MediaImageLoader;

class VideoAdapter extends HeaderFooterAdapter<MediaChildren> {

    private final RequestManager glideManager;
    private ClickDispatcher clickListener3;

    VideoAdapter(Context context) {
        super(context, 0);
        glideManager = Glide.with(context);
    }

    @Override
    protected void onViewHolderCreated(ItemViewHolder viewHolder) {
        View removeButton = viewHolder.getImageView(R.id.img_remove);
        if (removeButton != null) {
            // The holder is kept on the remove button as a tag. The listener attached is whichever
            // one is set when the holder is created, so setOnRemoveClickListener must run before
            // rows are first created. Later calls do not reach existing rows.
            removeButton.setTag(2131296784, viewHolder);
            removeButton.setOnClickListener(clickListener3);
        }
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == 3 ? R.layout.item_video_add : R.layout.item_video;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, MediaChildren item, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 3) {
            return;
        }
        ImageView imgCover = holder.getImageView(R.id.img_cover);
        MediaImageLoader.loadImage(glideManager, imgCover, item);


    }

    @Override
    public int getItemViewType(int position) {
        MediaChildren item = getItem(position);
        // id为-1的是添加视频的条目
        if (item == null || item.getId() == -1) {
            return 3;
        }
        return super.getItemViewType(position);
    }

    void setOnRemoveClickListener(ClickDispatcher clickListener) {
        this.clickListener3 = clickListener;
    }
}
