/*
 * Binds each DiaryCategory row of the export screen's category list: its name, a diary count
 * followed by 篇, a colored dot and a background that marks the selected row. The dot takes the
 * category's hex color and falls back to grey when that color is missing or invalid. A row counts
 * as selected when its position equals the inherited state field, and in day theme its background
 * is tinted with the theme color read in the constructor.
 */
package com.obreria.wuji.view.export;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreria.wuji.R;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.widget.CircleView;

import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;

import app.util.AppSettings;
import util.ColorUtils;

class CategoryAdapter extends HeaderFooterAdapter<DiaryCategory> {

    /**
     * Read once when the adapter is created, so every later bind uses the theme that was active at
     * construction.
     */
    private boolean nightMode = AppSettings.getInstance().isNightTheme();

    CategoryAdapter(Context context) {
        super(context, 0);
        // The theme color is used only to tint the selected row's background in day theme.
        color = ColorUtils.parseColor(AppSettings.getInstance().getThemeColor());
    }

    @Override
    protected void bindItem(ItemViewHolder holder, DiaryCategory item, int position) {
        TextView title = holder.getTextView(R.id.tv_category);
        TextView count = holder.getTextView(R.id.tv_content);
        DiaryCategory category = item;
        title.setText(category.getCategoryName());
        CircleView iv_color = (CircleView) holder.findView(R.id.iv_color);
        // The count is shown as the number followed by 篇, so 12 diaries shows 12篇.
        count.setText(String.format("%s篇", String.valueOf(category.getDiaryCount())));
        // An empty hex or 000000 counts as no color and gets the grey dot below. Otherwise the hex
        // is prefixed with # for the fill and with #4d for the stroke, which is the same color at
        // alpha 0x4d; for ff8800 that gives #ff8800 and #4dff8800.
        if (!TextUtils.isEmpty(category.getColorHex()) && !"000000".equals(category.getColorHex())) {
            try {
                iv_color.setColor(Color.parseColor("#" + category.getColorHex()));
                iv_color.setStroke(ColorUtils.parseColor("#4d" + category.getColorHex()));
            } catch (Exception e) {
                e.printStackTrace();
                iv_color.setColor(0xffb5b5b5);
                iv_color.setStroke(0x4db5b5b5);
            }
        } else {
            iv_color.setColor(0xffb5b5b5);
            iv_color.setStroke(0x4db5b5b5);
        }
        final LinearLayout itemLayout = (LinearLayout) holder.findView(R.id.linearLayout);
        // Night theme uses night text colors and night backgrounds with no tint; day theme tints
        // only the selected background.
        if (nightMode) {
            title.setTextColor(ColorUtils.getColor(R.color.night_tv_title));
            count.setTextColor(ColorUtils.getColor(R.color.night_tv_content));
            // A row is drawn as selected only when its position equals the inherited state value.
            if (state == position) {
                itemLayout.setBackgroundResource(R.drawable.item_category_selected_bg_night);
            } else {
                itemLayout.setBackgroundResource(R.drawable.item_category_unselected_bg_night);
            }
        } else {
            title.setTextColor(ColorUtils.getColor(R.color.tv_title));
            count.setTextColor(ColorUtils.getColor(R.color.tv_content));
            if (state == position) {
                itemLayout.setBackgroundResource(R.drawable.item_category_selected_bg);
                // Tints whatever drawable the background resource produced with the theme color
                // taken in the constructor.
                androidx.core.graphics.drawable.DrawableCompat.setTint(itemLayout.getBackground(),color);
            } else {
                itemLayout.setBackgroundResource(R.drawable.item_category_unselected_bg);
            }
        }
    }

    @Override
    protected int getLayoutId(int viewType) {
        // Every row uses the same layout, whatever the viewType.
        return R.layout.item_category;
    }

}
