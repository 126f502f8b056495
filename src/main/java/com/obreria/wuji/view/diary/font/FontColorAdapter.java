/*
 * Holds the text-colour swatches read from the font_color.json asset and draws each one as a
 * circle, marking the one at the selected position. Gson parses the list once, in the constructor.
 * bindItem compares each position with state to decide where the check mark shows, so the
 * fragments move the selection by setting that state.
 */
package com.obreria.wuji.view.diary.font;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obreria.wuji.R;
import com.obreria.wuji.model.FontColorBean;
import com.obreria.wuji.widget.CircleView;

import java.lang.reflect.Type;
import java.util.List;

import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;

import app.util.AppSettings;
import app.util.AssetReader;
import util.ColorUtils;

class FontColorAdapter extends HeaderFooterAdapter<FontColorBean> {

    FontColorAdapter(Context context) {
        super(context, 0);
        // The first swatch starts selected. The theme colour is read only here, so a later theme
        // change needs a new adapter.
        state = 0;
        color = ColorUtils.parseColor(AppSettings.getInstance().getThemeColor());

        // The anonymous TypeToken subclass keeps the List<FontColorBean> generic type for Gson.
        Type itemsType = new TypeToken<List<FontColorBean>>() {
        }.getType();
        String source = AssetReader.getInstance().readAsset("font_color.json");
        List<FontColorBean> items = new Gson().fromJson(source, itemsType);
        appendItems(items);
    }

    @Override
    protected void bindItem(ItemViewHolder holder, FontColorBean item, int position) {
        CircleView circleView = (CircleView) holder.findView(2131296400);
        circleView.setStroke(ColorUtils.parseColor(item.getColorStr()));
        // Only a white swatch shows the extra line view, and every other colour hides it; the
        // comparison ignores case, so "#ffffff" also counts.
        if ("#FFFFFF".equalsIgnoreCase(item.getColorStr())) {
            holder.findView(R.id.view_line).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.view_line).setVisibility(View.GONE);
        }
        ImageView iv = (ImageView) holder.findView(R.id.iv_color);
        // On the selected swatch the check mark is tinted with the theme colour when the swatch is
        // white and white otherwise, so a white mark is never drawn on a white swatch.
        if (state == position) {
            iv.setVisibility(View.VISIBLE);
            if ("#FFFFFF".equalsIgnoreCase(item.getColorStr())) {
                iv.setColorFilter(color);
            } else {
                iv.setColorFilter(Color.WHITE);
            }
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.list_font_color;
    }
}
