/*
 * Implements Butter Knife's Unbinder for PrivacyPasswordActivity. The constructor looks up each
 * view in the source layout and assigns it to the matching activity field, and unbind() drops
 * those references again.
 */
package com.obreria.wuji.view.privacy.password;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.PasswordView;

public class PrivacyPasswordActivity_ViewBinding implements Unbinder {
  private PrivacyPasswordActivity target;

  public PrivacyPasswordActivity_ViewBinding(PrivacyPasswordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type, naming the
    // field in its message.
    target.rv_pwd = Utils.findRequiredViewAsType(source, R.id.rv_pwd, "field 'rv_pwd'", RecyclerView.class);
    target.pv_private = Utils.findRequiredViewAsType(source, R.id.pv_private, "field 'pv_private'", PasswordView.class);
    target.tv_pwd_hint = Utils.findRequiredViewAsType(source, R.id.tv_pwd_hint, "field 'tv_pwd_hint'", TextView.class);
    target.mImageLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mImageLogo'", ImageView.class);
    target.mTextFingerprint = Utils.findRequiredViewAsType(source, R.id.tv_fingerprint, "field 'mTextFingerprint'", TextView.class);
  }

  @Override
  public void unbind() {
    PrivacyPasswordActivity target = this.target;
    // A second unbind() call fails because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_pwd = null;
    target.pv_private = null;
    target.tv_pwd_hint = null;
    target.mImageLogo = null;
    target.mTextFingerprint = null;
  }
}
