/*
 * Connects ThemeActivity to its layout. The constructor finds the three tab views and the content
 * frame under root, casts them and stores them in the activity's fields, and gives each tab a
 * debounced click listener that forwards to the activity's onClick. unbind reverses this: it nulls
 * the activity's fields and removes the listeners. It can run only once, because a second call
 * throws.
 */
package com.obreria.wuji.view.theme;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.IndexTextView;

public class ThemeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private ThemeActivity target;

    /**
     * Kept so that unbind can detach the click listeners after the activity's fields have been
     * nulled.
     */
    private View indexThemeView;
    private View indexHomeView;
    private View indexSplashView;

    public ThemeActivity_ViewBinding(ThemeActivity target, View root) {
        this.target = target;
        View view;
        // The description string is used in the error when the id is missing from root, because a
        // required view that is not found throws.
        view = Utils.findRequiredView(root, R.id.index_theme, "field 'mIndexTheme' and method 'onClick'");
        // Checks that the found view is an IndexTextView before assigning it, and names the field
        // in the error if it is not.
        target.mIndexTheme = Utils.castView(view, R.id.index_theme, "field 'mIndexTheme'", IndexTextView.class);

        indexThemeView = view;
        // A debouncing listener drops a click that arrives in quick succession after another, so a
        // rapid double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(root, R.id.index_home, "field 'mIndexHome' and method 'onClick'");
        target.mIndexHome = Utils.castView(view, R.id.index_home, "field 'mIndexHome'", IndexTextView.class);
        indexHomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });


        view = Utils.findRequiredView(root, R.id.index_splash, "field 'mIndexSplash' and method 'onClick'");
        target.mIndexSplash = Utils.castView(view, R.id.index_splash, "field 'mIndexSplash'", IndexTextView.class);
        indexSplashView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The frame gets no listener, so it is looked up and cast in one call.
        target.mFrameContent = Utils.findRequiredViewAsType(root, R.id.frame_content, "field 'mFrameContent'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ThemeActivity target = this.target;
        // A second unbind reaches this guard, because target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are touched so that any later call fails at the guard above.
        this.target = null;

        target.mIndexTheme = null;
        target.mIndexHome = null;
        target.mIndexSplash = null;

        target.mFrameContent = null;

        // Removing the listeners stops the views from keeping references to the activity through
        // the anonymous listeners.
        indexThemeView.setOnClickListener(null);
        indexThemeView = null;
        indexHomeView.setOnClickListener(null);
        indexHomeView = null;
        indexSplashView.setOnClickListener(null);
        indexSplashView = null;
    }
}
