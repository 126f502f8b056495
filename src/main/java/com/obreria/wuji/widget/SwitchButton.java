package com.obreria.wuji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obreria.wuji.R;

/**
 * An on/off switch drawn as a rounded track with a round button. The screens toggle it from the
 * row around it (setChecked), so a tap on the switch itself goes to that row.
 */
public class SwitchButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private int checkedColor;
    private int uncheckColor;
    private int buttonColor;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        checked = a.getBoolean(R.styleable.SwitchButton_sb_checked, false);
        checkedColor = a.getColor(R.styleable.SwitchButton_sb_checked_color, 0xFF1ACD8C);
        uncheckColor = a.getColor(R.styleable.SwitchButton_sb_uncheck_color, 0xFFDDDDDD);
        buttonColor = a.getColor(R.styleable.SwitchButton_sb_button_color, 0xFFFFFFFF);
        a.recycle();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    /** the track colour while unchecked */
    public void setUnCheckBackground(int color) {
        uncheckColor = color;
        invalidate();
    }

    /** the track colour while checked */
    public void setCheckedColor(int color) {
        checkedColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        track.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getPaddingTop() + h);
        paint.setColor(checked ? checkedColor : uncheckColor);
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        float r = h / 2 - h / 14;
        paint.setColor(buttonColor);
        canvas.drawCircle(checked ? track.right - h / 2 : track.left + h / 2, track.centerY(), r, paint);
    }
}
