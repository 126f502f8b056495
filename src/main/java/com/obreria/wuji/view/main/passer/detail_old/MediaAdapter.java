/*
 * Grid adapter for a diary's media items. It inflates item_media at every position and loads each
 * thumbnail through a Glide RequestManager tied to the given context.
 */
package com.obreria.wuji.view.main.passer.detail_old;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.obreria.wuji.R;
import com.obreria.wuji.model.MediaChildren;

import app.util.MediaImageLoader;

import adapter.BaseAdapter;
import adapter.ViewHolder;

public class MediaAdapter extends BaseAdapter<MediaChildren> {

    private RequestManager mRequestManager;

    public MediaAdapter(Context context){
        super(context , 1);
        mRequestManager = Glide.with(context);
    }

    public MediaAdapter(Context context, int mode){
        super(context , mode);
        mRequestManager = Glide.with(context);
    }

    @Override
    protected int getLayoutId(int position) {
        return R.layout.item_media;
    }

    @Override
    protected void onBindDefaultViewHolder(ViewHolder holder, MediaChildren children, int position) {
        // 视频
        ImageView imageVideo = holder.getView(R.id.imageVideo);
        // 图片
        ImageView imageMedia = holder.getView(R.id.imageMedia);
        // Type 0 or 1 hides the video overlay and type 2 shows it; any other type leaves whatever
        // visibility the recycled view last had.
        if (children.getMediaType() <= 1) {
            imageVideo.setVisibility(View.GONE);
        } else if (children.getMediaType() == 2) {
            imageVideo.setVisibility(View.VISIBLE);
        }
        // The image is loaded for every type, so video items also get a picture in imageMedia
        // under the overlay.
        MediaImageLoader.loadImage(mRequestManager , imageMedia , children);
    }
}
