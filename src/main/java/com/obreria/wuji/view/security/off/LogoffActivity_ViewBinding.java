/*
 * Connects LogoffActivity's annotated fields and click handler to views in the layout. The
 * constructor looks up each required view by id and stores it in the activity's fields. It
 * attaches debouncing listeners on the code button and the submit button, and both forward to the
 * activity's onClick. unbind reverses this and may be called only once.
 */
package com.obreria.wuji.view.security.off;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class LogoffActivity_ViewBinding implements Unbinder {
  private LogoffActivity target;

  private View textCodeView;

  private View submitView;

  public LogoffActivity_ViewBinding(final LogoffActivity target, View source) {
    this.target = target;

    View view;
    target.mEditCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'mEditCode'", EditText.class);
    target.mEditPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'mEditPwd'", EditText.class);
    // One view serves as both the mTextCode field and a click target, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.text_code, "field 'mTextCode' and method 'onClick'");
    target.mTextCode = Utils.castView(view, R.id.text_code, "field 'mTextCode'", TextView.class);
    textCodeView = view;
    // The debouncing listener suppresses rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTextEmail = Utils.findRequiredViewAsType(source, R.id.text_email, "field 'mTextEmail'", TextView.class);
    view = Utils.findRequiredView(source, 2131297280, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LogoffActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditCode = null;
    target.mEditPwd = null;
    target.mTextCode = null;
    target.mTextEmail = null;

    // Listeners are removed so the views no longer hold a reference to the activity.
    textCodeView.setOnClickListener(null);
    textCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
