/*
 * Binds Diary entries into list rows built on HeaderFooterAdapter, filling the date and text
 * fields, a thumbnail, a color dot and a day or night palette. bindItem picks the thumbnail source
 * from the first media type. Type 0 reads a serialized media list from CacheManager, keyed by the
 * diary id. Other types load getFirstMediaUrl through one shared Glide RequestManager. The
 * nightTheme flag is the only theme state: it is read from AppSettings when the adapter is built
 * and changed through setNightTheme, which rebinds every row so bindItem applies the matching
 * palette.
 */
package com.obreria.wuji.view.theme.color;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.obreria.wuji.R;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.MediaAArBean;
import com.obreria.wuji.widget.CircleView;

import java.util.List;

import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;
import app.util.AppSettings;
import app.util.CacheManager;
import util.ColorUtils;
import app.util.DensityUtils;

class DiaryAdapter extends HeaderFooterAdapter<Diary> {
    /**
     * Read once at construction; later changes in AppSettings reach the rows only through
     * setNightTheme.
     */
    private boolean nightTheme = AppSettings.getInstance().isNightTheme();
    /**
     * Field initializers run after the super constructor returns, so this uses the context stored
     * by HeaderFooterAdapter; one RequestManager serves the loads and clears of every row.
     */
    private final RequestManager requestManager = Glide.with(context);

    DiaryAdapter(Context context, int rows) {
        super(context, 2, rows);
    }

