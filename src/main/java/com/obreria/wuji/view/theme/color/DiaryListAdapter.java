/*
 * Binds one diary per row for the theme preview list. Text fields are copied from the Diary, a
 * thumbnail is loaded with Glide when the entry has media, a colored dot is drawn from the entry's
 * hex color, and a date header appears only where the day changes from the previous row. Display
 * strings such as week, day and time must already be filled on the Diary, as ThemeFragment's
 * loadDiaries does. The nightTheme flag picks one of two color sets, which is applied on every
 * bind; setNightTheme flips it and rebinds all rows.
 */
package com.obreria.wuji.view.theme.color;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import com.obreria.wuji.R;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.widget.CircleView;

import app.list.HeaderFooterAdapter;
import app.list.ItemViewHolder;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.DateUtil;

public class DiaryListAdapter extends HeaderFooterAdapter<Diary> {

    private boolean nightTheme;

    /**
     * One Glide RequestManager, built from the adapter's context, is reused for every row's image
     * load.
     */
    private RequestManager requestManager;

    public DiaryListAdapter(Context context, int mThemeColor) {
        super(context, 2, mThemeColor);
        nightTheme = AppSettings.getInstance().isNightTheme();
        requestManager = Glide.with(context);
    }

    @Override
    protected void bindItem(ItemViewHolder holder, Diary item, int position) {
        holder.setText(R.id.content, item.getContent());
        holder.setText(R.id.dateWeek, item.getWeek());
        holder.setText(R.id.dateDay, item.getDay());
        holder.setText(R.id.mTextDate, item.getYearAndMonth());
        holder.setText(R.id.timeText, item.getTime());

        // A first media type of 0 means no media and hides the preview; 1 loads an image, and any
        // other value loads the URL as a video thumbnail with the imgMulti marker shown.
        if (item.getFirstMediaType() != 0) {
            // imgMulti is hidden first so that a recycled row from a video entry does not keep the
            // marker on an image entry.
            holder.hide(R.id.imgMulti);
            holder.show(R.id.iv_diary);
            holder.show(R.id.imgPreviewLayout);
            if (item.getFirstMediaType() == 1) {
                // An upload type of 1 falls back to the plain placeholder on error; any other
                // upload type shows the network-error drawable.
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .error(item.getFirstMediaUploadType() == 1 ? R.drawable.placeholder : R.drawable.placeholder_net_error);
                requestManager.load(item.getFirstMediaUrl()).apply(requestOptions).into(holder.getImageView(R.id.iv_diary));

            } else {
                holder.show(R.id.imgMulti);
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .error(item.getFirstMediaUploadType() == 1 ? R.drawable.placeholder : R.drawable.placeholder_video_net_error);

                requestManager.load(item.getFirstMediaUrl()).apply(requestOptions).into(holder.getImageView(R.id.iv_diary));

            }

        } else {
            holder.hide(R.id.imgMulti);
            holder.hide(R.id.iv_diary);
            holder.hide(R.id.imgPreviewLayout);

        }

        CircleView colorView = (CircleView) holder.findView(R.id.colorView);

        // colorHex is stored without the leading '#'. Empty text or "000000" draws a grey dot:
        // fill 0xffb5b5b5, and a stroke of the same grey at alpha 0x4d.
        if (TextUtils.isEmpty(item.getColorHex()) || "000000".equals(item.getColorHex())) {
            colorView.setColor(0xffb5b5b5);
            colorView.setStroke(0x4db5b5b5);

        } else {
            // For "1ACD8C" the fill parses "#1ACD8C" and the stroke parses "#4d1ACD8C", the same
            // color at alpha 0x4d; malformed hex makes Color.parseColor throw, and the catch then
            // uses the grey pair.
            try {
                colorView.setColor(Color.parseColor("#" + item.getColorHex()));
                colorView.setStroke(ColorUtils.parseColor("#4d" + item.getColorHex()));

            } catch (Exception e) {
                e.printStackTrace();
                colorView.setColor(0xffb5b5b5);
                colorView.setStroke(0x4db5b5b5);

            }

        }
        final View mViewLine = holder.findView(R.id.mViewTitle);
        final LinearLayout mLinearTitle = (LinearLayout) holder.findView(R.id.mLinearDate);
        // The first row always shows its date block and keeps the line's space by making it
        // INVISIBLE; each later row compares its createDate with the row before and hides the
        // header when both fall on the same day.
        if (position == 0) {
            mViewLine.setVisibility(View.INVISIBLE);
            mLinearTitle.setVisibility(View.VISIBLE);
        } else {
            // A null previous item counts as a different day, so the header is shown.
            Diary mDiary = getItem(position - 1);
            boolean isSameDay = mDiary != null && DateUtil.isSameDay(mDiary.getCreateDate(), item.getCreateDate());
            if (isSameDay) {
                mViewLine.setVisibility(View.GONE);
                mLinearTitle.setVisibility(View.GONE);
            } else {
                mViewLine.setVisibility(View.GONE);
                mLinearTitle.setVisibility(View.VISIBLE);
            }

        }
            // The sync icon shows only for entries whose diaryId is 0.
            holder.setVisibility2(R.id.syncIcon, item.getDiaryId() == 0 ? View.VISIBLE : View.GONE);

        // Colors are reapplied on every bind so that a recycled row never keeps the other theme's
        // colors.
        if (nightTheme) {
            applyNightColors(holder);
        } else {
            applyDayColors(holder);
        }


    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_day_list;
    }


