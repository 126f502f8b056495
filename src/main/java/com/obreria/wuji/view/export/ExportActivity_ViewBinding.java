/*
 * Connects ExportActivity to its layout. The constructor looks up each required view by id, stores
 * it in the matching activity field, and puts debouncing click listeners on the four buttons that
 * forward to ExportActivity.onClick. unbind undoes this by clearing the fields and listeners, and
 * it can run only once.
 */
package com.obreria.wuji.view.export;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class ExportActivity_ViewBinding implements Unbinder {
  private ExportActivity target;

  /**
   * The four button views are kept so unbind can remove their click listeners.
   */
  private View view1;

  private View view2;

  private View view3;

  private View view4;

  public ExportActivity_ViewBinding(final ExportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field when the id is missing from
    // the layout, so every one of these views must exist.
    target.tv_category = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tv_category'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mStatusView = Utils.findRequiredView(source, R.id.mStatusView, "field 'mStatusView'");
    target.mBottomView = Utils.findRequiredView(source, com.google.android.material.R.id.bottom, "field 'mBottomView'");
    target.mCoverView = Utils.findRequiredView(source, R.id.mCoverView, "field 'mCoverView'");
    target.mTextStartDate = Utils.findRequiredViewAsType(source, R.id.mTextStartDate, "field 'mTextStartDate'", TextView.class);
    target.mTextEndDate = Utils.findRequiredViewAsType(source, R.id.mTextEndDate, "field 'mTextEndDate'", TextView.class);
    target.mTextIndex = Utils.findRequiredViewAsType(source, R.id.mTextIndex, "field 'mTextIndex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_category, "method 'onClick'");
    view1 = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_date, "method 'onClick'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_export, "method 'onClick'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_email_export, "method 'onClick'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExportActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, so the activity must not use them after unbind.
    target.tv_category = null;
    target.mRecyclerView = null;
    target.mStatusView = null;
    target.mBottomView = null;
    target.mCoverView = null;
    target.mTextStartDate = null;
    target.mTextEndDate = null;
    target.mTextIndex = null;

    // Removes the forwarding listeners so the buttons no longer reference the target.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
  }
}
