/*
 * Binds each video folder to a list row showing its name, its video count in parentheses and a
 * cover image taken from the folder's first video. FolderPopup creates it with a Glide
 * RequestManager and fills it through the inherited setItems. The ContentResolver kept here is
 * only needed for the thumbnail path through VideoLoader on devices below Android 10.
 */
package com.obreria.wuji.widget.video;

import com.obreria.wuji.R;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * 文件夹的适配器
 */
class FolderAdapter extends ItemAdapter<Folder> {

    private final RequestManager glide;
    /**
     * Taken once from the constructor's context and passed to VideoLoader.loadThumb on devices
     * below Android 10.
     */
    private ContentResolver resolver;

    FolderAdapter(Context context, RequestManager glide) {
        super(context);
        this.glide = glide;
        resolver = context.getContentResolver();
    }


    @Override
    RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return new FolderAdapter.FolderHolder(
                inflater.inflate(R.layout.item_folder, parent, false));
    }

    @Override
    void onBindItem(RecyclerView.ViewHolder holder, Folder folder, int position) {
        FolderAdapter.FolderHolder viewHolder = (FolderAdapter.FolderHolder) holder;
        viewHolder.nameView.setText(folder.getName());
        // A folder holding 12 videos shows "(12)".
        viewHolder.countView.setText(String.format("(%s)", folder.getVideos().size()));

        RequestOptions options = new RequestOptions().error(R.drawable.item_placeholder);

        // With no first video, any pending Glide request on the recycled view is cleared first,
        // otherwise a load started for an earlier folder could finish later and overwrite the
        // placeholder.
        if (folder.getFirstVideo()==null){
            glide.clear(viewHolder.coverView);
            viewHolder.coverView.setImageResource(R.drawable.item_placeholder);
            return;
        }
        // From Android 10 Glide loads the cover straight from the video path and falls back to the
        // placeholder on error; older versions go through VideoLoader with the content resolver,
        // where the error option is not applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            glide.load(folder.getFirstVideo().getPath())
                    .apply(options)
                    .into(viewHolder.coverView);
        }else{
            VideoLoader.loadThumb(resolver,glide, viewHolder.coverView, folder.getFirstVideo());
        }
    }

    private static final class FolderHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView countView;
        private ImageView coverView;

        FolderHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.folder_name);
            countView = itemView.findViewById(R.id.video_count);
            coverView = itemView.findViewById(R.id.cover);
        }

    }
}
