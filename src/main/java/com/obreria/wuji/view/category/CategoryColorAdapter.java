/*
 * Palette adapter for choosing a category color. The constructor loads a fixed list of "#RRGGBB"
 * strings. Each item draws a filled circle with a translucent ring, and a check mark appears only
 * on the position held in state.
 */
package com.obreria.wuji.view.category;

import android.content.Context;
import android.view.View;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.CircleView;

import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;
import util.ColorUtils;

public class CategoryColorAdapter extends HeaderFooterAdapter<String> {

    public CategoryColorAdapter(Context context) {
        // The palette is fixed here, so there is no loading step. Callers use getDataCount and
        // getItem on this list to choose colors.
        super(context, 0);
        items.add("#49BAF2");
        items.add("#00CCBB");
        items.add("#B19693");
        items.add("#B28FCE");
        items.add("#8695B2");
        items.add("#FF7373");
        items.add("#5BA89B");
        items.add("#F596AA");
        items.add("#E16B8C");
        items.add("#FF66A6");
        items.add("#9E7A7A");
        items.add("#876633");
        items.add("#60BF70");
        items.add("#4AD453");
        items.add("#90B44B");
        items.add("#646A58");
        items.add("#5DAC81");
        items.add("#1EBACC");
        items.add("#58B2DC");
        items.add("#0089A7");
        items.add("#797979");
        items.add("#817076");
        items.add("#9898D9");
        items.add("#D9BEA3");
        items.add("#A0CC47");
        items.add("#FFAA00");
        items.add("#C285FF");
        items.add("#779EED");
        items.add("#BF9999");
        items.add("#D93448");
        items.add("#434343");
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.category_text_color_choose;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, String data, int position) {
        CircleView itemView = (CircleView) holder.findView(R.id.iv_color);
        itemView.setColor(ColorUtils.parseColor(data));
        // The stroke prefixes alpha 4d onto the same hue; for example, "#49BAF2" becomes
        // "#4d49BAF2".
        itemView.setStroke(ColorUtils.parseColor("#4d" + data.replace("#", "")));
        // state holds the selected index. A value of -1 matches no position, so no check mark is
        // shown.
        holder.getImageView(R.id.iv_select).setVisibility(position == state ? View.VISIBLE : View.GONE);
    }
}
