/*
 * Binds the preview circle, swatch grid and seek bar of FontFragmentOld by id from its root view,
 * and fails if any of them is missing or of another type. unbind nulls all three fields and the
 * target, so the fragment must not touch them afterwards; a second unbind throws
 * IllegalStateException.
 */
package com.obreria.wuji.view.diary.font;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obreria.wuji.widget.CircleView;

import net.qiujuer.genius.ui.widget.SeekBar;

public class FontFragmentOld_ViewBinding implements Unbinder {
  private FontFragmentOld target;

  public FontFragmentOld_ViewBinding(FontFragmentOld target, View source) {
    this.target = target;

    target.mColorView = Utils.findRequiredViewAsType(source, 2131296400, "field 'mColorView'", CircleView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131296989, "field 'mRecyclerView'", RecyclerView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, 2131296986, "field 'mSeekBar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    FontFragmentOld target = this.target;
    // target is cleared before the fields, so a repeated unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mColorView = null;
    target.mRecyclerView = null;
    target.mSeekBar = null;
  }
}
