/*
 * Binds trashed diaries into the older row layout. Text, weekday, day, year-month and hour-minute
 * all come from the creation date, alongside a Glide thumbnail and a colored circle. A diary whose
 * first media type is 0 falls back to a serialized media cache keyed by its id, which shows the
 * first cached entry. The theme is read from AppSettings on every bind and applied after the
 * content.
 */
package com.obreria.wuji.view.dustbin;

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
import app.util.DateUtil;

public class DustbinOldAdapter extends HeaderFooterAdapter<Diary> {

    private final RequestManager mGlideManager;

    public DustbinOldAdapter(Context context, int themeColor) {
        super(context, 0, themeColor);
        this.mGlideManager = Glide.with(context);
    }

    /**
     * Sets background, divider and text colors. It and applyDarkTheme touch the same views, so a
     * recycled row drops the previous palette.
     */
    private void applyLightTheme(ItemViewHolder holder) {
        //背景
        holder.getImageView(R.id.image_next).setColorFilter(ColorUtils.getColor(R.color.next_image_bg));
        holder.findView(R.id.text_diary_next).setBackgroundColor(ColorUtils.getColor(R.color.next_image_bg));
        // The whole row background switches too, not only the inner views.
        holder.itemView.setBackgroundResource(R.drawable.bg_item);
        //分割线
        holder.findView(R.id.view_divider).setBackgroundColor(context.getResources().getColor(R.color.diary_detail_line));
        holder.findView(R.id.view_bottom).setBackgroundColor(context.getResources().getColor(R.color.diary_detail_line));
        //文本颜色
        holder.getTextView(R.id.text_diary).setTextColor(context.getResources().getColor(R.color.text_content));
        holder.getTextView(R.id.text_weekday).setTextColor(context.getResources().getColor(R.color.text_primary));
        holder.getTextView(R.id.text_year_month).setTextColor(context.getResources().getColor(R.color.text_secondary));
        holder.getTextView(R.id.text_time).setTextColor(context.getResources().getColor(R.color.text_secondary));
        holder.getTextView(R.id.text_day).setTextColor(context.getResources().getColor(R.color.text_primary));
    }

    private void applyDarkTheme(ItemViewHolder holder) {
        //背景
        holder.getImageView(R.id.image_next).setColorFilter(context.getResources().getColor(R.color.color_night_bg));
        holder.findView(R.id.text_diary_next).setBackgroundColor(context.getResources().getColor(R.color.color_night_bg));
        holder.itemView.setBackgroundResource(R.drawable.bg_item_night);
        //分割线
        holder.findView(R.id.view_divider).setBackgroundColor(context.getResources().getColor(R.color.night_diary_line));
        holder.findView(R.id.view_bottom).setBackgroundColor(context.getResources().getColor(R.color.night_diary_line));
        //文本颜色
        holder.getTextView(R.id.text_diary).setTextColor(context.getResources().getColor(R.color.text_night_content));
        holder.getTextView(R.id.text_weekday).setTextColor(context.getResources().getColor(R.color.text_night_primary));
        holder.getTextView(R.id.text_year_month).setTextColor(context.getResources().getColor(R.color.text_night_secondary));
        holder.getTextView(R.id.text_time).setTextColor(context.getResources().getColor(R.color.text_night_secondary));
        holder.getTextView(R.id.text_day).setTextColor(context.getResources().getColor(R.color.text_night_primary));

    }

    @Override
    protected void bindItem(ItemViewHolder holder, Diary item, int position) {
        //所有日记列表的内容
        holder.setText(R.id.text_diary, item.getContent());
        // All four date fields come from getCreateDate through DateUtil.
        holder.setText(R.id.text_weekday, DateUtil.formatWeekday(item.getCreateDate()));
        holder.setText(R.id.text_day, DateUtil.formatDay(item.getCreateDate()));
        holder.setText(R.id.text_year_month, DateUtil.toYearMonth(item.getCreateDate()));
        //所有日记列表的时间
        holder.setText(R.id.text_time, DateUtil.formatHourMinute(item.getCreateDate()));
        //是否有多媒体
        if (item.getFirstMediaType() != 0) {
            holder.hide(R.id.gif_image);
            holder.show(R.id.media_image);
            holder.show(R.id.media_image_cover);
            // For type 1, a failed load shows default_image unless the upload type is 1, where the
            // white rounded shape stays.
            if (item.getFirstMediaType() == 1) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.shape_roundcorner_white)
                        .error(item.getFirstMediaUploadType() != 1
                                ? R.drawable.default_image : R.drawable.shape_roundcorner_white);
                mGlideManager.load(item.getFirstMediaUrl())
                        .apply(options).into(holder.getImageView(R.id.media_image));
            } else {
                // Any other nonzero type also shows gif_image, falling back to xml_image under the
                // same upload-type rule.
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
            // fall back to the locally cached media of this diary
            boolean hasUnreadMediaBean = CacheManager.hasSerCache(String.valueOf(item.getDiaryId()));
            if (hasUnreadMediaBean) {
                // Shown optimistically and hidden again below when the cached bean is null or its
                // list is empty.
                holder.show(R.id.media_image);
                holder.show(R.id.media_image_cover);
                MediaAArBean bean = CacheManager.loadSerializedMedia(String.valueOf(item.getDiaryId()));
                if (bean != null) {
                    List<String> mediaAAr = bean.getMediaAAr();
                    if (mediaAAr != null && mediaAAr.size() > 0) {
                        // Only the first cached entry is loaded, with a placeholder and no error
                        // drawable.
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.drawable.shape_roundcorner_white);
                        mGlideManager.load(mediaAAr.get(0))
                                .apply(options).into(holder.getImageView(R.id.media_image));
                    } else {
                        holder.hide(R.id.media_image);
                        holder.hide(R.id.media_image_cover);
                    }
                } else {
                    holder.hide(R.id.media_image);
                    holder.hide(R.id.media_image_cover);
                }
            } else {
                holder.hide(R.id.media_image);
                holder.hide(R.id.media_image_cover);
            }
        }
        CircleView darkLight = (CircleView) holder.findView(R.id.iv_bianqian);
        //虚线
        View dotter = holder.findView(R.id.view_divider);
        // The divider above a row is INVISIBLE only on the first row, so it keeps its space; every
        // other row shows it.
        if (position == 0) {//第一个虚线不显示
            dotter.setVisibility(View.INVISIBLE);
        } else {
            dotter.setVisibility(View.VISIBLE);
        }
        // An empty string or "000000" gives the grey pair. For example, "3366CC" gives fill
        // #3366CC and stroke #4D3366CC; a malformed hex throws and the catch falls back to grey.
        if (!TextUtils.isEmpty(item.getColorHex()) && !"000000".equals(item.getColorHex())) {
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
        // Read on every bind, so a theme change shows on the next rebind without a new adapter.
        if (AppSettings.getInstance().isNightTheme()) {
            applyDarkTheme(holder);
        } else {
            applyLightTheme(holder);
        }
    }

    @Override
    protected int getLayoutId(int viewType) {
        // Every view type uses this single layout.
        return R.layout.old_item_dustbin_content;
    }
}
