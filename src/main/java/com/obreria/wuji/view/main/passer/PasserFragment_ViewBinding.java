/*
 * Binds the empty-state container, image and text views to the fragment's fields when the view is
 * created. `unbind` nulls them again and throws if called a second time.
 */
package com.obreria.wuji.view.main.passer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class PasserFragment_ViewBinding implements Unbinder {
  private PasserFragment target;

  public PasserFragment_ViewBinding(PasserFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type.
    target.mLinearEmpty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'mLinearEmpty'", LinearLayout.class);
    target.mImageEmpty = Utils.findRequiredViewAsType(source, R.id.image_empty, "field 'mImageEmpty'", ImageView.class);
    target.mTextEmpty = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'mTextEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    PasserFragment target = this.target;
    // The cleared `target` makes any repeated `unbind` fail instead of silently nulling twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearEmpty = null;
    target.mImageEmpty = null;
    target.mTextEmpty = null;
  }
}
