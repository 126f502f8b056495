package com.obreria.wuji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.obreria.wuji.R;

/**
 * A TextView whose parts are links. The parts are the text pieces named in click_range (split by
 * ','), or else each 《…》 title in the text; color_range gives their colour.
 */
public class RichTextView extends AppCompatTextView {

    public interface OnClickSpanListener {
        /**
         * @param type the part's position among the links, from 0
         * @param text the part's text
         */
        void onClick(int type, String text);
    }

    private String clickRange;
    private int linkColor;

    public RichTextView(Context context) {
        this(context, null);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RichTextView);
        clickRange = a.getString(R.styleable.RichTextView_click_range);
        linkColor = a.getColor(R.styleable.RichTextView_color_range, 0xFF1ACD8C);
        a.recycle();
    }

    public void setClickSpanListener(final OnClickSpanListener listener) {
        String text = getText().toString();
        SpannableString span = new SpannableString(text);
        int type = 0;
        if (!TextUtils.isEmpty(clickRange)) {
            for (String part : clickRange.split(",")) {
                int start = text.indexOf(part);
                if (start >= 0) {
                    span.setSpan(newSpan(listener, type++, part), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            int start = text.indexOf('《');
            while (start >= 0) {
                int end = text.indexOf('》', start);
                if (end < 0) {
                    break;
                }
                span.setSpan(newSpan(listener, type++, text.substring(start, end + 1)), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf('《', end);
            }
        }
        setText(span);
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(0);
    }

    private ClickableSpan newSpan(final OnClickSpanListener listener, final int type, final String part) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(type, part);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(linkColor);
                ds.setUnderlineText(false);
            }
        };
    }
}
