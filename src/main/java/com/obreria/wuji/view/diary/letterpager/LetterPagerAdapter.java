/*
 * Shows the system background pages in a horizontal list with one selectable row. Each image loads
 * from a local file when that file exists and no sync is pending, and from the item's href
 * otherwise. The selected row, held in the inherited state, is drawn on an oval background tinted
 * with the theme color.
 */
package com.obreria.wuji.view.diary.letterpager;

import android.content.Context;

import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;
import androidx.core.graphics.drawable.DrawableCompat;
import app.util.AppSettings;
import util.ColorUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.obreria.wuji.R;
import com.obreria.wuji.model.LetterPager;

import java.io.File;

class LetterPagerAdapter extends HeaderFooterAdapter<LetterPager> {

    private RequestManager glide;

    LetterPagerAdapter(Context context) {
        super(context, 0);
        // -1 matches no position, so no row is highlighted at first.
        this.state = -1;
        this.glide = Glide.with(context);
        if(AppSettings.getInstance().isNightTheme()){
            color =  ColorUtils.getColor(R.color.night_primary);
        }else {
            color = ColorUtils.parseColor(AppSettings.getInstance().getThemeColor());
        }

    }

    /**
     * Joins the directory and the file name with no separator between them, so letterPagerDir must
     * already end in one. A pending sync counts as not downloaded even when the file exists.
     */
    private boolean isDownloaded(LetterPager item) {
        String downloadPath = String.format("%s%s", LetterPagerPresenterImpl.letterPagerDir, item.getFileName());
        return new File(downloadPath).exists() && !LetterPagerPresenterImpl.needSync;
    }

    @Override
    protected void bindItem(ItemViewHolder h, LetterPager item, int position) {
        // The error and placeholder images are the same drawable, so a failed load looks the same
        // as one still in progress.
        RequestOptions options = (new RequestOptions()).error(R.drawable.place_holder_for_coin).placeholder(R.drawable.place_holder_for_coin);
        this.glide.load(this.isDownloaded(item) ? this.getLocalPath(item) : item.getHref()).apply(options).into(h.getImageView(R.id.image));
        // 背景颜色处理
        if (state == position) {
            h.itemView.setBackgroundResource(R.drawable.oval_bg);
            DrawableCompat.setTint(h.itemView.getBackground(), color);
        } else {

            // Clears the highlight on recycled views that were selected before.
            h.itemView.setBackgroundResource(0);
        }
    }

    /**
     * Builds the same path as isDownloaded, so the two must stay in step or a file found there
     * would load from a different path.
     */
    private String getLocalPath(LetterPager item) {
        return String.format("%s%s", LetterPagerPresenterImpl.letterPagerDir, item.getFileName());
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_letterpager;
    }
}
