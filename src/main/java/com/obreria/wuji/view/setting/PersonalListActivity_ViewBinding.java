/*
 * Wires the clickable rows and back button of a PersonalListActivity layout to its onClick method,
 * and later detaches them. The constructor looks up each required view in source, keeps references
 * to the nine rows, and gives each a listener that forwards the clicked view to target.onClick.
 * unbind clears target, removes the nine row listeners and drops the references, and works only
 * once.
 */
package com.obreria.wuji.view.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class PersonalListActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can tell a live binding from a cleared one. The listeners capture the
   * constructor's parameter, not this field.
   */
  private PersonalListActivity target;

  private View avatarLayout;

  private View nicknameLayout;

  private View tagLayout;

  private View backgroundLayout;

  private View emailLayout;

  private View wechatLayout;

  private View qqLayout;

  private View versionLayout;

  private View deviceLayout;

  public PersonalListActivity_ViewBinding(final PersonalListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the third argument names what
    // the view is needed for in that error.
    view = Utils.findRequiredView(source, R.id.avatar_layout, "method 'onClick'");
    avatarLayout = view;
    // DebouncingOnClickListener collapses rapid repeat clicks, and doClick runs only for a click
    // it accepts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nickname_layout, "method 'onClick'");
    nicknameLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_layout, "method 'onClick'");
    tagLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.background_layout, "method 'onClick'");
    backgroundLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.email_layout, "method 'onClick'");
    emailLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_layout, "method 'onClick'");
    wechatLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_layout, "method 'onClick'");
    qqLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.version_layout, "method 'onClick'");
    versionLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_layout, "method 'onClick'");
    deviceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back button's view is not kept in a field, so unbind does not remove this listener.
    Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared first, so this check makes any later unbind throw instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener before nulling its field releases the anonymous listeners that hold
    // the activity.
    avatarLayout.setOnClickListener(null);
    avatarLayout = null;
    nicknameLayout.setOnClickListener(null);
    nicknameLayout = null;
    tagLayout.setOnClickListener(null);
    tagLayout = null;
    backgroundLayout.setOnClickListener(null);
    backgroundLayout = null;
    emailLayout.setOnClickListener(null);
    emailLayout = null;
    wechatLayout.setOnClickListener(null);
    wechatLayout = null;
    qqLayout.setOnClickListener(null);
    qqLayout = null;
    versionLayout.setOnClickListener(null);
    versionLayout = null;
    deviceLayout.setOnClickListener(null);
    deviceLayout = null;
  }
}
