/*
 * Connects SecurityActivity's annotated fields and click handler to the views of a layout. The
 * constructor looks up each required view, assigns the TextView fields and the views array, and
 * sets a debouncing listener on each of the eight clickable rows that forwards to target.onClick.
 * The row views are kept in fields so unbind can remove their listeners and drop every reference
 * to the activity. unbind may be called only once per binding.
 */
package com.obreria.wuji.view.security;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class SecurityActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as released.
   */
  private SecurityActivity target;

  private View viewBindEmail;

  private View viewModifyPassword;

  private View viewSendEmail;

  private View viewBindWx;

  private View viewBindQq;

  private View viewModifyNickname;

  private View viewModifySignature;

  private View viewLogout;

  public SecurityActivity_ViewBinding(final SecurityActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not a TextView.
    // The quoted string only names the field in that error.
    target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
    target.mTextSignature = Utils.findRequiredViewAsType(source, R.id.tv_tv_signature, "field 'mTextSignature'", TextView.class);
    target.tv_email_tip = Utils.findRequiredViewAsType(source, R.id.bind_email_tip, "field 'tv_email_tip'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    target.mTextQQStatus = Utils.findRequiredViewAsType(source, R.id.item_bind_qq_status, "field 'mTextQQStatus'", TextView.class);
    target.mTextWXStatus = Utils.findRequiredViewAsType(source, R.id.item_bind_wx_status, "field 'mTextWXStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_bind_email, "method 'onClick'");
    viewBindEmail = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // double tap opens one screen or dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_modify_password, "method 'onClick'");
    viewModifyPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_send_email, "method 'onClick'");
    viewSendEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_bind_wx, "method 'onClick'");
    viewBindWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_bind_qq, "method 'onClick'");
    viewBindQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_modify_nickname, "method 'onClick'");
    viewModifyNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_modify_signature, "method 'onClick'");
    viewModifySignature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_logout, "method 'onClick'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // item_modify_password and item_send_email are looked up again for the array, in this order,
    // so views[0] is the password row. arrayFilteringNull drops null entries, though
    // findRequiredView would already have thrown on a missing view.
    target.views = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.item_modify_password, "field 'views'"), Utils.findRequiredView(source, R.id.item_send_email, "field 'views'"));
  }

  @Override
  public void unbind() {
    SecurityActivity target = this.target;
    // A second unbind fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_nick_name = null;
    target.mTextSignature = null;
    target.tv_email_tip = null;
    target.tv_email = null;
    target.mTextQQStatus = null;
    target.mTextWXStatus = null;
    target.views = null;

    // Removing each listener stops a retained view from calling back into the released activity.
    viewBindEmail.setOnClickListener(null);
    viewBindEmail = null;
    viewModifyPassword.setOnClickListener(null);
    viewModifyPassword = null;
    viewSendEmail.setOnClickListener(null);
    viewSendEmail = null;
    viewBindWx.setOnClickListener(null);
    viewBindWx = null;
    viewBindQq.setOnClickListener(null);
    viewBindQq = null;
    viewModifyNickname.setOnClickListener(null);
    viewModifyNickname = null;
    viewModifySignature.setOnClickListener(null);
    viewModifySignature = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
  }
}
