/*
 * Assigns CrashActivity's crash text field from the source view and clears it on unbind; target is
 * nulled before the field, so a second unbind throws IllegalStateException instead of running
 * twice.
 */
package com.obreria.wuji.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class CrashActivity_ViewBinding implements Unbinder {
  private CrashActivity target;

  public CrashActivity_ViewBinding(CrashActivity target, View source) {
    this.target = target;

    target.mTextCrash = Utils.findRequiredViewAsType(source, R.id.crash_text_info, "field 'mTextCrash'", TextView.class);
  }

  @Override
  public void unbind() {
    CrashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextCrash = null;
  }
}
