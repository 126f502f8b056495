/*
 * Looks up the empty-state layout in source and stores it in the fragment's mLinearEmpty. unbind
 * clears it once; a second unbind throws IllegalStateException.
 */
package com.obreria.wuji.view.picture;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class PictureFragment_ViewBinding implements Unbinder {
  private PictureFragment target;

  public PictureFragment_ViewBinding(PictureFragment target, View source) {
    this.target = target;

    // Throws if linear_empty is missing or is not a LinearLayout.
    target.mLinearEmpty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'mLinearEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PictureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearEmpty = null;
  }
}
