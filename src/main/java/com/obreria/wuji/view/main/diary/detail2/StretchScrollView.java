/*
 * NestedScrollView that records whether it sits at its top or bottom edge, for StretchContainer's
 * pull checks. The flags start as top and change only when a scroll happens.
 */
package com.obreria.wuji.view.main.diary.detail2;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class StretchScrollView extends NestedScrollView {

    private boolean scrolledToBottom;
    private boolean scrolledToTop = true;

    public StretchScrollView(@NonNull Context context) {
        super(context);
    }

    public StretchScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StretchScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isScrolledToBottom() {
        return scrolledToBottom;
    }

    public boolean isScrolledToTop() {
        return scrolledToTop;
    }

    public void setScrolledToBottom(boolean scrolledToBottom) {
        this.scrolledToBottom = scrolledToBottom;
    }

    public void setScrolledToTop(boolean scrolledToTop) {
        this.scrolledToTop = scrolledToTop;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // At offset zero the view counts as at the top, and it is never at both edges at once.
        if(getScrollY()==0){
            setScrolledToTop(true);
            setScrolledToBottom(false);
        }else if(getScrollY()+getHeight()- getPaddingTop()-getPaddingBottom()==this.getChildAt(0).getHeight()){
            setScrolledToTop(false);
            setScrolledToBottom(true);
        }else{
            setScrolledToTop(false);
            setScrolledToBottom(false);
        }
    }
}
