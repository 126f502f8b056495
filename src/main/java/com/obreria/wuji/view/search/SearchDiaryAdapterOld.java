/*
 * Binds diary search results into swipeable rows. Each row shows its content with keyword matches
 * colored in the theme color, a relative day name with day, month and time text, a date header
 * only where the day changes from the previous row, an optional first-media thumbnail, a color dot
 * and a not-synced marker. The theme color and night mode are both read once in the constructor,
 * so the row palette stays fixed for the adapter's life. setKeyword supplies the pattern that
 * bindItem uses, and updateDiary re-slots a changed entry by date and refreshes the list.
 * onViewHolderCreated attaches four listener fields once per holder and stores the holder as each
 * view's tag, so the fields must be assigned before rows are created.
 */
package com.obreria.wuji.view.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;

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
import com.obreria.wuji.widget.SwipeItemLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SearchDiaryAdapterOld extends HeaderFooterAdapter<Diary> {

    /**
     * Glide request manager tied to the adapter's context, reused for every thumbnail.
     */
    private final RequestManager glideRequests;
    /**
     * Used for keyword text and, through the base color field, for the delete button in the light
     * theme.
     */
    private final int highlightColor;
    /**
     * Night mode is captured at construction, so a theme switch needs a new adapter before row
     * colors change.
     */
    private final boolean nightMode;

    private Pattern highlightPattern;
    String keyword;
    private ItemClickListener itemClickListener;
    private ItemActionListener itemActionListener;
    /**
     * Package-visible with no setter, so callers assign it directly; it is read only in
     * onViewHolderCreated, for the long-click on mMenu.
     */
    ItemLongClickListener itemLongClickListener;
    /**
     * Package-visible with no setter, so callers assign it directly; it is read only in
     * onViewHolderCreated, for taps on mMenu.
     */
    ItemActionListenerAlt itemActionListenerAlt;

    SearchDiaryAdapterOld(Context context, int layoutId) {

        super(context, 0, layoutId);
        glideRequests = Glide.with(this.context);
        highlightColor = ColorUtils.parseColor(AppSettings.getInstance().getThemeColor());
        // the base adapter's theme color follows the highlight color
        color = highlightColor;
        nightMode = AppSettings.getInstance().isNightTheme();
    }

    /**
     * Colors each non-overlapping literal match in the theme color, with no background; e.g.
     * keyword "ab" in "ab cab" colors characters 0–2 and 4–6. A null pattern returns the text
     * unstyled.
     */
    private Spannable highlight(CharSequence text, Pattern keywordPattern) {

        Spannable spannableString = new SpannableStringBuilder(text);
        if (keywordPattern == null)
            return spannableString;
        Matcher m = keywordPattern.matcher(spannableString.toString());
        while (m.find()) {
            ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(highlightColor);
            spannableString.setSpan(foregroundSpan, m.start(), m.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    private void applyLightTheme(ItemViewHolder holder) {
        // The delete button uses the base color field, which the constructor set to the highlight
        // color.
        holder.findView(R.id.mDelete).setBackgroundColor(color);
        holder.getImageView(R.id.mImageManager).setColorFilter(ColorUtils.getColor(R.color.ic_manager));
        // The light and dark themes swap the swipe background drawables and set the same views, so
        // each bind overwrites a recycled row's colors.
        holder.findView(R.id.mConstraintDiary).setBackgroundResource(R.drawable.bg_diary_swipe_alt);
        holder.findView(R.id.mColumnOne).setBackgroundColor(context.getResources().getColor(R.color.column));
        holder.findView(R.id.mColumnTwo).setBackgroundColor(context.getResources().getColor(R.color.column));
        holder.findView(R.id.mColumnThree).setBackgroundColor(context.getResources().getColor(R.color.column));
        holder.getTextView(R.id.mTextDay).setTextColor(context.getResources().getColor(R.color.day_alt));
        holder.getTextView(R.id.mTextWeek).setTextColor(context.getResources().getColor(R.color.day_name));
        holder.getTextView(R.id.mTextDate).setTextColor(context.getResources().getColor(R.color.day_name));
        holder.getTextView(R.id.mTextContent).setTextColor(context.getResources().getColor(R.color.diary_content_alt));
        holder.getTextView(R.id.mTextTime).setTextColor(context.getResources().getColor(R.color.day_name));
    }

    private void applyDarkTheme(ItemViewHolder holder) {
        holder.findView(R.id.mDelete).setBackgroundColor(ColorUtils.getColor(R.color.alt_black));
        holder.getImageView(R.id.mImageManager).setColorFilter(ColorUtils.getColor(R.color.alt_white_a));
        holder.findView(R.id.mConstraintDiary).setBackgroundResource(R.drawable.bg_diary_swipe);
        holder.findView(R.id.mColumnOne).setBackgroundColor(context.getResources().getColor(R.color.alt_black_a));
        holder.findView(R.id.mColumnTwo).setBackgroundColor(context.getResources().getColor(R.color.alt_black_a));
        holder.findView(R.id.mColumnThree).setBackgroundColor(context.getResources().getColor(R.color.alt_black_a));
        holder.getTextView(R.id.mTextDay).setTextColor(context.getResources().getColor(R.color.alt_white));
        holder.getTextView(R.id.mTextWeek).setTextColor(context.getResources().getColor(R.color.alt_white_b));
        holder.getTextView(R.id.mTextDate).setTextColor(context.getResources().getColor(R.color.alt_white_b));
        holder.getTextView(R.id.mTextContent).setTextColor(context.getResources().getColor(R.color.alt_white_c));
        holder.getTextView(R.id.mTextTime).setTextColor(context.getResources().getColor(R.color.alt_white_b));
    }

    @Override
    protected void bindItem(ItemViewHolder holder, Diary diary, int pos) {
        holder.getTextView(R.id.mTextContent).setText(highlight(diary.getContent(), highlightPattern));

        // The weekday slot shows the relative day name followed by " /", so a name N becomes "N
        // /". Day and time come straight from the entry's own strings rather than from the
        // creation date.
        String createDate = DateUtil.relativeDayName(diary.getCreateDate());
        holder.setText(R.id.mTextWeek, String.format("%s /", createDate));
        holder.setText(R.id.mTextDay, diary.getDay());
        holder.setText(R.id.mTextDate, DateUtil.toChineseMonth(diary.getCreateDate()));
        holder.setText(R.id.mTextTime, diary.getTime());

        SwipeItemLayout layout = (SwipeItemLayout) holder.findView(R.id.mSwipeLayout);
        // Swipe is re-enabled on every bind, so the row is swipeable whatever state a recycled
        // holder had.
        layout.setSwipeEnable(true);

        // A first media type of 0 hides the thumbnail block and any other value shows it; all
        // three views are set in both branches because holders are reused.
        if (diary.getFirstMediaType() != 0) {
            holder.hide(R.id.mMediaPlay);
            holder.show(R.id.mImagePhoto);
            holder.show(R.id.mCardPhoto);

            // Type 1 loads the image alone, while other nonzero types also show mMediaPlay. The
            // error image is a cloud-off icon unless the upload type is 1.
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
        // The fill is the entry's hex color and the stroke is the same color with alpha 4d; e.g.
        // "ff8800" gives #ff8800 and #4dff8800. Empty, "000000" or unparsable values fall back to
        // grey b5b5b5.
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

        View divider = holder.findView(R.id.mColumnOne);
        LinearLayout linearLayout = (LinearLayout) holder.findView(R.id.mContainerDate);
        // The date container shows on the first row and wherever the previous entry falls on a
        // different day; e.g. entries at Mon 9:00, Mon 8:00 and Sun show headers on rows 0 and 2
        // only. The divider is INVISIBLE on row 0 and GONE on every other row.
        if (pos == 0) {
            divider.setVisibility(View.INVISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            Diary prevDiary = getItem(pos - 1);
            // A null previous item is treated as a change of day, so the header is shown.
            boolean isDifDate = prevDiary == null || !DateUtil.isSameDay(prevDiary.getCreateDate(), diary.getCreateDate());
            if (!isDifDate) {
                divider.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
            }
        }
        // The marker appears only for entries that are not yet synced.
        holder.setViewVisibility(R.id.mImageManager, diary.isSync() ? View.GONE : View.VISIBLE);

        // Uses the night mode cached at construction rather than reading the setting on each bind.
        if (nightMode) {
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
            // leaves [7, 4] and the diary lands at index 1, giving [7, 5, 4]. If every entry is
            // newer, it goes to the end.
            for (int i = 0; i < this.items.size(); i++) {
                // A comparison of 0 also stops here, so an entry sharing a date with another lands
                // before it.
                if (this.items.get(i).getCreateDate().compareTo(diary.getCreateDate()) <= 0) {
                    insertPosition = i;
                    insertItem(insertPosition, diary);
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
            // Quoting makes the keyword match literally, so regex characters in a search have no
            // special meaning.
            this.highlightPattern = Pattern.compile(Pattern.quote(keyword + ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onViewHolderCreated(ItemViewHolder holder) {
        // The holder is stored as each view's tag so the listener classes can look up the row's
        // current position when tapped. Listener fields still null at this point leave those views
        // without a handler.
        View editable = holder.findView(R.id.mClickConvert);
        editable.setTag(holder);
        editable.setOnClickListener(itemActionListener);

        View delete = holder.findView(R.id.mDelete);
        delete.setTag(holder);
        delete.setOnClickListener(itemClickListener);

        View menu = holder.findView(R.id.mMenu);
        menu.setTag(holder);
        menu.setOnClickListener(itemActionListenerAlt);
        menu.setOnLongClickListener(itemLongClickListener);
    }

    /**
     * Must be set before rows are created, since this listener is attached to mDelete only in
     * onViewHolderCreated.
     */
    public void setItemClickListener(ItemClickListener listener) {

        this.itemClickListener = listener;
    }

    /**
     * Must be set before rows are created, since this listener is attached to mClickConvert only
     * in onViewHolderCreated.
     */
    void setItemActionListener(ItemActionListener listener) {

        this.itemActionListener = listener;
    }

    @Override
    protected int getLayoutId(int position) {

        // Every position uses this one row layout.
        return R.layout.row_diary;
    }

    /**
     * Handles taps on mDelete: reads the holder from the view tag and passes its current adapter
     * position, which is RecyclerView.NO_POSITION when the row has none.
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
     * Uses the same tag-and-position lookup as ItemClickListener, here for taps on mClickConvert.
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

    /**
     * Uses the same tag-and-position lookup, here for taps on mMenu.
     */
    public static abstract class ItemActionListenerAlt implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            int position = holder.getAdapterPosition();
            handleClick(v, position);
        }

        public abstract void handleClick(View v, int position);
    }

    /**
     * Handles long-clicks on mMenu: passes the position and the holder's item id, which
     * RecyclerView reports as NO_ID unless stable ids are enabled. The handler's return value
     * decides whether the long press is consumed.
     */
    public static abstract class ItemLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {

            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            int position = holder.getAdapterPosition();
            long id = holder.getItemId();
            return handleLongClick(v, position, id);
        }

        public abstract boolean handleLongClick(View v, int position, long id);
    }
}
