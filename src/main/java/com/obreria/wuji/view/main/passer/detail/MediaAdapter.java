/*
 * Binds each MediaChildren item to a grid cell through HeaderFooterAdapter. Each cell gets an
 * optional media-type badge, a shade overlay, and a cover image loaded with one Glide
 * RequestManager tied to the adapter's Context. Footer views send taps on their shade view to
 * clickListener4, which reads the adapter position back from the view's tag.
 */
package com.obreria.wuji.view.main.passer.detail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obreria.wuji.R;
import com.obreria.wuji.model.MediaChildren;

import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;
import app.util.MediaImageLoader;

public class MediaAdapter extends HeaderFooterAdapter<MediaChildren> {

    public MediaAdapter(Context context) {
        // Same as MediaAdapter(context, 1); the second constructor lets the caller choose the
        // mode.
        super(context, 1);
        glideManager = Glide.with(context);
    }

    public MediaAdapter(Context context, int mode) {
        super(context, mode);
        glideManager = Glide.with(context);
    }

    /**
     * Set in both constructors, so it is non-null before any bind; every cover load in bindItem
     * shares it.
     */
    private com.bumptech.glide.RequestManager glideManager;

    @Override
    protected int getLayoutId(int viewType) {
        return 2131493088;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, MediaChildren media, int position) {
        ImageView imageMediaType = holder.getImageView(R.id.image_media_type);
        ImageView imageCover = holder.getImageView(R.id.image_cover);
        int mediaType = media.getMediaType();
        // Types 1 or lower hide the badge and type 2 shows it; no other type changes its
        // visibility.
        if (mediaType <= 1) {
            imageMediaType.setVisibility(View.GONE);
        } else if (media.getMediaType() == 2) {
            imageMediaType.setVisibility(View.VISIBLE);
        }
        // The shade is hidden only when the upload type is 1; every other value, including 0,
        // shows it.
        holder.setViewVisibility(R.id.shade, media.getUpLoadType() == 1 ? View.GONE : View.VISIBLE);
        MediaImageLoader.loadImage(glideManager, imageCover, media);
    }

    protected void bindFooterView(ItemViewHolder holder) {

        View viewById = holder.findView(R.id.shade);
        // The holder is stored as the tag so ItemClickListener.onClick can look up the position
        // when the tap happens rather than when the view was bound.
        viewById.setTag(holder);
        viewById.setOnClickListener(clickListener4);
    }

    public ItemClickListener clickListener4;

    /*item的监听事件*/
    public static abstract class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at tap time, so it reflects inserts or removals since
            // binding. The cast relies on the tag having been set to the holder as in
            // bindFooterView.
            onItemClick(v, ((RecyclerView.ViewHolder) v.getTag()).getAdapterPosition());
        }

        public abstract void onItemClick(View view, int position);
    }
}
