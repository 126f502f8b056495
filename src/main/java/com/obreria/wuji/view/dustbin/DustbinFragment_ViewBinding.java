/*
 * Binds DustbinFragment's empty-state layout from the root view, and clears the field again on
 * unbind.
 */
package com.obreria.wuji.view.dustbin;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class DustbinFragment_ViewBinding implements Unbinder {
  private DustbinFragment target;

  public DustbinFragment_ViewBinding(DustbinFragment target, View source) {
    this.target = target;

    // Throws if linear_empty is absent or is not a LinearLayout.
    target.mLinearEmpty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'mLinearEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DustbinFragment target = this.target;
    // A repeated unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearEmpty = null;
  }
}
