/*
 * Connects PDFPreviewActivity's annotated fields and click handler to views found under a source
 * view, and undoes this on unbind. The constructor fills mPDFView and mTextIndex and routes
 * btn_confirm taps to onClick; unbind clears them all and throws if called twice.
 */
package com.obreria.wuji.view.export.preview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.obreria.wuji.R;

public class PDFPreviewActivity_ViewBinding implements Unbinder {
  private PDFPreviewActivity target;

  private View clickView;

  public PDFPreviewActivity_ViewBinding(final PDFPreviewActivity target, View source) {
    this.target = target;

    View view;
    target.mPDFView = Utils.findRequiredViewAsType(source, R.id.pdf_view, "field 'mPDFView'", PDFView.class);
    target.mTextIndex = Utils.findRequiredViewAsType(source, R.id.text_index, "field 'mTextIndex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    clickView = view;
    // The debouncing listener keeps a rapid double tap from calling onClick, and so starting an
    // export, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PDFPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPDFView = null;
    target.mTextIndex = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
