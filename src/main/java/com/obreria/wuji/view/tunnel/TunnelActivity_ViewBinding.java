/*
 * Connects TunnelActivity's annotated fields and its onClick method to the views of its layout.
 * The constructor looks up each view by id, casts it to the field's type and stores it on the
 * target. Butter Knife's required-view helpers throw if a view is missing or has the wrong type.
 * Five of these views are also wired to onClick. unbind() reverses all of this and may be called
 * only once.
 */
package com.obreria.wuji.view.tunnel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.RatioLayout;

public class TunnelActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which uses this field to detect a second call.
   */
  private TunnelActivity target;

  /**
   * Clickable views are kept separately so unbind() can remove their listeners after the target's
   * fields have been nulled.
   */
  private View viewImageBack;

  private View viewTabWeek;

  private View viewTabMonth;

  private View viewTabYear;

  private View viewLinearDate;

  public TunnelActivity_ViewBinding(final TunnelActivity target, View source) {
    this.target = target;

    View view;
    target.mLinearTunnel = Utils.findRequiredViewAsType(source, R.id.linear_tunnel, "field 'mLinearTunnel'", LinearLayout.class);
    target.mLinearContent = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'mLinearContent'", LinearLayout.class);
    target.mImageTunnel = Utils.findRequiredViewAsType(source, R.id.image_tunnel, "field 'mImageTunnel'", ImageView.class);
    // For clickable views, the view is found first and cast separately, so the same reference can
    // be kept and given a listener.
    view = Utils.findRequiredView(source, R.id.image_back, "field 'mImageBack' and method 'onClick'");
    target.mImageBack = Utils.castView(view, R.id.image_back, "field 'mImageBack'", ImageView.class);
    viewImageBack = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to the activity's
    // onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextDay = Utils.findRequiredViewAsType(source, R.id.text_day, "field 'mTextDay'", TextView.class);
    target.mTextYearMonth = Utils.findRequiredViewAsType(source, R.id.text_year_month, "field 'mTextYearMonth'", TextView.class);
    target.mTextWeekDay = Utils.findRequiredViewAsType(source, R.id.text_week_day, "field 'mTextWeekDay'", TextView.class);
    target.mImageDown = Utils.findRequiredViewAsType(source, R.id.image_down, "field 'mImageDown'", ImageView.class);
    target.mTextWeek = Utils.findRequiredViewAsType(source, R.id.text_week, "field 'mTextWeek'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab_week, "field 'mTabWeek' and method 'onClick'");
    target.mTabWeek = Utils.castView(view, R.id.tab_week, "field 'mTabWeek'", LinearLayout.class);
    viewTabWeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTextMonth = Utils.findRequiredViewAsType(source, R.id.text_month, "field 'mTextMonth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab_month, "field 'mTabMonth' and method 'onClick'");
    target.mTabMonth = Utils.castView(view, R.id.tab_month, "field 'mTabMonth'", LinearLayout.class);
    viewTabMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTextYear = Utils.findRequiredViewAsType(source, R.id.text_year, "field 'mTextYear'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab_year, "field 'mTabYear' and method 'onClick'");
    target.mTabYear = Utils.castView(view, R.id.tab_year, "field 'mTabYear'", LinearLayout.class);
    viewTabYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_date, "field 'mLinearDate' and method 'onClick'");
    target.mLinearDate = Utils.castView(view, R.id.linear_date, "field 'mLinearDate'", LinearLayout.class);
    viewLinearDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTunnelRatio = Utils.findRequiredViewAsType(source, R.id.tunnel_ratio, "field 'mTunnelRatio'", RatioLayout.class);
    target.mTabView = Utils.findRequiredViewAsType(source, R.id.tab_view, "field 'mTabView'", TunnelTabLinearLayout.class);
  }

  /**
   * Clears every bound field on the activity and detaches the five click listeners, so the views
   * no longer reference the activity.
   */
  @Override
  public void unbind() {
    TunnelActivity target = this.target;
    // A second unbind() fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearTunnel = null;
    target.mLinearContent = null;
    target.mImageTunnel = null;
    target.mImageBack = null;
    target.mTextTitle = null;
    target.mTextDay = null;
    target.mTextYearMonth = null;
    target.mTextWeekDay = null;
    target.mImageDown = null;
    target.mTextWeek = null;
    target.mTabWeek = null;
    target.mTextMonth = null;
    target.mTabMonth = null;
    target.mTextYear = null;
    target.mTabYear = null;
    target.mLinearDate = null;
    target.mTunnelRatio = null;
    target.mTabView = null;

    viewImageBack.setOnClickListener(null);
    viewImageBack = null;
    viewTabWeek.setOnClickListener(null);
    viewTabWeek = null;
    viewTabMonth.setOnClickListener(null);
    viewTabMonth = null;
    viewTabYear.setOnClickListener(null);
    viewTabYear = null;
    viewLinearDate.setOnClickListener(null);
    viewLinearDate = null;
  }
}
