/*
 * Binds trashed diaries into list rows. Each row shows the text, weekday, day, year-month and
 * time, plus a Glide thumbnail and a circle colored from the diary's hex color. A date header
 * appears only where the day changes from the row above. The night or light palette is picked once
 * in the constructor from AppSettings and reapplied at the end of every bind, after the content is
 * set.
 */
package com.obreria.wuji.view.dustbin;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.obreria.wuji.R;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.widget.CircleView;

import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.DateUtil;

public class DustbinAdapter extends HeaderFooterAdapter<Diary> {

    private final RequestManager mGlideManager;
    /**
     * Read once at construction, so a theme change only takes effect with a new adapter.
     */
    private boolean mNightMode;

    public DustbinAdapter(Context context, int themeColor) {
        super(context, 0, themeColor);
        this.mGlideManager = Glide.with(context);
        boolean isNightTheme = AppSettings.getInstance().isNightTheme();
        this.mNightMode = isNightTheme;
    }

    /**
     * Recolors every themed view of the row. It and applyDarkTheme set the same views, so a
     * recycled row never keeps the other palette.
     */
    private void applyLightTheme(ItemViewHolder holder) {
        holder.getImageView(R.id.image_divider).setColorFilter(ColorUtils.getColor(R.color.sticky_header_text));

        //日记圆角框
        holder.findView(R.id.text_diary_next).setBackgroundResource(R.drawable.old_shape_content_bg);

        //分割线
        holder.findView(R.id.view_top).setBackgroundColor(context.getResources().getColor(R.color.diary_detail_line));
        holder.findView(R.id.view_bottom).setBackgroundColor(context.getResources().getColor(R.color.diary_detail_line));
        holder.findView(R.id.view_divider).setBackgroundColor(context.getResources().getColor(R.color.diary_detail_line));

        //文本颜色
        holder.getTextView(R.id.text_diary).setTextColor(context.getResources().getColor(R.color.text_content));
        holder.getTextView(R.id.text_weekday).setTextColor(context.getResources().getColor(R.color.text_secondary));
        holder.getTextView(R.id.text_year_month).setTextColor(context.getResources().getColor(R.color.text_secondary));
        holder.getTextView(R.id.text_time).setTextColor(context.getResources().getColor(R.color.text_secondary));
        holder.getTextView(R.id.text_day).setTextColor(context.getResources().getColor(R.color.text_primary));
    }

    private void applyDarkTheme(ItemViewHolder holder) {
        holder.getImageView(R.id.image_divider).setColorFilter(ColorUtils.getColor(R.color.color_picture_bg));

        //日记圆角框
        holder.findView(R.id.text_diary_next).setBackgroundResource(R.drawable.old_shape_content_bg_night);

        //分割线
        holder.findView(R.id.view_top).setBackgroundColor(context.getResources().getColor(R.color.night_diary_line));
        holder.findView(R.id.view_bottom).setBackgroundColor(context.getResources().getColor(R.color.night_diary_line));
        holder.findView(R.id.view_divider).setBackgroundColor(context.getResources().getColor(R.color.night_diary_line));

        //文本颜色
        holder.getTextView(R.id.text_diary).setTextColor(context.getResources().getColor(R.color.text_night_content));
        holder.getTextView(R.id.text_weekday).setTextColor(context.getResources().getColor(R.color.text_night_secondary));
        holder.getTextView(R.id.text_year_month).setTextColor(context.getResources().getColor(R.color.text_night_secondary));
        holder.getTextView(R.id.text_time).setTextColor(context.getResources().getColor(R.color.text_night_secondary));
        holder.getTextView(R.id.text_day).setTextColor(context.getResources().getColor(R.color.text_night_primary));

    }

    /**
     * No per-holder setup; all view work happens in bindItem.
     */
    @Override
    protected void onViewHolderCreated(ItemViewHolder holder) {
    }

