/*
 * Shows the custom-image list: position 0 is always an "add" tile with its own layout and no
 * image, and every later row loads its picture with Glide. The row at the inherited state position
 * gets an oval background tinted with the theme color. replaceImages swaps every row after the
 * tile and keeps the tile. Delete buttons send their clicks to the dispatcher given to
 * setOnDeleteClickListener.
 */
package com.obreria.wuji.view.diary.letterpager;

import android.content.Context;
import android.view.View;

import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;
import androidx.core.graphics.drawable.DrawableCompat;
import app.util.AppSettings;
import util.ColorUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.obreria.wuji.R;
import com.obreria.wuji.model.CustomImage;

import java.util.List;

class ImageAdapter extends HeaderFooterAdapter<CustomImage> {

    /**
     * Null until setOnDeleteClickListener runs, so rows bound before that get no delete click
     * handling.
     */
    private ClickDispatcher listener;
    private final RequestManager glide;

    /**
     * The tint is resolved once here, so a theme switch made after construction is not picked up
     * by this adapter.
     */
    ImageAdapter(Context context) {
        super(context, 0);
        this.glide = Glide.with(context);
        if(AppSettings.getInstance().isNightTheme()){
            color =  ColorUtils.getColor(R.color.night_primary);
        }else {
            color = ColorUtils.parseColor(AppSettings.getInstance().getThemeColor());
        }
    }

    @Override
    protected void bindItem(ItemViewHolder h, CustomImage item, int position) {
        // Only position 0 reports type 3, so this branch skips the add tile alone.
        int type = this.getItemViewType(position);

        // 第一项是添加按钮，不绑定图片
        if (type != 3) {
            RequestOptions options = (new RequestOptions()).placeholder(R.drawable.place_holder_for_coin).dontAnimate();
            this.glide.load(item.getUrl()).apply(options).into(h.getImageView(R.id.image));

            View vDel = h.getImageView(R.id.del);
            if (vDel != null) {
                // The holder is stored on the delete view, and each rebind overwrites it, so a
                // recycled view carries the holder of its current row.
                vDel.setTag(2131296784, h);
                vDel.setOnClickListener(this.listener);
            }
            // 背景颜色处理
            if (state == position) {
                h.itemView.setBackgroundResource(R.drawable.oval_bg);
                DrawableCompat.setTint(h.itemView.getBackground(), color);
            } else {

                h.itemView.setBackgroundResource(0);
            }

        }
    }


    /**
     * Removes index 1 until one item is left, for example [add, A, B] becomes [add], and then
     * appends the new list; if the list is empty, nothing is removed and the new images start at
     * index 0.
     */
    void replaceImages(List<CustomImage> list) {
        // remove custom wallpapers
        while (items.size() > 1) {
            items.remove(1);
        }
        appendItems(list);
    }

    void setOnDeleteClickListener(ClickDispatcher dispatcher) {
        listener = dispatcher;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets the add type whatever item it holds.
        if (position == 0) {
            return 3;
        }
        return super.getItemViewType(position);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == 3 ? R.layout.item_image_add : R.layout.item_image;
    }

}
