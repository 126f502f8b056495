/*
 * Binds a list of moulds in which position 0 is a header row and every later position is a mould
 * row. The header row uses the footer layout and is tinted with the theme color. Each mould row
 * shows the mould's title, description, system background color and logo. The night flag and theme
 * color are read once in the constructor, so a theme change shows only in a new adapter. Delete
 * and sync buttons get their listeners when each view holder is created. For that reason
 * onTopClickListener and onBottomClickListener must be assigned before the list first creates
 * rows, because holders made earlier keep whatever value the fields had then.
 */
package com.obreria.wuji.view.mould;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;
import app.util.AppSettings;
import util.ColorUtils;

import com.obreria.wuji.R;
import com.obreria.wuji.model.Mould;

import androidx.core.graphics.drawable.DrawableCompat;

final class MouldAdapter2 extends HeaderFooterAdapter<Mould> {

    private final boolean nightTheme;
    private final int themeColor;
    /**
     * Any position whose type equals 2 gets both the header layout and the header branch of
     * bindItem.
     */
    private final int headerViewType = 2;

    ClickDispatcher onTopClickListener;
    ClickDispatcher onBottomClickListener;

    MouldAdapter2(Context context) {
        super(context, 0);
        this.nightTheme = AppSettings.getInstance().isNightTheme();
        this.themeColor = ColorUtils.parseColor(AppSettings.getInstance().getThemeColor());
    }

    @Override
    protected void bindItem(ItemViewHolder holder, final Mould item, final int position) {
        // The header branch ignores item and only recolors the footer text, the sync icon and the
        // background.
        if (getItemViewType(position) == headerViewType) {
            holder.getTextView(R.id.text_footer).setTextColor(themeColor);
            holder.getImageView(R.id.button_sync_status).setColorFilter(themeColor);
            LinearLayout layout = (LinearLayout)holder.findView(R.id.item_content_mould);
            layout.setBackgroundColor(nightTheme ? ColorUtils.getColor(R.color.bg_night) : Color.WHITE);
        } else {
            holder.setText(R.id.text_mould_title, item.getTitle());
            holder.setText(R.id.text_mould_info, item.getDesc());
            holder.findView(R.id.image_sys_bg).setBackgroundColor(item.getSysBgColor());
            holder.getImageView(R.id.image_sys_bg_logo).setImageResource(item.getSysBg());
            Drawable drawable = ((TextView) holder.findView(R.id.button_delete)).getBackground();
            DrawableCompat.setTint(drawable, themeColor);
        }

    }

    @Override
    protected void onViewHolderCreated(ItemViewHolder holder) {
        View delete = holder.findView(R.id.button_delete);
        // Each lookup is null-checked because the header layout and the mould layout carry
        // different buttons, and this hook runs for both.
        if (delete != null) {
            // The holder is stored under the same tag key on both buttons so a dispatcher can find
            // the clicked row from the view alone.
            delete.setTag(2131296784, holder);
            delete.setOnClickListener(onTopClickListener);
        }
        View sync = holder.findView(R.id.button_sync_status);
        if (sync != null) {
            sync.setTag(2131296784, holder);
            sync.setOnClickListener(onBottomClickListener);
        }
    }

    // The first position always shows the header row
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return headerViewType;
        return super.getItemViewType(position);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == headerViewType ? R.layout.layout_footer_list : R.layout.item_mould;
    }
}