    @Override
    protected void bindItem(ItemViewHolder holder, Diary item, int position) {
        //所有日记列表的内容
        holder.setText(R.id.text_diary, item.getContent());
        // Appends " /" after the weekday text, so a weekday X is shown as "X /" beside the day
        // number.
        holder.setText(R.id.text_weekday, String.format("%s /", DateUtil.formatWeekday(item.getCreateDate())));
        holder.setText(R.id.text_day, item.getDay());
        holder.setText(R.id.text_year_month, DateUtil.toYearMonth(item.getCreateDate()));
        //所有日记列表的时间
        holder.setText(R.id.text_time, item.getTime());
        //是否有多媒体
        if (item.getFirstMediaType() != 0) {
            // gif_image is hidden first and re-shown only in the non-1 branch, so a recycled row
            // never keeps it by mistake.
            holder.hide(R.id.gif_image);
            holder.show(R.id.media_image);
            holder.show(R.id.media_image_cover);
            // For type 1, a failed load shows default_image, except when the upload type is 1,
            // where the white rounded shape stays instead.
            if (item.getFirstMediaType() == 1) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.shape_roundcorner_white)
                        .error(item.getFirstMediaUploadType() != 1
                                ? R.drawable.default_image : R.drawable.shape_roundcorner_white);
                mGlideManager.load(item.getFirstMediaUrl())
                        .apply(options).into(holder.getImageView(R.id.media_image));
            } else {
                // Any other nonzero type also shows gif_image. It falls back to xml_image under
                // the same upload-type rule.
                holder.show(R.id.gif_image);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.shape_roundcorner_white)
                        .error(item.getFirstMediaUploadType() != 1
                                ? R.drawable.xml_image : R.drawable.shape_roundcorner_white);
                mGlideManager.load(item.getFirstMediaUrl())
                        .apply(options).into(holder.getImageView(R.id.media_image));
            }
        } else {
            holder.hide(R.id.gif_image);
            holder.hide(R.id.media_image);
            holder.hide(R.id.media_image_cover);
        }
        CircleView darkLight = (CircleView) holder.findView(R.id.iv_bianqian);
        // fall back to grey when the diary has no usable color
        if (!TextUtils.isEmpty(item.getColorHex()) && !"000000".equals(item.getColorHex())) {
            // A malformed hex makes Color.parseColor throw; the catch then uses the same grey pair
            // as the no-color case.
            try {
                darkLight.setColor(Color.parseColor("#" + item.getColorHex()));
                darkLight.setStroke(ColorUtils.parseColor("#4d" + item.getColorHex()));
            } catch (Exception e) {
                e.printStackTrace();
                darkLight.setColor(0xFFB5B5B5);
                darkLight.setStroke(0x4DB5B5B5);
            }
        } else {
            darkLight.setColor(0xFFB5B5B5);
            darkLight.setStroke(0x4DB5B5B5);
        }
        //虚线
        View dotter = holder.findView(R.id.view_divider);
        LinearLayout dotter2 = (LinearLayout) holder.findView(R.id.linear_time);
        // The first row always shows its date header, and its divider is INVISIBLE so it still
        // keeps its space.
        if (position == 0) {
            dotter.setVisibility(View.INVISIBLE);
            dotter2.setVisibility(View.VISIBLE);
        } else {
            Diary preDiary = getItem(position - 1);
            // A null previous item counts as a different day, so the header is shown.
            boolean isSameDay = preDiary != null && DateUtil.isSameDay(preDiary.getCreateDate(), item.getCreateDate());
            // Rows on the same day as the row above drop both divider and date header (GONE),
            // joining that day's group.
            if (isSameDay) {
                dotter.setVisibility(View.GONE);
                dotter2.setVisibility(View.GONE);
            } else {
                dotter.setVisibility(View.GONE);
                dotter2.setVisibility(View.VISIBLE);
            }
        }
        // image_divider is shown only when the diary id is 0.
        holder.setVisibility2(R.id.image_divider, item.getDiaryId() != 0 ? View.GONE : View.VISIBLE);
        // Applied last, so the theme colors overwrite whatever earlier binds left on the recycled
        // views.
        if (mNightMode) {
            applyDarkTheme(holder);
        } else {
            applyLightTheme(holder);
        }
    }

    @Override
    protected int getLayoutId(int viewType) {
        // Every view type uses this one layout.
        return R.layout.dustbin_item_content;
    }
}
