/*
 * A LinearLayout that inflates a classic-style diary preview row with day, week, year-month,
 * content and time fields plus an icon. The constructor inflates the layout and caches the
 * children with casts. setTexts fills only the content and time, so the date fields keep whatever
 * text the layout provides. applyTheme must be called to color the row; it switches every cached
 * view between a night palette and a day palette.
 */
package com.obreria.wuji.view.theme.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreria.wuji.R;

import util.ColorUtils;

public class DiaryItemViewOld extends LinearLayout {
    private final ImageView iconView;
    private final View dividerTop;
    private final View dividerBottom;
    private final TextView contentText;
    private final TextView timeText;
    private final TextView dayText;
    private final TextView weekText;
    private final TextView yearMonthText;
    private final LinearLayout rootLayout;

    public DiaryItemViewOld(Context context) {
        this(context, null);
    }

    public DiaryItemViewOld(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating into this view must happen before the lookups; the casts below throw
        // ClassCastException if the layout's view types differ.
        LayoutInflater.from(context).inflate(R.layout.view_diary_item_old, this, true);
        
        // 获取各个子View的引用
        iconView = (ImageView) findViewById(R.id.item_image_icon);
        rootLayout = (LinearLayout) findViewById(R.id.item_linear);
        dividerTop = findViewById(R.id.item_view_divider_top);
        dividerBottom = findViewById(R.id.item_view_divider);
        contentText = (TextView) findViewById(R.id.item_text_content);
        timeText = (TextView) findViewById(R.id.item_text_time);
        dayText = (TextView) findViewById(R.id.item_text_day);
        weekText = (TextView) findViewById(R.id.item_text_week);
        yearMonthText = (TextView) findViewById(R.id.item_text_year_and_month);
    }

    /**
     * Only content and time can be set; the day, week and year-month text come from the layout.
     */
    void setTexts(String content, String time) {
        contentText.setText(content);
        timeText.setText(time);
    }

    void applyTheme(boolean isNightTheme) {
        if (isNightTheme) {
            dayText.setTextColor(ColorUtils.getColor(R.color._dedede));
            // Year-month takes the secondary color in both themes, while day and week take the
            // primary one.
            yearMonthText.setTextColor(ColorUtils.getColor(R.color._656565));
            weekText.setTextColor(ColorUtils.getColor(R.color._dedede));
            contentText.setTextColor(ColorUtils.getColor(R.color._dedede));
            timeText.setTextColor(ColorUtils.getColor(R.color._656565));
            dividerBottom.setBackgroundColor(ColorUtils.getColor(R.color._323232));
            dividerTop.setBackgroundColor(ColorUtils.getColor(R.color._323232));
            rootLayout.setBackgroundResource(R.drawable.shape_linear_radius_night);
            // The icon is tinted with a color filter rather than swapped, here and in the day
            // branch.
            iconView.setColorFilter(ColorUtils.getColor(R.color._2b2b2b));
        } else {
            dayText.setTextColor(ColorUtils.getColor(R.color.primaryColor));
            yearMonthText.setTextColor(ColorUtils.getColor(R.color.secondaryColor));
            weekText.setTextColor(ColorUtils.getColor(R.color.primaryColor));
            contentText.setTextColor(ColorUtils.getColor(R.color.primaryColor));
            timeText.setTextColor(ColorUtils.getColor(R.color.secondaryColor));
            dividerBottom.setBackgroundColor(ColorUtils.getColor(R.color.dividerColor));
            dividerTop.setBackgroundColor(ColorUtils.getColor(R.color.dividerColor));
            rootLayout.setBackgroundResource(R.drawable.shape_linear_radius);
            iconView.setColorFilter(-1);
        }
    }
}
