/*
 * Supplies the theme picker's row of color swatches: the constructor fills a fixed list of 43
 * "#RRGGBB" strings, and bindItem draws each one as a CircleView whose stroke is that color,
 * marking the entry whose index equals the inherited state field. ThemeFragment sets that state to
 * the chosen index, so this adapter holds no selection logic of its own.
 */
package com.obreria.wuji.view.theme.color;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.CircleView;

import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;
import app.util.AppSettings;
import app.util.DensityUtils;

/**
 * Swatch palette of "#RRGGBB" strings. Position 0 is the night-mode slot. Order matters:
 * ThemeFragment gates positions 5 and up behind membership and restores the selection by index.
 * "#333333" appears twice; ThemeFragment finds a day selection with lastIndexOf.
 */
class ColorAdapter extends HeaderFooterAdapter<String> {

    private boolean nightTheme;

    ColorAdapter(Context context) {
        super(context, 0);
        nightTheme = AppSettings.getInstance().isNightTheme();

        // Items go into the inherited items list, and their insertion order is the index that
        // bindItem, setState and the fragment's lookups all use.
        items.add("#333333");
        items.add("#1ACD8C");

        items.add("#30393E");

        items.add("#00ACF1");
        items.add("#F596AA");

        items.add("#FFA6C3");
        items.add("#E16B8C");
        items.add("#FF66A6");
        items.add("#FF7373");
        items.add("#D93448");
        items.add("#9E7A7A");
        items.add("#B19693");
        items.add("#876633");
        items.add("#60BF70");
        items.add("#90B44B");
        items.add("#86C166");
        items.add("#5DAC81");
        items.add("#2E9E64");
        items.add("#24936E");
        items.add("#227D51");

        items.add("#00CCBB");
        items.add("#1EBACC");
        items.add("#33A6B8");
        items.add("#49BAF2");
        items.add("#2EA9DF");
        items.add("#51A8DD");
        items.add("#239BEB");
        items.add("#0089A7");


        items.add("#779EED");
        items.add("#B28FCE");
        items.add("#9898D9");
        items.add("#C285FF");

        items.add("#D9BEA3");
        items.add("#A0CC47");
        items.add("#FFAA00");
        items.add("#8695B2");
        items.add("#BF9999");
        items.add("#797979");
        items.add("#817076");
        items.add("#646A58");


        items.add("#434343");
        items.add("#333333");
        items.add("#1C1C1C");


    }

    @Override
    protected void bindItem(ItemViewHolder holder, String item, int position) {
        CircleView colorView = (CircleView) holder.findView(R.id.mColorView);
        // Color.parseColor accepts each entry because every one is "#RRGGBB"; an entry in any
        // other form would throw here during binding.
        colorView.setStroke(Color.parseColor(item));
        ImageView mImageChecked = holder.getImageView(R.id.mImageChecked);
        mImageChecked.setVisibility(position == state ? View.VISIBLE : View.GONE);


        ImageView mImageNone = holder.getImageView(R.id.mImageNone);
        ImageView mImageNightChecked = holder.getImageView(R.id.mImageChecked);

        // A state of -1, which is set when the saved color is absent from the list, matches no
        // position, so every swatch takes the unselected branch.
        if (position == state) {
            mImageNone.setVisibility(View.GONE);
            // The selected swatch gets a 12 dp radius, converted to pixels for the device, and its
            // check mark is tinted with the swatch's own color.
            colorView.setRadius(DensityUtils.dp2px(context, 12.0F));
            mImageNightChecked.setVisibility(View.VISIBLE);

            mImageNightChecked.setColorFilter(Color.parseColor(item));

        } else {
            // Each branch sets every view it touches because holders are recycled; when
            // unselected, position 0 shows the none image and the others hide it.
            colorView.setRadius(0);
            if (position == 0) {
                mImageNone.setVisibility(View.VISIBLE);

            } else {
                mImageNone.setVisibility(View.GONE);

            }
            mImageNightChecked.setVisibility(View.GONE);

        }


    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_color_layout;
    }
}
