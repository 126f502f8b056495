/*
 * Binds the email field and the submit view of SendEmailActivity from the inflated layout, and
 * sends submit clicks to its onClick. unbind clears both fields and the listener, and throws if it
 * is called again.
 */
package com.obreria.wuji.view.forget.email;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class SendEmailActivity_ViewBinding implements Unbinder {
  private SendEmailActivity target;

  /**
   * Held so that unbind can remove the listener it set.
   */
  private View viewCommit;

  public SendEmailActivity_ViewBinding(final SendEmailActivity target, View source) {
    this.target = target;

    View view;
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
    // Throws if the id is missing from the layout. The same view becomes mTextCommit and also
    // takes the click handler.
    view = Utils.findRequiredView(source, R.id.iv_submit, "field 'mTextCommit' and method 'onClick'");
    target.mTextCommit = Utils.castView(view, R.id.iv_submit, "field 'mTextCommit'", TextView.class);
    viewCommit = view;
    // Debouncing drops a quick repeat tap before it reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SendEmailActivity target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_email = null;
    target.mTextCommit = null;

    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
