/*
 * Connects CollectionFragment's three empty-state fields to views in a layout and later releases
 * them. The constructor looks up each id in source with Utils.findRequiredViewAsType, which throws
 * if a view is missing or of another type. unbind nulls the fields and its own target, so a second
 * unbind throws IllegalStateException.
 */
package com.obreria.wuji.view.collection;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class CollectionFragment_ViewBinding implements Unbinder {
  private CollectionFragment target;

  public CollectionFragment_ViewBinding(CollectionFragment target, View source) {
    this.target = target;

    // When a lookup fails, the description string names the field in the exception message.
    target.mLinearEmpty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'mLinearEmpty'", LinearLayout.class);
    target.mTextEmpty = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'mTextEmpty'", TextView.class);
    target.mImageEmpty = Utils.findRequiredViewAsType(source, R.id.image_empty, "field 'mImageEmpty'", ImageView.class);
  }

  @Override
  public void unbind() {
    CollectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearEmpty = null;
    target.mTextEmpty = null;
    target.mImageEmpty = null;
  }
}
