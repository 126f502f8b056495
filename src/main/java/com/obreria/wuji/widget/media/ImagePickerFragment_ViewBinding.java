/*
 * Sets the fragment's bottom bar and divider line from their ids, failing if either view is
 * missing; unbind nulls both fields and drops the fragment, so a second unbind throws
 * IllegalStateException.
 */
package com.obreria.wuji.widget.media;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class ImagePickerFragment_ViewBinding implements Unbinder {
  private ImagePickerFragment target;

  public ImagePickerFragment_ViewBinding(ImagePickerFragment target, View source) {
    this.target = target;

    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.select_photos_bottom, "field 'mBottomLayout'", FrameLayout.class);
    target.mLine = Utils.findRequiredView(source, R.id.select_photos_line, "field 'mLine'");
  }

  @Override
  public void unbind() {
    ImagePickerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomLayout = null;
    target.mLine = null;
  }
}
