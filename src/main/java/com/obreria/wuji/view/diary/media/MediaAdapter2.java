/*
 * Grid adapter for diary media in which position 0 is always a header row and every later row
 * shows one MediaChildren image loaded through Glide. One ClickDispatcher, set through
 * setClickListener, receives clicks from each row's imv_select view. That view carries its
 * ViewHolder as a tag, so the dispatcher can tell which row was hit.
 */
package com.obreria.wuji.view.diary.media;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;

import com.obreria.wuji.R;
import com.obreria.wuji.model.MediaChildren;

import java.util.ArrayList;

import app.util.MediaImageLoader;

class MediaAdapter2 extends HeaderFooterAdapter<MediaChildren> {

    /**
     * Glide request manager bound to the adapter's context and reused for every row's image load.
     */
    private final com.bumptech.glide.RequestManager glideRequests;
    private ClickDispatcher clickListener2;

    MediaAdapter2(Context context) {
        super(context,0);
        glideRequests = com.bumptech.glide.Glide.with(context);
    }

    /**
     * Returns the path of each item after the first, in list order, through
     * MediaImageLoader.getImagePath, because the first item sits at the header position. With
     * items [h, a, b] the result holds the paths of a and b; an empty list gives an empty result.
     */
    public ArrayList<String> getImageUrls() {
        ArrayList<String> mImageUrls = new ArrayList<>();
        int i = 0;
        for (MediaChildren model : super.items) {
            if (i == 0) {
                i++;
                continue;
            }
            mImageUrls.add(MediaImageLoader.getImagePath(model));
            i++;
        }
        return mImageUrls;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, MediaChildren item, int position) {
        // view type 3 is the header item
        if (getItemViewType(position) != 3) {
            // The row's image view is looked up by this resource id and filled with the item's
            // image.
            ImageView selectMark = holder.getImageView(2131296648);
            MediaImageLoader.loadImage(glideRequests,selectMark, item);
        }
    }

    @Override
    protected void onViewHolderCreated(ItemViewHolder holder) {
        View selectMark = holder.findView(R.id.imv_select);
        if (selectMark == null) return;

        selectMark.setTag(holder);
        // The listener is read when the holder is created, so setClickListener has to run before
        // rows are built; holders made earlier keep whatever listener was set then.
        selectMark.setOnClickListener(clickListener2);
    }

    void setClickListener(ClickDispatcher listenere) {
        this.clickListener2 = listenere;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is type 3 whatever its item; other positions keep the base adapter's type.
        return position == 0 ? 3 : super.getItemViewType(position);
    }

    @Override
    protected int getLayoutId(int itemViewType) {
        return itemViewType == 3 ?R.layout.item_media_header : R.layout.item_media;
    }
}
