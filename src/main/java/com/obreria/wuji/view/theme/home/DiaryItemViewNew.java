/*
 * A horizontal LinearLayout that inflates a diary preview row with only content and time text,
 * used to show sample rows of the minimal list style. The constructor inflates the layout and
 * caches the child views. Callers then fill the text with setTexts and must call applyTheme to
 * color the row, because construction sets no colors.
 */
package com.obreria.wuji.view.theme.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreria.wuji.R;

import util.ColorUtils;

public class DiaryItemViewNew extends LinearLayout {
    private final View dividerTop;
    private final View dividerBottom;
    private final TextView contentText;
    private final TextView timeText;
    private final LinearLayout rootLayout;

    public DiaryItemViewNew(Context context) {
        this(context, null);
    }

    public DiaryItemViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true has to come before the findViewById calls below, which
        // search this view's new children.
        LayoutInflater.from(context).inflate(R.layout.view_diary_item_new, this, true);
        
        setOrientation(LinearLayout.HORIZONTAL);
        
        // 获取各个子View的引用
        rootLayout = findViewById(R.id.item_linear);
        // The top divider here is item_view_line, unlike item_view_divider_top in the classic row.
        dividerTop = findViewById(R.id.item_view_line);
        dividerBottom = findViewById(R.id.item_view_divider);
        contentText = findViewById(R.id.item_text_content);
        timeText = findViewById(R.id.item_text_time);
    }

    void setTexts(String content, String time) {
        contentText.setText(content);
        timeText.setText(time);
    }

    /**
     * Sets the text, divider and background colors together for one theme; a later call with the
     * other flag replaces all of them.
     */
    void applyTheme(boolean isNightTheme) {
        if (isNightTheme) {
            contentText.setTextColor(ColorUtils.getColor(R.color._dedede));
            timeText.setTextColor(ColorUtils.getColor(R.color._656565));
            dividerBottom.setBackgroundColor(ColorUtils.getColor(R.color._323232));
            dividerTop.setBackgroundColor(ColorUtils.getColor(R.color._323232));
            rootLayout.setBackgroundResource(R.drawable.shape_linear_radius_night);
        } else {
            contentText.setTextColor(ColorUtils.getColor(R.color.primaryColor));
            timeText.setTextColor(ColorUtils.getColor(R.color.secondaryColor));
            dividerBottom.setBackgroundColor(ColorUtils.getColor(R.color.dividerColor));
            dividerTop.setBackgroundColor(ColorUtils.getColor(R.color.dividerColor));
            rootLayout.setBackgroundResource(R.drawable.shape_linear_radius);
        }
    }
}
