package com.obreria.wuji.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * The pull-to-refresh header of the app's lists: a small spinner.
 */
public class WuJiRefreshHeader extends SimpleComponent implements RefreshHeader {

    public WuJiRefreshHeader(Context context) {
        super(context, null, 0);
        ProgressBar progress = new ProgressBar(context);
        LayoutParams params = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(progress, params);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (56 * context.getResources().getDisplayMetrics().density));
    }
}