    @SuppressLint("NotifyDataSetChanged")
    void setNightTheme(boolean isNightTheme) {
        this.nightTheme = isNightTheme;
        notifyDataSetChanged();
    }

    /**
     * Sets the day colors for the row's sync icon, card, divider lines and text. applyNightColors
     * sets the same views in the same order, so a view added to one must be added to the other, or
     * it keeps whichever theme last bound it.
     */
    private void applyDayColors(ItemViewHolder holder) {

        holder.getImageView(R.id.syncIcon).setColorFilter(ColorUtils.getColor(R.color.text_hint));
        holder.findView(R.id.imgCard).setBackgroundResource(R.drawable.img_card_shape);
        holder.findView(R.id.mViewTitle).setBackgroundColor(context.getResources().getColor(R.color.grey_lightest));
        holder.findView(R.id.mViewLineHead).setBackgroundColor(context.getResources().getColor(R.color.grey_lightest));
        holder.findView(R.id.mViewLineFoot).setBackgroundColor(context.getResources().getColor(R.color.grey_lightest));
        holder.getTextView(R.id.dateDay).setTextColor(context.getResources().getColor(R.color.black));
        holder.getTextView(R.id.dateWeek).setTextColor(context.getResources().getColor(R.color.black));
        holder.getTextView(R.id.mTextDate).setTextColor(context.getResources().getColor(R.color.black2));
        holder.getTextView(R.id.content).setTextColor(context.getResources().getColor(R.color.grey_light));
        holder.getTextView(R.id.timeText).setTextColor(context.getResources().getColor(R.color.black2));
    }

    private void applyNightColors(ItemViewHolder holder) {

        holder.getImageView(R.id.syncIcon).setColorFilter(ColorUtils.getColor(R.color.text_hint_night));
        holder.findView(R.id.imgCard).setBackgroundResource(R.drawable.img_card_shape_night);
        holder.findView(R.id.mViewTitle).setBackgroundColor(context.getResources().getColor(R.color.grey_lightest_night));
        holder.findView(R.id.mViewLineHead).setBackgroundColor(context.getResources().getColor(R.color.grey_lightest_night));
        holder.findView(R.id.mViewLineFoot).setBackgroundColor(context.getResources().getColor(R.color.grey_lightest_night));
        holder.getTextView(R.id.dateDay).setTextColor(context.getResources().getColor(R.color.toolbar_text_night));
        holder.getTextView(R.id.dateWeek).setTextColor(context.getResources().getColor(R.color.toolbar_text_night));
        holder.getTextView(R.id.mTextDate).setTextColor(context.getResources().getColor(R.color.grey_default_night));
        holder.getTextView(R.id.content).setTextColor(context.getResources().getColor(R.color.grey_middle_night));
        holder.getTextView(R.id.timeText).setTextColor(context.getResources().getColor(R.color.grey_default_night));
    }
}
