/*
 * Shows each saved PDF as a row with its name and a count-and-size line. The row's delete button,
 * share button and long press go to listeners the owner assigns. The holder is stored in each
 * clickable view's tag, so a handler looks up the row's current adapter position at click time
 * instead of a position captured at bind time.
 */
package com.obreria.wuji.view.export;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obreria.wuji.R;
import com.obreria.wuji.model.PDF;

import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;

import app.util.DensityUtils;

class PdfListAdapter extends HeaderFooterAdapter<PDF> {

    /**
     * Assign these before rows are created: onViewHolderCreated reads them once per holder, so a
     * later change only reaches holders created afterwards.
     */
    ItemClickListener itemClickListener;
    ItemButtonListener itemButtonListener;
    ItemLongClickListener itemLongClickListener;

    PdfListAdapter(Context context) {
        super(context, 0);
    }

    @Override
    protected int getLayoutId(int itemType) {
        return R.layout.item_export_list;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, PDF item, int position) {
        holder.setText(R.id.name_text, item.getName());
        // For count 5 and size "1.2MB" the line reads "5篇 1.2MB".
        holder.setText(R.id.desc_text, String.format("%s篇 %s", item.getCount(), item.getSize()));
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Only the last data row gets a 12dp bottom margin; every other row resets it to 0, which
        // matters because recycled holders keep the layout params from their previous row.
        if (position == (getDataCount() - 1)) {
            layoutParams.setMargins(DensityUtils.dp2px(context, 10), DensityUtils.dp2px(context, 0), DensityUtils.dp2px(context, 10), DensityUtils.dp2px(context, 12));
        } else {
            layoutParams.setMargins(DensityUtils.dp2px(context, 10), DensityUtils.dp2px(context, 0), DensityUtils.dp2px(context, 10), DensityUtils.dp2px(context, 0));
        }

    }

    @Override
    protected void onViewHolderCreated(ItemViewHolder holder) {
        View deleteButton = holder.findView(R.id.delete_button);
        deleteButton.setTag(holder);
        deleteButton.setOnClickListener(itemClickListener);

        View shareButton = holder.findView(R.id.share_button);
        shareButton.setTag(holder);
        shareButton.setOnClickListener(itemButtonListener);

        holder.itemView.setTag(holder);
        holder.itemView.setOnLongClickListener(itemLongClickListener);
    }

    static abstract class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
            // removed or the adapter is mid-update; the value is passed on unchecked.
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            handleClick(v, holder.getAdapterPosition());
        }

        abstract void handleClick(View v, int position);
    }

    static abstract class ItemButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            handleClick(v, holder.getAdapterPosition());
        }

        abstract void handleClick(View v, int position);
    }

    static abstract class ItemLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            // The handler's return value tells the framework whether the long press was consumed.
            return handleLongClick(v, holder.getAdapterPosition(), holder.getItemId());
        }

        public abstract boolean handleLongClick(View v, int adapterPosition, long itemId);
    }
}
