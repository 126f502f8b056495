/*
 * Binds the gallery's PictureGroup list to two kinds of row: month header rows, which show only
 * month and year text, and day rows, which show the day and hand the group's pictures to a
 * GridImageView. Whether a group has pictures decides its row kind. Each day grid gets the same
 * listener when its holder is created.
 */
package com.obreria.wuji.view.picture;

import android.content.Context;

import com.obreria.wuji.R;

import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;
import app.util.DateUtil;

public class PictureAdapter extends HeaderFooterAdapter<PictureGroup> {
    GridImageView.OnImageActionListener imageListener;

    @Override
    protected void bindItem(ItemViewHolder holder, PictureGroup gallery, int position) {
        if (getItemViewType(position) == 3) {
            holder.setText(R.id.month_text, DateUtil.formatMonth(gallery.getDate()) + "月");
            holder.setText(R.id.year_text, String.format("/ %s年", DateUtil.formatYear(gallery.getDate())));
        } else {
            holder.setText(R.id.tv_date, String.format("%s日", DateUtil.formatDay(gallery.getDate())));
            GridImageView imageView = holder.findView(R.id.gallery_gridView);
            // The adapter position is passed as the group index, so the listener gets back the
            // position PictureFragment uses to find, redraw or remove this row.
            imageView.setPictures(gallery.getPictureList(), position);
        }
    }

    @Override
    protected void onViewHolderCreated(ItemViewHolder holder) {
        GridImageView imageView = holder.findView(R.id.gallery_gridView);
        // Rows without a grid view get no listener.
        if (imageView == null) return;
        // imageListener is read only here, so it must be set before rows are created; a later
        // assignment does not reach grids that already exist.
        imageView.setGridImageListener(imageListener);
    }

    @Override
    protected int getLayoutId(int viewType) {
        if (viewType == 3)
            return R.layout.gallery_item_day;
        return R.layout.gallery_item;
    }

    // 3: month header without pictures, 2: a day with its pictures
    @Override
    public int getItemViewType(int position) {
        PictureGroup gallery = getItem(position);
        if (gallery == null)
            return super.getItemViewType(position);
        return (gallery.getPictureList() == null || gallery.getPictureList().size() == 0) ? 3 : 2;
    }

    @Override
    public void setFooterState(int state, boolean isNotify) {
        this.footerState = state;
        if (isNotify)
            notifyItemSafely(getItemCount() - 1);
    }

    @Override
    public void notifyItemSafely(int index) {
        if (getItemCount() > index) {
            notifyItemChanged(index);
        }
    }

    PictureAdapter(Context context, int color) {
        super(context, 0, color);
    }
}
