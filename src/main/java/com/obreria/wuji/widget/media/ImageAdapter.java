/*
 * Grid adapter for image items: an item of type 0 becomes a camera cell with no bound data, and
 * any other type becomes a thumbnail cell. Binding a thumbnail sets the select box and the mask
 * view from the item's selected flag, shows a badge for paths ending in "gif" and loads the image
 * with Glide. setHideSelectBox controls whether the select box shows.
 */
package com.obreria.wuji.widget.media;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreria.wuji.R;

import app.util.AppSettings;
import util.ColorUtils;

class ImageAdapter extends BaseMediaAdapter<ImageItem> {

    private int imageSize;
    private boolean hideSelectBox;

    ImageAdapter(Context context, com.bumptech.glide.RequestManager requestManager) {
        super(context, requestManager);
        imageSize = ColorUtils.parseColor(AppSettings.getInstance().getThemeColor());
    }

    @Override
    RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            return new CameraViewHolder(inflater.inflate(R.layout.widget_media_list_camera, viewGroup, false));
        } else {
            return new ImageViewHolder(inflater.inflate(R.layout.widget_media_list_image, viewGroup, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        ImageItem imageItem = getItem(position);
        if (imageItem.getType() == 0)
            return 0;
        else
            return 1;
    }

    @Override
    void onBindItemViewHolder(RecyclerView.ViewHolder holder, ImageItem imageItem, int position) {
        // Camera cells have nothing to bind, and casting their holder to ImageViewHolder would
        // fail.
        if (imageItem.getType() == 0)
            return;
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        imageViewHolder.selectBox.setSelected(imageItem.getSelected());
        imageViewHolder.maskView.setVisibility(imageItem.getSelected() ? View.VISIBLE : View.GONE);

        // The path is lower-cased first, so "a.GIF" also shows the badge; the test looks at the
        // path text, not at the file contents.
        imageViewHolder.gifBadge.setVisibility(imageItem.getPath().toLowerCase().endsWith("gif") ?
                View.VISIBLE : View.GONE);

        // dontAnimate makes Glide set the image without a transition, so recycled cells don't fade
        // in on every bind.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().dontAnimate();

        requestManager
                .load(imageItem.getPath())
                .apply(options)
                .into(imageViewHolder.thumbnail);

        imageViewHolder.selectBox.setVisibility(hideSelectBox ? View.GONE : View.VISIBLE);
    }

    void setHideSelectBox(boolean hideSelectBox) {
        // Only stored here; rows that are already bound keep their current box until they are
        // bound again.
        this.hideSelectBox = hideSelectBox;
    }

    private static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView selectBox;
        View maskView;
        ImageView gifBadge;

        ImageViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.media_list_image_thumbnail);
            selectBox = itemView.findViewById(R.id.media_list_image_select_box);
            maskView = itemView.findViewById(R.id.media_list_image_mask_view);
            gifBadge = itemView.findViewById(R.id.media_list_image_gif_badge);
        }
    }

    private static class CameraViewHolder extends RecyclerView.ViewHolder {
        CameraViewHolder(View itemView) {
            super(itemView);
        }
    }
}
