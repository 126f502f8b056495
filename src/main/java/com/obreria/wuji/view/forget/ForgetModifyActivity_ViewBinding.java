/*
 * Binds the reset screen's three text fields and its submit view from the inflated layout, and
 * sends clicks on submit to the activity's onClick. unbind undoes this by clearing the fields and
 * the listener, and it may run only once.
 */
package com.obreria.wuji.view.forget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class ForgetModifyActivity_ViewBinding implements Unbinder {
  private ForgetModifyActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View viewCommit;

  public ForgetModifyActivity_ViewBinding(final ForgetModifyActivity target, View source) {
    this.target = target;

    View view;
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_reset_code, "field 'et_code'", EditText.class);
    target.et_new_pwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'et_new_pwd'", EditText.class);
    target.et_confirm = Utils.findRequiredViewAsType(source, R.id.et_confirm, "field 'et_confirm'", EditText.class);
    // Throws if the layout has no view with this id. The one view fills the field and also carries
    // the click handler.
    view = Utils.findRequiredView(source, R.id.iv_submit, "field 'mTextCommit' and method 'onClick'");
    target.mTextCommit = Utils.castView(view, R.id.iv_submit, "field 'mTextCommit'", TextView.class);
    viewCommit = view;
    // The debouncing listener drops a rapid second tap, so one burst of taps sends one reset
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetModifyActivity target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_code = null;
    target.et_new_pwd = null;
    target.et_confirm = null;
    target.mTextCommit = null;

    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
