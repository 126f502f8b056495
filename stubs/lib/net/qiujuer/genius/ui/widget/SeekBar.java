// Stand-in for net.qiujuer.genius:ui's SeekBar (Genius-Android), which no registry serves: a plain
// android.widget.SeekBar that takes the colour setters the app calls and its own change listener.
// It draws no value indicator bubble; the indicator colour is only kept.
package net.qiujuer.genius.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;

public class SeekBar extends android.widget.SeekBar {
    private ColorStateList indicatorColor;

    public SeekBar(Context context) {
        super(context);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
        if (listener == null) {
            super.setOnSeekBarChangeListener((android.widget.SeekBar.OnSeekBarChangeListener) null);
            return;
        }
        super.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(SeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
                listener.onStartTrackingTouch(SeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                listener.onStopTrackingTouch(SeekBar.this);
            }
        });
    }

    /** The bar behind the progress. */
    public void setTrackColor(ColorStateList color) {
        setProgressBackgroundTintList(color);
    }

    /** The filled part of the bar, up to the thumb. */
    public void setScrubberColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }

    public void setThumbColor(ColorStateList color) {
        setThumbTintList(color);
    }

    /** Colours the touch ripple when the background is a ripple. */
    public void setRippleColor(ColorStateList color) {
        Drawable background = getBackground();
        if (background instanceof RippleDrawable) {
            ((RippleDrawable) background).setColor(color);
        }
    }

    public void setIndicatorColor(ColorStateList color) {
        indicatorColor = color;
    }

    public ColorStateList getIndicatorColor() {
        return indicatorColor;
    }
}
