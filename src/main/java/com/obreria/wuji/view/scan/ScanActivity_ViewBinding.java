/*
 * Binds the scanner's views into ScanActivity and routes ivExit clicks to its onClick. The
 * constructor assigns barcodeView and mLinearTool, fails if a required id is missing from source,
 * and wraps the exit listener in DebouncingOnClickListener to filter rapid repeat clicks. unbind
 * clears the fields and the listener and throws if called a second time.
 */
package com.obreria.wuji.view.scan;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.obreria.wuji.R;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  private View viewExit;

  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    View view;
    target.barcodeView = Utils.findRequiredViewAsType(source, R.id.sv_qr_camera, "field 'barcodeView'", DecoratedBarcodeView.class);
    target.mLinearTool = Utils.findRequiredViewAsType(source, R.id.linearTool, "field 'mLinearTool'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivExit, "method 'onClick'");
    // Kept so unbind can remove the listener later.
    viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barcodeView = null;
    target.mLinearTool = null;

    viewExit.setOnClickListener(null);
    viewExit = null;
  }
}
