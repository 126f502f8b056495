/*
 * Binds WebActivity's frame and title views from the inflated layout and clears them on unbind. It
 * attaches no click handlers, and it does not bind the web view because WebActivity creates that
 * in code.
 */
package com.obreria.wuji.view.about;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class WebActivity_ViewBinding implements Unbinder {

    private WebActivity target;

    public WebActivity_ViewBinding(WebActivity webActivity, View view) {
        this.target = webActivity;
        webActivity.mFrameLayout = Utils.findRequiredViewAsType(view, R.id.frame_layout, "field 'mFrameLayout'", FrameLayout.class);
        webActivity.mTextTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTextTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        WebActivity webActivity = this.target;
        // A second unbind throws, because the first call has already cleared target.
        if (webActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        webActivity.mFrameLayout = null;
        webActivity.mTextTitle = null;
    }
}
