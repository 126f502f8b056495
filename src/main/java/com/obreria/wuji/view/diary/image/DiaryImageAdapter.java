/*
 * RecyclerView adapter over image path strings in which position 0 always uses the add-image
 * layout and is left unbound. Every other position loads its path with Glide into the image view,
 * with a placeholder shown until the image arrives. Delete buttons in item views forward their
 * clicks to the ClickDispatcher given through setOnItemClickListener, and each button carries its
 * view holder as its tag.
 */
package com.obreria.wuji.view.diary.image;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.obreria.wuji.R;

import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;

class DiaryImageAdapter extends HeaderFooterAdapter<String> {
    private final RequestManager requestManager;
    private ClickDispatcher itemClickListener;

    DiaryImageAdapter(Context context) {
        super(context, 0);
        // Glide request manager tied to the context given at construction.
        requestManager = Glide.with(context);
    }

    @Override
    protected int getLayoutId(int viewType) {
        if (viewType == 3)
            return R.layout.item_diary_add_image;
        return R.layout.item_diary_image;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, String image,
                            int position) {
        // Type 3 is what getItemViewType reports for position 0, so that cell gets no image load.
        if (getItemViewType(position) == 3)
            return;
        RequestOptions options = new RequestOptions().placeholder(R.drawable.bg_blog_image_default);
        this.requestManager.load(image)
                    .apply(options).into(holder.getImageView(R.id.image_item));
    }

    @Override
    protected void onViewHolderCreated(ItemViewHolder holder) {
        View deleteView = holder.findView(R.id.iv_delete);
        // Layouts without a delete view get no listener.
        if (deleteView == null) return;
        deleteView.setTag(holder);
        // The listener is read here, when the holder is created. setOnItemClickListener must
        // therefore be called before the first holders are made, or those rows' delete buttons
        // stay unwired.
        deleteView.setOnClickListener(this.itemClickListener);
    }

    /**
     * Sets the item click listener.
     *
     * @param onItemClickListener The item click listener
     */
    void setOnItemClickListener(ClickDispatcher onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 reports type 3, which getLayoutId and bindItem both check.
        if (position == 0) return 3;
        return super.getItemViewType(position);
    }
}
