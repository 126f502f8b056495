/*
 * Edit text whose minimum height is set in one of two ways. By default it comes from AppSettings;
 * when the fill attribute is set, it is whatever height the sibling views leave free inside the
 * grandparent.
 */
package com.obreria.wuji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.obreria.wuji.R;

import app.util.AppSettings;

/**
 * description: 可平滑填充的文本编辑器
 */
public class SmoothEditText extends AppCompatEditText {
    private boolean fillParentHeight;

    public SmoothEditText(Context context) {
        super(context);
    }

    public SmoothEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmoothEditText);
        fillParentHeight = a.getBoolean(0, false);
        a.recycle();
        // Skipped in the layout editor, so the preview does not touch AppSettings. The value from
        // getBannerIndex is applied as a minimum height in pixels.
        if (!isInEditMode()) {
            if (!fillParentHeight) {
                setMinHeight(AppSettings.getInstance().getBannerIndex());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fillParentHeight) {
            // Needs a ViewGroup parent and grandparent. The free height is the grandparent's
            // measured height minus the current heights of the parent's other children; a sibling
            // not yet laid out counts as 0. For example, a grandparent of 1000 px with siblings of
            // 120 and 80 px gives a minimum of 800.
            ViewGroup parent = (ViewGroup) getParent();
            ViewGroup top = (ViewGroup) parent.getParent();
            int parentCount = parent.getChildCount();
            int height = 0;
            int parentHeight = top.getMeasuredHeight();
            int h = top.getMeasuredHeight();
            for (int i = 0; i < parentCount; i++) {
                View child = parent.getChildAt(i);
                if (child != this) {
                    height += child.getHeight();
                }
            }

            setMinHeight(parentHeight - height);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
