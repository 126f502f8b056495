package com.obreria.wuji.widget.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture of a viewer page. It is shown whole (not zoomed), so it always sits at its border and
 * tells its listener so when touched, which lets the pager swipe.
 */
public class ImagePreviewView extends AppCompatImageView {

    public interface OnReachBorderListener {
        void onReachBorder(boolean isReached);
    }

    private OnReachBorderListener onReachBorderListener;

    public ImagePreviewView(Context context) {
        super(context);
    }

    public ImagePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnReachBorderListener(OnReachBorderListener listener) {
        this.onReachBorderListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && onReachBorderListener != null) {
            onReachBorderListener.onReachBorder(true);
        }
        return super.onTouchEvent(event);
    }
}
