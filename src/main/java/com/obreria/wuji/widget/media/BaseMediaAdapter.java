package com.obreria.wuji.widget.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items for the picker's grids; a tap on a row goes to the item click listener with its
 * position.
 */
abstract class BaseMediaAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    interface OnItemClickListener {
        void onItemClick(int position, long itemId);
    }

    final LayoutInflater inflater;
    final RequestManager requestManager;
    private final List<T> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    BaseMediaAdapter(Context context, RequestManager requestManager) {
        this.inflater = LayoutInflater.from(context);
        this.requestManager = requestManager;
    }

    abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = onCreateItemViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(position, holder.getItemId());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    void addItem(T item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    void addAll(List<T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    void updateItem(int position) {
        notifyItemChanged(position);
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
