/*
 * NestedScrollView subclass that adds only the two standard constructors and no behavior of its
 * own.
 */
package com.obreria.wuji.view.main.diary.detail2;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class DetailScrollView extends NestedScrollView {

    public DetailScrollView(Context context) {
        super(context);
    }

    public DetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
