/*
 * Binds the swatch grid and seek bar of FontFragment by id from its root view, and fails if either
 * is missing or of another type. unbind nulls both fields and the target, and throws
 * IllegalStateException if called again.
 */
package com.obreria.wuji.view.diary.font;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.qiujuer.genius.ui.widget.SeekBar;

public class FontFragment_ViewBinding implements Unbinder {
  private FontFragment target;

  public FontFragment_ViewBinding(FontFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131296989, "field 'mRecyclerView'", RecyclerView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, 2131296986, "field 'mSeekBar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    FontFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSeekBar = null;
  }
}
