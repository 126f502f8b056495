/*
 * Base RecyclerView adapter that owns a list of items and turns row taps into position callbacks.
 * Subclasses only inflate holders in onCreateItemHolder and fill them in onBindItem, while this
 * class keeps the list, the change notifications and the click wiring. A single click listener is
 * shared by all rows: each holder is stored as its item view's tag, so a tap can be mapped back to
 * the holder's adapter position and id before reaching the OnItemClickListener set by the owner.
 */
package com.obreria.wuji.widget.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器
 */
abstract class ItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<T> items = new ArrayList<>();
    /**
     * Built from the constructor's context and used by subclasses to inflate rows.
     */
    LayoutInflater inflater;
    private ItemClickListener clickListener;
    private OnItemClickListener listener;

    ItemAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // Reads the owner's listener at click time, so setOnItemClickListener may be called before
        // or after rows exist; with no listener set, clicks are ignored.
        clickListener = new ItemClickListener() {
            @Override
            public void onItemClick(int i, long j) {
                if (listener != null) {
                    listener.onItemClick(i, j);
                }
            }
        };
    }

    final void addItems(List<T> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            // Appending 3 items to a list of 5 notifies an insert of 3 rows starting at position
            // 5.
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }
    }

    final T getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }

        return null;
    }

    final void updateItem(int position, T item) {
        if (item != null) {
            // The position must already be in range, since items.set throws otherwise; a null item
            // is ignored and nothing is notified.
            items.set(position, item);
            notifyItemChanged(position);
        }
    }

    final void setItems(List<T> items) {
        this.items.clear();
        // Null or empty input leaves the list empty.
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = onCreateItemHolder(parent, viewType);
        if (holder != null) {
            // The tag lets ItemClickListener.onClick recover the holder from the clicked view.
            holder.itemView.setTag(holder);
            holder.itemView.setOnClickListener(this.clickListener);
        }
        return holder;
    }

    abstract void onBindItem(RecyclerView.ViewHolder holder, T item, int position);

    abstract RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        return items.size();
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    interface OnItemClickListener {
        void onItemClick(int i, long j);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItem(holder, items.get(position), position);
    }

    abstract static class ItemClickListener implements View.OnClickListener {

        public abstract void onItemClick(int i, long j);

        ItemClickListener() {
        }

        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the adapter is
            // updating, and getItem returns null for that position.
            onItemClick(holder.getAdapterPosition(), holder.getItemId());
        }
    }
}
