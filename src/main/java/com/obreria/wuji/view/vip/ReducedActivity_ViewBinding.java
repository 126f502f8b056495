/*
 * Binds ReducedActivity's five TextView fields to views found in the given source view. It routes
 * clicks on the left and right text views to the activity's onClick. Both click listeners are
 * DebouncingOnClickListener instances, so a quick repeated tap is dropped. unbind clears the
 * fields and the listeners, and a second call throws IllegalStateException.
 */
package com.obreria.wuji.view.vip;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReducedActivity_ViewBinding implements Unbinder {
  private ReducedActivity target;

  private View textLeftView;

  private View textRightView;

  public ReducedActivity_ViewBinding(final ReducedActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type. The quoted text
    // names the field in that error.
    target.tv_half = Utils.findRequiredViewAsType(source, 2131297262, "field 'tv_half'", TextView.class);
    target.tv_one = Utils.findRequiredViewAsType(source, 2131297300, "field 'tv_one'", TextView.class);
    target.tv_forever = Utils.findRequiredViewAsType(source, 2131297258, "field 'tv_forever'", TextView.class);
    view = Utils.findRequiredView(source, 2131297273, "field 'mTextLeft' and method 'onClick'");
    target.mTextLeft = Utils.castView(view, 2131297273, "field 'mTextLeft'", TextView.class);
    // The view is kept here so unbind can remove its listener after the activity field has been
    // nulled.
    textLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297325, "field 'mTextRight' and method 'onClick'");
    target.mTextRight = Utils.castView(view, 2131297325, "field 'mTextRight'", TextView.class);
    textRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReducedActivity target = this.target;
    // Clearing target first marks the binding as used, so any later unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_half = null;
    target.tv_one = null;
    target.tv_forever = null;
    target.mTextLeft = null;
    target.mTextRight = null;

    textLeftView.setOnClickListener(null);
    textLeftView = null;
    textRightView.setOnClickListener(null);
    textRightView = null;
  }
}