    @Override
    protected void bindItem(ItemViewHolder holder, Diary item, int position) {
        holder.setText(R.id.item_text_content, item.getContent());
        holder.setText(R.id.item_text_week, item.getWeek());
        holder.setText(R.id.item_text_day, item.getDay());
        holder.setText(R.id.item_text_year_and_month, item.getYearAndMonth());
        holder.setText(R.id.item_text_time, item.getTime());
        // Type 0 shows a picture only when a serialized media cache exists for this diary, and the
        // type icon is hidden in every type 0 case.
        if (item.getFirstMediaType() == 0) {
            holder.hide(R.id.item_image_type);
            // The cache key is the diary id as a string, e.g. id 42 becomes "42", the same key
            // passed to loadSerializedMedia below.
            if (CacheManager.hasSerCache(String.valueOf(item.getDiaryId()))) {
                // The picture view is shown and cleared before the cache is read. With a null bean
                // or an empty path list, no load is started.
                holder.show(R.id.item_image_picture);
                this.requestManager.clear(holder.getImageView(R.id.item_image_picture));
                MediaAArBean mediaAArBean = CacheManager.loadSerializedMedia(String.valueOf(item.getDiaryId()));
                if (mediaAArBean != null) {
                    List<String> mediaPaths = mediaAArBean.getMediaAAr();
                    if (mediaPaths != null && !mediaPaths.isEmpty()) {
                        RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_image_default_1);
                        // Only the first cached path is loaded; any later paths are not used here.
                        this.requestManager.load(mediaPaths.get(0)).apply(options).into(holder.getImageView(R.id.item_image_picture));
                    }
                }
            } else {
                holder.hide(R.id.item_image_picture);
            }
        } else {
            // Any non-zero type shows the picture; the type icon is hidden first and shown again
            // only for types other than 1.
            holder.hide(R.id.item_image_type);
            holder.show(R.id.item_image_picture);
            if (item.getFirstMediaType() == 1) {
                // The error drawable depends on the upload type: 1 falls back to the default
                // image, and any other value gets the failed-image drawable.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.ic_image_default_1)
                        .error(item.getFirstMediaUploadType() == 1 ? R.drawable.ic_image_default_1 : R.drawable.ic_image_failed_1);

                this.requestManager.load(item.getFirstMediaUrl())
                        .apply(options)
                        .into(holder.getImageView(R.id.item_image_picture));
            } else {
                // For types other than 0 and 1 the type icon is visible, and a failed load shows
                // the gif drawable unless the upload type is 1.
                holder.show(R.id.item_image_type);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.ic_image_default_1)
                        .error(item.getFirstMediaUploadType() == 1 ? R.drawable.ic_image_default_1 : R.drawable.ic_image_gif_1);
                this.requestManager.load(item.getFirstMediaUrl())
                        .apply(options)
                        .into(holder.getImageView(R.id.item_image_picture));
            }
        }
        // INVISIBLE rather than GONE keeps the top divider's space, so the first row stays aligned
        // with the others while showing no line.
        holder.findView(R.id.item_view_divider_top).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        CircleView view = (CircleView) holder.findView(R.id.item_view_color);
        // An empty hex or "000000" skips parsing and uses the fallback fill and stroke, the same
        // pair the catch branch sets.
        if (!TextUtils.isEmpty(item.getColorHex()) && !"000000".equals(item.getColorHex())) {
            try {
                // The stored hex has no leading #, so one is added for Color.parseColor, e.g.
                // "ff8800" becomes "#ff8800"; an unparsable value throws IllegalArgumentException
                // and lands in the catch.
                String hex = "#" + item.getColorHex();
                view.setColor(Color.parseColor(hex));
                view.updateStroke(DensityUtils.dp2px(this.context, 0F), 16777215);
            } catch (Exception e) {
                e.printStackTrace();
                view.setColor(-986896);
                view.updateStroke(DensityUtils.dp2px(this.context, 0F), -2829100);
            }
        } else {
            view.setColor(-986896);
            view.updateStroke(DensityUtils.dp2px(this.context, 0F), -2829100);
        }
        // Every bind sets the full palette for the current flag, so a reused holder does not keep
        // colors from the other theme.
        if (this.nightTheme) {
            this.applyNightColors(holder);
        } else {
            this.applyDayColors(holder);
        }
    }

    private void applyNightColors(ItemViewHolder holder) {
        holder.getImageView(R.id.item_image_icon).setColorFilter(ColorUtils.getColor(R.color._2b2b2b));
        holder.findView(R.id.item_linear).setBackgroundColor(ColorUtils.getColor(R.color._2b2b2b));
        holder.itemView.setBackgroundResource(R.drawable.shape_day_item_white_radius_night);
        holder.findView(R.id.item_view_divider_top).setBackgroundColor(ColorUtils.getColor(R.color._323232));
        holder.findView(R.id.item_view_divider).setBackgroundColor(ColorUtils.getColor(R.color._323232));
        holder.getTextView(R.id.item_text_day).setTextColor(ColorUtils.getColor(R.color._dedede));
        holder.getTextView(R.id.item_text_week).setTextColor(ColorUtils.getColor(R.color._dedede));
        holder.getTextView(R.id.item_text_year_and_month).setTextColor(ColorUtils.getColor(R.color._dedede));
        holder.getTextView(R.id.item_text_content).setTextColor(ColorUtils.getColor(R.color._dedede));
        holder.getTextView(R.id.item_text_time).setTextColor(ColorUtils.getColor(R.color._656565));
    }

    private void applyDayColors(ItemViewHolder holder) {
        holder.getImageView(R.id.item_image_icon).setColorFilter(-1);
        holder.findView(R.id.item_linear).setBackgroundColor(-1);
        holder.itemView.setBackgroundResource(R.drawable.shape_day_item_white_radius);
        holder.findView(R.id.item_view_divider_top).setBackgroundColor(ColorUtils.getColor(R.color.dividerColor));
        holder.findView(R.id.item_view_divider).setBackgroundColor(ColorUtils.getColor(R.color.dividerColor));
        holder.getTextView(R.id.item_text_day).setTextColor(ColorUtils.getColor(R.color.primaryColor));
        holder.getTextView(R.id.item_text_week).setTextColor(ColorUtils.getColor(R.color.primaryColor));
        holder.getTextView(R.id.item_text_year_and_month).setTextColor(ColorUtils.getColor(R.color.primaryColor));
        holder.getTextView(R.id.item_text_content).setTextColor(ColorUtils.getColor(R.color.primaryColor));
        holder.getTextView(R.id.item_text_time).setTextColor(ColorUtils.getColor(R.color.secondaryColor));
    }

    /**
     * Stores the flag and rebinds all rows, since bindItem is the only place the palette is
     * applied.
     */
    @SuppressLint("NotifyDataSetChanged")
    void setNightTheme(boolean isNightTheme) {
        this.nightTheme = isNightTheme;
        this.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId(int viewType) {
        // Every view type uses the same row layout.
        return R.layout.item_diary;
    }
}
