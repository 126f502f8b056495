/*
 * Binds each Passer record into a list row, filling in name, praise count, relative time, content
 * and avatar, then painting the row in a light or dark palette chosen by showNewStyle. Every row
 * uses one layout. Three abstract click listeners turn a tapped child view back into an adapter
 * position through the ViewHolder stored as that view's tag; the owner subclasses them and assigns
 * the public fields. showNewStyle starts from the night-theme setting, and setDisplayMode can
 * later switch the palette for all rows.
 */
package com.obreria.wuji.view.main.passer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obreria.wuji.R;
import com.obreria.wuji.model.Passer;

import contract.ItemColors;
import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.DateUtil;

public class PasserAdapter extends HeaderFooterAdapter<Passer> {

    /**
     * Relies on onViewHolderCreated having stored the row's ViewHolder as the clicked view's tag.
     * getAdapterPosition is read at click time, so it reflects inserts and removals made since the
     * row was bound, and it can be RecyclerView.NO_POSITION (-1) while a layout pass is pending.
     */
    public abstract static class PraiseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onItemChildClick(v, ((RecyclerView.ViewHolder) v.getTag()).getAdapterPosition());
        }

        public abstract void onItemChildClick(View v, int position);
    }

    /**
     * Same tag-to-position lookup as PraiseClickListener; only the subclass callback differs.
     */
    public abstract static class CommentClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onItemChildClick(v, ((RecyclerView.ViewHolder) v.getTag()).getAdapterPosition());
        }

        public abstract void onItemChildClick(View v, int position);
    }

    /**
     * Same tag-to-position lookup as PraiseClickListener; only the subclass callback differs.
     */
    public abstract static class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onItemChildClick(v, ((RecyclerView.ViewHolder) v.getTag()).getAdapterPosition());
        }

        public abstract void onItemChildClick(View v, int position);
    }

    /**
     * Assigned by the owner of the adapter; a field still null when a holder is created leaves
     * that child view with no click handler.
     */
    public PraiseClickListener praiseListener;
    public CommentClickListener commentListener;
    public ShareClickListener shareListener;
    /**
     * Glide request manager tied to the adapter's context, created once so that every bind reuses
     * it.
     */
    private final com.bumptech.glide.RequestManager glideManager;
    /**
     * True selects bindDarkStyle and false selects bindLightStyle; it starts from the night-theme
     * setting.
     */
    private boolean showNewStyle;

    /**
     * Passed with the row position to ItemColors.getItemColor to pick each row's background color.
     */
    private int themeIndex;

    public PasserAdapter(Context context, int inflateId, int themeIndex) {
        super(context, 0, inflateId);
        this.glideManager = Glide.with(this.context);
        this.showNewStyle = AppSettings.getInstance().isNightTheme();
        this.themeIndex = themeIndex;
    }

    /**
     * Every view type maps to the same row layout, so the type argument is ignored.
     */
    @Override
    protected int getLayoutId(int type) {
        return R.layout.layout_item_passer_new;
    }

    @Override
    protected void onViewHolderCreated(ItemViewHolder holder) {
        // The listeners are read once, when the holder is created, so they must be assigned before
        // the first rows are built. The tag lets the listener find its row.
        View childPraise = holder.findView(R.id.linear_praise);
        childPraise.setTag(holder);
        childPraise.setOnClickListener(praiseListener);
        // The praise area fires praiseListener, ll_share fires commentListener and ll_collect
        // fires shareListener.
        View childShare = holder.findView(R.id.ll_share);
        childShare.setTag(holder);
        childShare.setOnClickListener(commentListener);
        View childCollect = holder.findView(R.id.ll_collect);
        childCollect.setTag(holder);
        childCollect.setOnClickListener(shareListener);
    }

    @Override
    protected void bindItem(ItemViewHolder holder, Passer passer, int position) {
        holder.setText(R.id.txv_diary_name, passer.getNickName());
        // String.format turns the count into text before it reaches setText.
        holder.setText(R.id.txv_praise, String.format("%s", passer.getPraiseCount()));
        holder.setText(R.id.txv_diary_time, DateUtil.timeAgo(passer.getCreateDate()));
        holder.setText(R.id.txv_diary_content, passer.getContent());

        // The user drawable is shown while the avatar is loading.
        glideManager.load(passer.getAvatarUrl()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.user))
                .into(holder.getImageView(R.id.img_diary_face));

        // The palette is applied on every bind, so a recycled row cannot keep colors left over
        // from its previous item.
        if (showNewStyle) {
            bindDarkStyle(holder, passer, position);
        } else {
            bindLightStyle(holder, passer, position);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setDisplayMode(boolean showNewStyle, int inflateId) {
        this.showNewStyle = showNewStyle;
        this.color = inflateId;
        notifyDataSetChanged();
    }

    public void updateItem(Passer passer) {
        // indexOf matches through Passer.equals; an item not in the list gives -1 and is ignored.
        int index = items.indexOf(passer);
        if (index >= 0 && index < items.size()) {
            replaceItem(index, passer);
        }
    }

    private void bindLightStyle(ItemViewHolder holder, Passer passer, int position) {
        holder.findView(R.id.linear_item).setBackgroundColor(ItemColors.getItemColor(position, themeIndex));
        holder.getTextView(R.id.txv_diary_name).setTextColor(context.getResources().getColor(R.color.color_theme_idea));
        holder.getTextView(R.id.txv_diary_content).setTextColor(context.getResources().getColor(R.color.color_theme_idea_3));
        holder.getTextView(R.id.txv_diary_time).setTextColor(context.getResources().getColor(R.color.color_theme_idea_2));
        holder.findView(R.id.linear_praise).setBackgroundResource(R.drawable.bg_button_2);
        // A praised item (isPraise 1) gets ic_expand_more and the fixed pink 0xFFFF91A3 on both
        // icon and count; an unpraised item (0) uses the theme colors.
        holder.getImageView(R.id.image_praise).setImageResource(passer.getIsPraise() == 1 ? R.drawable.ic_expand_more : R.drawable.ic_expand_less);
        if (passer.getIsPraise() == 0) {
            holder.getImageView(R.id.image_praise).setColorFilter(ColorUtils.getColor(R.color.color_theme_idea_3));
            holder.getTextView(R.id.txv_praise).setTextColor(context.getResources().getColor(R.color.color_theme_idea_2));
        } else {
            holder.getImageView(R.id.image_praise).setColorFilter(0xFFFF91A3);
            holder.getTextView(R.id.txv_praise).setTextColor(0xFFFF91A3);
        }
        holder.findView(R.id.card_item).setBackgroundResource(R.drawable.bg_diary_item_face);
    }

    /**
     * Mirrors bindLightStyle with the dark color resources and the _dark backgrounds; the pink for
     * a praised item is the same in both palettes.
     */
    private void bindDarkStyle(ItemViewHolder holder, Passer passer, int position) {
        holder.findView(R.id.linear_item).setBackgroundColor(ItemColors.getItemColor(position, themeIndex));
        holder.getTextView(R.id.txv_diary_name).setTextColor(context.getResources().getColor(R.color.color_theme_dark_idea));
        holder.getTextView(R.id.txv_diary_content).setTextColor(context.getResources().getColor(R.color.color_theme_dark_idea_3));
        holder.getTextView(R.id.txv_diary_time).setTextColor(context.getResources().getColor(R.color.color_theme_dark_idea_2));
        holder.getImageView(R.id.image_praise).setImageResource(passer.getIsPraise() == 1 ? R.drawable.ic_expand_more : R.drawable.ic_expand_less);
        holder.findView(R.id.linear_praise).setBackgroundResource(R.drawable.bg_button_2_dark);
        if (passer.getIsPraise() == 0) {
            holder.getImageView(R.id.image_praise).setColorFilter(ColorUtils.getColor(R.color.color_theme_dark_idea_4));
            holder.getTextView(R.id.txv_praise).setTextColor(context.getResources().getColor(R.color.color_theme_dark_idea_2));
        } else {
            holder.getImageView(R.id.image_praise).setColorFilter(0xFFFF91A3);
            holder.getTextView(R.id.txv_praise).setTextColor(0xFFFF91A3);
        }
        holder.findView(R.id.card_item).setBackgroundResource(R.drawable.bg_diary_item_face_dark);
    }
}
