/*
 * Shows one row per image folder in a RecyclerView: each row gets the folder's name, its image
 * count in parentheses and a cover image loaded with Glide. The inflater and Glide request manager
 * come from the base adapter, and setFolders swaps in a whole new folder list, such as the folders
 * MediaLoader delivers.
 */
package com.obreria.wuji.widget.media;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreria.wuji.R;

class FolderAdapter extends BaseMediaAdapter<ImageFolder> {

    FolderAdapter(Context context, com.bumptech.glide.RequestManager requestManager) {
        super(context, requestManager);
    }

    /**
     * Calls clear before addAll, so the list afterward holds only the given folders and none of
     * the earlier ones.
     */
    void setFolders(List<ImageFolder> folders) {
        clear();
        addAll(folders);
    }

    @Override
    RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        return new FolderViewHolder(inflater.inflate(R.layout.widget_media_list_item, viewGroup, false));
    }

    @Override
    void onBindItemViewHolder(RecyclerView.ViewHolder holder, ImageFolder imageItem, int position) {
        FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
        folderViewHolder.name.setText(imageItem.getName());
        // A folder holding 12 images shows "(12)".
        folderViewHolder.count.setText(String.format("(%s)", imageItem.getImages().size()));
        requestManager
                .load(imageItem.getCover())
                .into(folderViewHolder.cover);
    }

    private static class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name;
        TextView count;

        FolderViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.media_list_item_cover);
            name = itemView.findViewById(R.id.media_list_item_name);
            count = itemView.findViewById(R.id.media_list_item_count);
        }
    }
}
