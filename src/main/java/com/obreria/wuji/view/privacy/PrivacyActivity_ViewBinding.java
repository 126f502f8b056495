/*
 * Binds PrivacyActivity to its layout in ButterKnife style. The constructor finds each required
 * view by id, stores the switches and fingerprint row in the activity's fields, and attaches
 * debouncing click listeners to five views that all forward to the activity's onClick. unbind
 * undoes this once, clearing fields and listeners, and throws if called again.
 */
package com.obreria.wuji.view.privacy;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null target is how a second unbind is detected.
   */
  private PrivacyActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View fingerprintView;
  private View passerbyView;
  private View passwordView;
  private View openPasserbyView;
  private View addressView;

  public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mSwitchPasserby = Utils.findRequiredViewAsType(source, R.id.switch_passerby, "field 'mSwitchPasserby'", SwitchCompat.class);
    target.mSwitchPwd = Utils.findRequiredViewAsType(source, R.id.switch_pwd, "field 'mSwitchPwd'", SwitchCompat.class);
    target.mSwitchFingerprint = Utils.findRequiredViewAsType(source, R.id.switch_fingerprint, "field 'mSwitchFingerprint'", SwitchCompat.class);
    target.mSwitchAddress = Utils.findRequiredViewAsType(source, R.id.switch_address, "field 'mSwitchAddress'", SwitchCompat.class);
    target.mSwitchOpenPasserby = Utils.findRequiredViewAsType(source, R.id.switch_open_passerby, "field 'mSwitchOpenPasserby'", SwitchCompat.class);
    // The fingerprint row is both a bound field and a click source, so it is found once and then
    // cast for the field.
    View view = Utils.findRequiredView(source, R.id.linear_fingerprint, "field 'mLinearFingerprint' and method 'onClick'");
    target.mLinearFingerprint = Utils.castView(view, R.id.linear_fingerprint, "field 'mLinearFingerprint'", LinearLayout.class);
    fingerprintView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not open two
    // dialogs or send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The other four views are click-only. Each forwards to the same onClick, which branches on
    // the view id.
    passerbyView = Utils.findRequiredView(source, R.id.btn_passerby, "method 'onClick'");
    passerbyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    passwordView = Utils.findRequiredView(source, R.id.btn_pwd, "method 'onClick'");
    passwordView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    openPasserbyView = Utils.findRequiredView(source, R.id.btn_open_passerby, "method 'onClick'");
    openPasserbyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    addressView = Utils.findRequiredView(source, R.id.cell_address, "method 'onClick'");
    addressView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyActivity target = this.target;
    // A second call fails fast instead of working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchPasserby = null;
    target.mSwitchPwd = null;
    target.mSwitchFingerprint = null;
    target.mSwitchAddress = null;
    target.mSwitchOpenPasserby = null;
    target.mLinearFingerprint = null;

    // Listeners are removed as well as references, so the views stop calling into the released
    // activity.
    fingerprintView.setOnClickListener(null);
    fingerprintView = null;
    passerbyView.setOnClickListener(null);
    passerbyView = null;
    passwordView.setOnClickListener(null);
    passwordView = null;
    openPasserbyView.setOnClickListener(null);
    openPasserbyView = null;
    addressView.setOnClickListener(null);
    addressView = null;
  }
}
