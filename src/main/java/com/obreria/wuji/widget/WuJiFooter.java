package com.obreria.wuji.widget;

import android.content.Context;

import com.scwang.smart.refresh.footer.ClassicsFooter;

/**
 * The load-more footer of the app's lists.
 */
public class WuJiFooter extends ClassicsFooter {

    public WuJiFooter(Context context) {
        super(context);
    }
}
