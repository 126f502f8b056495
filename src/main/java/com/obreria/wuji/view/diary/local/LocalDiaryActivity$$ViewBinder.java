/*
 * Wires the upload button in the layout to LocalDiaryActivity.onClick, with ButterKnife's
 * debouncing listener filtering out rapid repeated clicks.
 */
package com.obreria.wuji.view.diary.local;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obreria.wuji.R;

public class LocalDiaryActivity$$ViewBinder<T extends LocalDiaryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_upload, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nothing to clear, because no view is stored in a field.
   */
  @Override public void unbind(T target) {
  }
}
