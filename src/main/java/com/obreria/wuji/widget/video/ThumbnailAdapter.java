/*
 * Shows Image items as thumbnails. Each row is inflated from the thumbnail layout, and binding
 * loads the item's path through Glide into that row's ImageView.
 */
package com.obreria.wuji.widget.video;

import com.obreria.wuji.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

class ThumbnailAdapter extends ItemAdapter<Image> {
    private com.bumptech.glide.RequestManager glide;

    ThumbnailAdapter(Context context) {
        super(context);
        // One RequestManager tied to the given context is reused for every bind, so loads follow
        // that context's lifecycle.
        glide = com.bumptech.glide.Glide.with(context);
    }

    @Override
    void onBindItem(RecyclerView.ViewHolder holder, Image item, int position) {
        // The cast matches the holder type that onCreateItemHolder creates.
        ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
        glide.load(item.getPath()).into(thumbnailHolder.thumbnail);
    }

    @Override
    RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return new ThumbnailHolder(inflater.inflate(R.layout.wjp_item_thumbnail, parent, false));
    }

    private static class ThumbnailHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;

        ThumbnailHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.wjp_thumbnail);
        }
    }
}
