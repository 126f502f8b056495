/*
 * Butter Knife binding that fills the three view fields and routes clicks on the passer layout,
 * the about entry and the share layout to the activity's onClick. It keeps each clicked view so
 * unbind can remove its listener.
 */
package com.obreria.wuji.view.passer;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.IndexTextView;
import com.obreria.wuji.widget.SwitchButton;

public class PasserSettingActivity_ViewBinding implements Unbinder {
  private PasserSettingActivity target;

  private View switchPasserView;

  private View aboutView;

  private View switchShareView;

  public PasserSettingActivity_ViewBinding(final PasserSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mSwitchPasser = Utils.findRequiredViewAsType(source, R.id.switch_passer, "field 'mSwitchPasser'", SwitchButton.class);
    target.mSwitchSharePasser = Utils.findRequiredViewAsType(source, R.id.switch_share_passer, "field 'mSwitchSharePasser'", SwitchButton.class);
    target.mTextIndex = Utils.findRequiredViewAsType(source, R.id.text_index, "field 'mTextIndex'", IndexTextView.class);
    // A missing view makes findRequiredView throw, naming onClick as the binding that needed it.
    view = Utils.findRequiredView(source, R.id.layout_passer, "method 'onClick'");
    switchPasserView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has handled the
    // previous one, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "method 'onClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_share_passer, "method 'onClick'");
    switchShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PasserSettingActivity target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchPasser = null;
    target.mSwitchSharePasser = null;
    target.mTextIndex = null;

    // Removing the listeners drops the anonymous classes that hold the target, so the views no
    // longer reference the activity.
    switchPasserView.setOnClickListener(null);
    switchPasserView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    switchShareView.setOnClickListener(null);
    switchShareView = null;
  }
}
