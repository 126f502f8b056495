/*
 * Connects SplashFragment's annotated fields to views in the inflated layout and sends clicks on
 * five views to its onClick. The constructor looks up each required view by id and casts it to its
 * field type. It keeps the five clickable views so unbind can detach their listeners. unbind
 * clears the target first, so only one call succeeds and a second one throws.
 */
package com.obreria.wuji.view.theme.splash;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.RoundAngleFrameLayout;

public class SplashFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null check is what stops a second unbind.
   */
  private SplashFragment target;

  /**
   * The clickable views are held only so unbind can remove their listeners.
   */
  private View viewImageCustom;

  private View viewApply;

  private View viewDefault;

  private View viewClear;

  private View viewDay;

  public SplashFragment_ViewBinding(final SplashFragment target, View source) {
    this.target = target;

    View view;
    // iv_custom is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.iv_custom, "field 'mImageCustom' and method 'onClick'");
    target.mImageCustom = Utils.castView(view, R.id.iv_custom, "field 'mImageCustom'", ImageView.class);
    viewImageCustom = view;
    // ButterKnife's debouncing listener drops a click that follows another too quickly. It
    // forwards the clicked view so onClick can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFrameCustomSelect = Utils.findRequiredViewAsType(source, R.id.fl_custom_select, "field 'mFrameCustomSelect'", RoundAngleFrameLayout.class);
    target.mFrameDefaultSelect = Utils.findRequiredViewAsType(source, R.id.fl_default_select, "field 'mFrameDefaultSelect'", RoundAngleFrameLayout.class);
    target.mFrameClearSelect = Utils.findRequiredViewAsType(source, R.id.fl_clear_select, "field 'mFrameClearSelect'", RoundAngleFrameLayout.class);
    target.mFrameDaySelect = Utils.findRequiredViewAsType(source, R.id.fl_day_select, "field 'mFrameDaySelect'", RoundAngleFrameLayout.class);
    target.mTextDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTextDate'", TextView.class);
    // The apply button has no field, only a listener.
    view = Utils.findRequiredView(source, R.id.tv_apply, "method 'onClick'");
    viewApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_default, "method 'onClick'");
    viewDefault = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_clear, "method 'onClick'");
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_day, "method 'onClick'");
    viewDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The array order follows the BindViews annotation, which refreshTheme iterates.
    target.mTextViews = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_origin_desc, "field 'mTextViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_custom_desc, "field 'mTextViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_default_desc, "field 'mTextViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_clear_desc, "field 'mTextViews'", TextView.class));
  }

  @Override
  public void unbind() {
    SplashFragment target = this.target;
    // Clearing target before the fields makes any later unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageCustom = null;
    target.mFrameCustomSelect = null;
    target.mFrameDefaultSelect = null;
    target.mFrameClearSelect = null;
    target.mFrameDaySelect = null;
    target.mTextDate = null;
    target.mTextViews = null;

    // Removing the listeners stops the views from keeping the fragment reachable through their
    // anonymous click handlers.
    viewImageCustom.setOnClickListener(null);
    viewImageCustom = null;
    viewApply.setOnClickListener(null);
    viewApply = null;
    viewDefault.setOnClickListener(null);
    viewDefault = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewDay.setOnClickListener(null);
    viewDay = null;
  }
}
