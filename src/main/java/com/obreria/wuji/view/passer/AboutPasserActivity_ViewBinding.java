/*
 * Butter Knife binding that fills the activity's text and image fields from the inflated layout
 * and sets them back to null on unbind.
 */
package com.obreria.wuji.view.passer;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.RichTextView;

public class AboutPasserActivity_ViewBinding implements Unbinder {
  private AboutPasserActivity target;

  public AboutPasserActivity_ViewBinding(AboutPasserActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.mTextOpenPasser = Utils.findRequiredViewAsType(source, R.id.text_open_passer, "field 'mTextOpenPasser'", RichTextView.class);
    target.mImageRoot = Utils.findRequiredViewAsType(source, R.id.image_root, "field 'mImageRoot'", ImageView.class);
  }

  @Override
  public void unbind() {
    AboutPasserActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextOpenPasser = null;
    target.mImageRoot = null;
  }
}
