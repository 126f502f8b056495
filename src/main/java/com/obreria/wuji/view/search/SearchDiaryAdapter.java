/*
 * Binds diary search results into list rows. Each row shows the entry's content with every literal
 * occurrence of the search keyword highlighted, its creation date split into weekday, day, month
 * and time, an optional first-media thumbnail, a color dot, a not-synced marker and light or dark
 * colors. setKeyword compiles the pattern that bindItem later passes to highlight, so rows bound
 * before it is called show plain text. Click listeners must be set before rows are created,
 * because onViewHolderCreated attaches them once per holder and stores the holder as each
 * clickable view's tag for the listener classes to read back. updateDiary moves a changed entry to
 * its date-ordered slot and refreshes the whole list.
 */
package com.obreria.wuji.view.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.DateUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.obreria.wuji.R;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.widget.CircleView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SearchDiaryAdapter extends HeaderFooterAdapter<Diary> {

    /**
     * Glide request manager tied to the adapter's context, shared by every row's thumbnail load.
     */
    private RequestManager glideRequests;
    /**
     * Theme color parsed once in the constructor, so a later theme change only reaches highlights
     * through a new adapter instance.
     */
    private int highlightColor;

    /**
     * Literal-match pattern built by setKeyword; it stays null until then, which highlight treats
     * as no highlighting.
     */
    private Pattern highlightPattern;
    /**
     * Raw keyword as last passed to setKeyword; it is stored before compiling, so it is kept even
     * if compiling fails.
     */
    String keyword;
    /**
     * Attached to each row's mClickItem view in onViewHolderCreated.
     */
    private ItemActionListener itemClickListener;
    /**
     * Attached to each row's mClickAction view in onViewHolderCreated.
     */
    private ItemClickListener itemActionListener;

    SearchDiaryAdapter(Context context, int layoutId) {

        super(context, 0, layoutId);
        glideRequests = Glide.with(this.context);
        // Color.parseColor throws on a color string it cannot read, so an unreadable theme setting
        // fails adapter construction.
        highlightColor = Color.parseColor(AppSettings.getInstance().getThemeColor());
    }

    /**
     * Copies the text into a mutable spannable and marks each non-overlapping match with a
     * theme-colored background and white text; e.g. keyword "ab" in "ab cab" gets spans over
     * characters 0–2 and 4–6.
     */
    private Spannable highlight(CharSequence text, Pattern keywordPattern) {

        Spannable spannableString = new SpannableStringBuilder(text);
        if (keywordPattern == null)
            return spannableString;
        // Matching runs on a plain string copy of the spannable, so match offsets line up with the
        // spannable's characters.
        Matcher m = keywordPattern.matcher(spannableString.toString());
        while (m.find()) {
            BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(highlightColor);
            ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(android.graphics.Color.WHITE);
            spannableString.setSpan(backgroundSpan, m.start(), m.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(foregroundSpan, m.start(), m.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Sets the light palette on every themed view in the row; applyDarkTheme sets the same views,
     * so each bind fully overwrites what a recycled row carried.
     */
    private void applyLightTheme(ItemViewHolder holder) {
        holder.getImageView(R.id.mImageMarker).setColorFilter(ColorUtils.getColor(R.color.holo_dark));
        holder.getImageView(R.id.mImageManager).setColorFilter(ColorUtils.getColor(R.color.ic_manager));
        holder.findView(R.id.mConstraintDiary).setBackgroundColor(ColorUtils.getColor(R.color.holo_dark));
        holder.itemView.setBackgroundResource(R.drawable.bg_search_result);
        holder.findView(R.id.mColumnOne).setBackgroundColor(context.getResources().getColor(R.color.column));
        holder.findView(R.id.mColumnThree).setBackgroundColor(context.getResources().getColor(R.color.column));
        holder.getTextView(R.id.mTextDay).setTextColor(context.getResources().getColor(R.color.day_alt));
        holder.getTextView(R.id.mTextWeek).setTextColor(context.getResources().getColor(R.color.day_alt));
        holder.getTextView(R.id.mTextDate).setTextColor(context.getResources().getColor(R.color.day_name));
        holder.getTextView(R.id.mTextContent).setTextColor(context.getResources().getColor(R.color.diary_content_alt));
        holder.getTextView(R.id.mTextTime).setTextColor(context.getResources().getColor(R.color.day_name));
    }

    private void applyDarkTheme(ItemViewHolder holder) {
        holder.getImageView(R.id.mImageMarker).setColorFilter(context.getResources().getColor(R.color.alt_black_c));
        holder.getImageView(R.id.mImageManager).setColorFilter(ColorUtils.getColor(R.color.alt_white_a));
        holder.findView(R.id.mConstraintDiary).setBackgroundColor(context.getResources().getColor(R.color.alt_black_c));
        holder.itemView.setBackgroundResource(R.drawable.bg_search_result_alt);
        holder.findView(R.id.mColumnOne).setBackgroundColor(context.getResources().getColor(R.color.alt_black_a));
        holder.findView(R.id.mColumnThree).setBackgroundColor(context.getResources().getColor(R.color.alt_black_a));
        holder.getTextView(R.id.mTextDay).setTextColor(context.getResources().getColor(R.color.alt_white));
        holder.getTextView(R.id.mTextWeek).setTextColor(context.getResources().getColor(R.color.alt_white));
        holder.getTextView(R.id.mTextDate).setTextColor(context.getResources().getColor(R.color.alt_white_b));
        holder.getTextView(R.id.mTextContent).setTextColor(context.getResources().getColor(R.color.alt_white_c));
        holder.getTextView(R.id.mTextTime).setTextColor(context.getResources().getColor(R.color.alt_white_b));
    }

    @Override
    protected void bindItem(ItemViewHolder holder, Diary diary, int pos) {
        // Content is rebuilt through highlight on every bind, so a recycled row never keeps spans
        // from an earlier keyword.
        holder.getTextView(R.id.mTextContent).setText(highlight(diary.getContent(), highlightPattern));
        // All four date fields are derived from the single creation date.
        holder.setText(R.id.mTextWeek, DateUtil.formatWeekday(diary.getCreateDate()));
        holder.setText(R.id.mTextDay, DateUtil.formatDay(diary.getCreateDate()));
        holder.setText(R.id.mTextDate, DateUtil.toYearMonth(diary.getCreateDate()));
        holder.setText(R.id.mTextTime, DateUtil.formatHourMinute(diary.getCreateDate()));

        // A first media type of 0 hides the whole thumbnail block and any other value shows it;
        // each branch sets all three views because a recycled row may carry the previous entry's
        // visibility.
        if (diary.getFirstMediaType() != 0) {
            holder.hide(R.id.mMediaPlay);
            holder.show(R.id.mImagePhoto);
            holder.show(R.id.mCardPhoto);

            // Type 1 loads the thumbnail without the play overlay, while any other nonzero type
            // also shows mMediaPlay. In both cases the error image is a cloud-off icon unless the
            // upload type is 1, where the placeholder is reused.
            if (diary.getFirstMediaType() == 1) {
                RequestOptions options = new RequestOptions().placeholder(R.drawable.default_placeholder).error(diary.getFirstMediaUploadType() != 1 ? R.drawable.ic_baseline_cloud_off_24 : R.drawable.default_placeholder);
                glideRequests.load(diary.getFirstMediaUrl()).apply(options).into(holder.getImageView(R.id.mImagePhoto));
            } else {
                holder.show(R.id.mMediaPlay);
                RequestOptions options = new RequestOptions().placeholder(R.drawable.default_placeholder).error(diary.getFirstMediaUploadType() != 1 ? R.drawable.ic_cloud_off : R.drawable.default_placeholder);
                glideRequests.load(diary.getFirstMediaUrl()).apply(options).into(holder.getImageView(R.id.mImagePhoto));
            }

        } else {
            holder.hide(R.id.mMediaPlay);
            holder.hide(R.id.mImagePhoto);
            holder.hide(R.id.mCardPhoto);
        }

        CircleView mCircleView = (CircleView) holder.findView(R.id.mCircleColor);
        // The fill is the entry's hex color at full opacity and the stroke is the same color with
        // alpha 4d prefixed; e.g. "ff8800" gives fill #ff8800 and stroke #4dff8800. Empty,
        // "000000" or unparsable values fall back to grey b5b5b5 with the same two alphas.
        if (!TextUtils.isEmpty(diary.getColorHex()) && !"000000".equals(diary.getColorHex())) {
            try {
                mCircleView.setColor(Color.parseColor("#" + diary.getColorHex()));
                mCircleView.setStroke(ColorUtils.parseColor("#4d" + diary.getColorHex()));
            } catch (Exception e) {
                e.printStackTrace();
                mCircleView.setColor(0xffb5b5b5);
                mCircleView.setStroke(0x4db5b5b5);
            }
        } else {
            mCircleView.setColor(0xffb5b5b5);
            mCircleView.setStroke(0x4db5b5b5);
        }

        // The marker appears only for entries that are not yet synced.
        holder.setViewVisibility(R.id.mImageManager, diary.isSync() ? View.GONE : View.VISIBLE);
        View divider = holder.findView(R.id.mColumnOne);
        // The divider above the first row is made INVISIBLE rather than GONE, so it keeps its
        // space in the layout.
        divider.setVisibility(pos == 0 ? View.INVISIBLE : View.VISIBLE);
        // Night theme is read on every bind, so switching it shows on rows as they are rebound.
        if (AppSettings.getInstance().isNightTheme()) {
            applyDarkTheme(holder);
        } else {
            applyLightTheme(holder);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateDiary(Diary diary) {
        // Located with indexOf, so the match depends on Diary.equals; an entry that is not in the
        // list is ignored.
        int targetPosition = this.items.indexOf(diary);

        if (targetPosition >= 0 && targetPosition < this.items.size()) {
            removeItem(targetPosition);

            // re-insert before the first entry that is not newer than the diary
            int insertPosition = -1;
            // Assumes newest-first order. Take dates [9, 7, 4] with index 0 redated to 5: removal
            // leaves [7, 4] and the diary lands at index 1. If every entry is newer, it goes to
            // the end.
            for (int i = 0; i < this.items.size(); i++) {
                // A comparison of 0 also stops here, so an entry sharing a date with another is
                // placed before it.
                if (this.items.get(i).getCreateDate().compareTo(diary.getCreateDate()) <= 0) {
                    insertPosition = i;
                    insertItem(insertPosition, diary);
                    // Refreshes the whole list, including the positions shifted by the remove and
                    // insert.
                    notifyDataSetChanged();
                    return;
                }
            }
            appendItem(diary);
            notifyDataSetChanged();
        }
    }

    void setKeyword(String keyword) {
        try {
            this.keyword = keyword;
            // Quoting makes the keyword match literally, so characters like . or * in a search are
            // not treated as regex syntax.
            this.highlightPattern = Pattern.compile(Pattern.quote(keyword + ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onViewHolderCreated(ItemViewHolder holder) {
        // The holder is set as the tag so the listener classes can read the row's current position
        // at click time instead of one captured at bind.
        View editable = holder.findView(R.id.mClickItem);
        editable.setTag(holder);
        editable.setOnClickListener(itemClickListener);

        View delete = holder.findView(R.id.mClickAction);
        delete.setTag(holder);
        delete.setOnClickListener(itemActionListener);
    }

    /**
     * Must be called before rows are created; holders already built keep whatever listener was set
     * when they were made.
     */
    public void setItemClickListener(ItemActionListener listener) {

        this.itemClickListener = listener;
    }

    void setItemActionListener(ItemClickListener listener) {

        this.itemActionListener = listener;
    }

    @Override
    protected int getLayoutId(int position) {

        // Every position uses the same row layout.
        return R.layout.row_search_result;
    }

    /**
     * Base for row click handlers: it recovers the holder from the clicked view's tag and passes
     * its adapter position, so it only works on views tagged as in onViewHolderCreated.
     * handleClick receives RecyclerView.NO_POSITION when the row has no current adapter position.
     */
    public static abstract class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            int position = holder.getAdapterPosition();
            handleClick(v, position);
        }

        public abstract void handleClick(View v, int position);
    }

    /**
     * Uses the same tag-and-position lookup as ItemClickListener; setItemClickListener takes this
     * type, so it handles taps on mClickItem.
     */
    public static abstract class ItemActionListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            int position = holder.getAdapterPosition();
            handleClick(v, position);
        }

        public abstract void handleClick(View v, int position);
    }

}
