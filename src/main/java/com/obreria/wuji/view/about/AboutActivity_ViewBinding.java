/*
 * Wires AboutActivity's fields and click handling to its inflated layout. The constructor looks up
 * each required view, casts it, stores it into the activity and hooks the three clickable views to
 * onClick. The clickable views are also kept in this binder's own fields so that unbind can detach
 * their listeners later. unbind may be called only once.
 */
package com.obreria.wuji.view.about;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class AboutActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind, which uses it to detect a second call.
     */
    private AboutActivity target;

    /**
     * The terms-of-service view, kept so that unbind can remove its click listener.
     */
    private View viewBeInspected;

    private View viewPrivacyPolicy;

    private View viewBottomLayout;

    public AboutActivity_ViewBinding(AboutActivity aboutActivity, View view) {
        this.target = aboutActivity;
        aboutActivity.tv_dev = Utils.findRequiredViewAsType(view, R.id.tv_dev, "field 'tv_dev'", TextView.class);
        // findRequiredView throws if the id is absent and puts the description text in the
        // message. The same view then serves both as the mTextTerms field and as a click source.
        View findRequiredView = Utils.findRequiredView(view, R.id.tv_terms_of_service, "field 'mTextTerms' and method 'onClick'");
        aboutActivity.mTextTerms = Utils.castView(findRequiredView, R.id.tv_terms_of_service, "field 'mTextTerms'", TextView.class);
        this.viewBeInspected = findRequiredView;
        // The debouncing listener drops a click that arrives again before the earlier one has been
        // dispatched, so one tap opens one page.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                aboutActivity.onClick(view2);
            }
        });
        aboutActivity.mLine = Utils.findRequiredView(view, R.id.view_line, "field 'mLine'");
        View findRequiredView2 = Utils.findRequiredView(view, R.id.tv_privacy_policy, "field 'mTextPolicy' and method 'onClick'");
        aboutActivity.mTextPolicy = Utils.castView(findRequiredView2, R.id.tv_privacy_policy, "field 'mTextPolicy'", TextView.class);
        this.viewPrivacyPolicy = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                aboutActivity.onClick(view2);
            }
        });
        // The bottom area has no field in the activity. It is looked up only to attach the click
        // handler.
        View findRequiredView3 = Utils.findRequiredView(view, R.id.bottom_layout, "method 'onClick'");
        this.viewBottomLayout = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                aboutActivity.onClick(view2);
            }
        });
    }

    @Override
    public void unbind() {
        AboutActivity aboutActivity = this.target;
        // A second unbind finds target null and throws instead of touching fields that were
        // already cleared.
        if (aboutActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        aboutActivity.tv_dev = null;
        aboutActivity.mTextTerms = null;
        aboutActivity.mLine = null;
        aboutActivity.mTextPolicy = null;
        this.viewBeInspected.setOnClickListener(null);
        this.viewBeInspected = null;
        this.viewPrivacyPolicy.setOnClickListener(null);
        this.viewPrivacyPolicy = null;
        this.viewBottomLayout.setOnClickListener(null);
        this.viewBottomLayout = null;
    }
}
