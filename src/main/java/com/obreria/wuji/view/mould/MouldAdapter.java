/*
 * Binds the rows of a moulds list in which position 0 is always a fixed "create" entry and every
 * later position shows the given mould's title. The night flag and accent colour are read from
 * AppSettings once, in the constructor, so a later theme change only shows once a new adapter is
 * built. The owning code assigns the two click dispatchers as plain fields, and
 * onViewHolderCreated attaches whatever value they hold at that moment.
 */
package com.obreria.wuji.view.mould;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreria.wuji.R;
import com.obreria.wuji.model.Mould;

import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;

import androidx.core.graphics.drawable.DrawableCompat;

import app.util.AppSettings;
import util.ColorUtils;

final class MouldAdapter extends HeaderFooterAdapter<Mould> {
    private final boolean darkMode;
    private final int accentColor;
    private final int defaultTextColor;
    /**
     * Attached to the tag icon, which bindItem shows only in row 0, so in practice this handles
     * the create entry.
     */
    HeaderFooterAdapter.ClickDispatcher createClickListener;
    /**
     * Attached to the time label, which is visible only in rows after the first.
     */
    HeaderFooterAdapter.ClickDispatcher itemClickListener;

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.list_item_mould;
    }

    MouldAdapter(Context context, int themeColor) {
        super(context, 0, themeColor);
        // The night flag sets both the row background in bindItem and, through night, the default
        // title colour chosen below.
        boolean night = darkMode = AppSettings.getInstance().isNightTheme();
        accentColor = ColorUtils.parseColor(AppSettings.getInstance().getThemeColor());
        defaultTextColor = ColorUtils.getColor(night ? R.color.textColorPrimaryDark : R.color.spearatorColorDark);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void bindItem(ItemViewHolder holder, Mould mould, int position) {
        TextView textView = (TextView) holder.findView(R.id.title);
        // Row 0 ignores the mould it is given. Both branches set the visibility and colours of the
        // tag and time views, because a recycled holder may still carry the other branch's state.
        if (position == 0) {
            holder.setVisibility2(R.id.mould_tag, View.VISIBLE);
            holder.setVisibility2(R.id.timeText, View.GONE);
            textView.setTextColor(accentColor);
            textView.setText("创建我的模板");
            holder.getImageView(R.id.mould_tag).setColorFilter(accentColor);
        } else {
            holder.setVisibility2(R.id.mould_tag, View.GONE);
            holder.setVisibility2(R.id.timeText, View.VISIBLE);
            textView.setTextColor(defaultTextColor);
            textView.setText(mould.getTitle());
            TextView dateTextView = (TextView) holder.findView(R.id.timeText);
            DrawableCompat.setTint(dateTextView.getBackground(), accentColor);
        }
        ((LinearLayout) holder.findView(R.id.rl_content)).setBackgroundColor(darkMode ? ColorUtils
                .getColor(R.color.dialogBackgroundColorDark) : -1);
    }

    @Override
    protected void onViewHolderCreated(ItemViewHolder holder) {
        View tagView = holder.findView(R.id.mould_tag);
        tagView.setTag(2131296784, holder);
        tagView.setOnClickListener(createClickListener);
        View timeView = holder.findView(R.id.timeText);
        timeView.setTag(2131296784, holder);
        timeView.setOnClickListener(itemClickListener);
    }
}
