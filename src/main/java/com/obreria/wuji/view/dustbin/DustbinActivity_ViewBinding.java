/*
 * Binds DustbinActivity's delete icon from a root view, and clears the field again on unbind.
 */
package com.obreria.wuji.view.dustbin;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class DustbinActivity_ViewBinding implements Unbinder {
  private DustbinActivity target;

  public DustbinActivity_ViewBinding(DustbinActivity target, View source) {
    this.target = target;

    // Throws if the layout has no image_delete view or that view is not an ImageView.
    target.mImageDelete = Utils.findRequiredViewAsType(source, R.id.image_delete, "field 'mImageDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    DustbinActivity target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageDelete = null;
  }
}
