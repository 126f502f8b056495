package com.obreria.wuji.view.category;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obreria.wuji.R;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.widget.CircleView;

import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;
import app.util.AppSettings;
import util.ColorUtils;

/**
 * Grid adapter for diary categories. Each cell shows the name, the diary count and a color circle.
 * Container clicks go to an ItemClickListener that looks up the holder's position when the click
 * happens.
 */
class CategoryListAdapter extends HeaderFooterAdapter<DiaryCategory> {

    private boolean compactMode;

    ItemClickListener itemClickListener;

    CategoryListAdapter(Context context) {
        super(context, 0);
        state = 0;
        compactMode = AppSettings.getInstance().isNightTheme();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.category_list_adapter;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, DiaryCategory entry, int position) {
        holder.setText(R.id.tv_name, entry.getCategoryName());
        // The count is formatted with "篇"; for example, 3 diaries read "3篇".
        holder.setText(R.id.tv_count, String.format("%s篇", entry.getDiaryCount()));
        CircleView iconView = (CircleView) holder.findView(R.id.iv_icon);
        // An empty hex or "000000" gets fixed fallback fill and stroke colors instead of parsing.
        if (TextUtils.isEmpty(entry.getColorHex()) || "000000".equals(entry.getColorHex())) {
            iconView.setColor(-4868683);
            iconView.setStroke(1303754165);
        } else {
            // A malformed hex makes Color.parseColor throw. The catch falls back to the same fixed
            // colors, so one bad entry still draws.
            try {
                iconView.setColor(Color.parseColor("#" + entry.getColorHex()));
                iconView.setStroke(ColorUtils.parseColor("#4d" + entry.getColorHex()));
            } catch (Exception e) {
                e.printStackTrace();
                iconView.setColor(-4868683);
                iconView.setStroke(1303754165);
            }
        }
    }

    @Override
    protected void onViewHolderCreated(ItemViewHolder holder) {
        View itemView = holder.findView(R.id.view_container);
        // The holder is stored on its container so the click listener can reach it without a
        // position lookup at bind time.
        itemView.setTag(holder);
        itemView.setOnClickListener(itemClickListener);
    }

    public abstract static class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder itemViewHolder = (RecyclerView.ViewHolder) v.getTag();
            // The adapter position is read when the click happens, so it stays correct after
            // inserts or removals shift the items.
            onItemClick(v, itemViewHolder.getAdapterPosition());
        }

        public abstract void onItemClick(View v, int position);
    }
}
