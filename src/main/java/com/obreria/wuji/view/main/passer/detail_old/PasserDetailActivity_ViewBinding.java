/*
 * Binds a PasserDetailActivity's view fields to the views found under a source view, and wires six
 * clickable views to the activity's onClick. The constructor looks up each view by id. The
 * findRequired calls fail with an exception naming the quoted field when a view is absent or has
 * the wrong type. The six clickable views are kept in fields so that unbind can detach their
 * listeners. Call unbind at most once: it clears the activity's fields and the listeners, and a
 * second call throws IllegalStateException.
 */
package com.obreria.wuji.view.main.passer.detail_old;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obreria.wuji.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PasserDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value marks the bindings as already cleared.
   */
  private PasserDetailActivity target;

  /**
   * This field and the five like it below keep the clickable views, so unbind can remove the
   * listeners that capture the activity.
   */
  private View view2131296640;

  private View view2131296404;

  private View view2131296564;

  private View view2131296563;

  private View view2131296571;

  private View view2131296570;

  public PasserDetailActivity_ViewBinding(final PasserDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup: it is fetched as a plain View, then castView checks the
    // type, and the untyped reference goes into a listener field.
    View view;
    target.mPasserShareView = Utils.findRequiredViewAsType(source, R.id.share_view, "field 'mPasserShareView'", PasserShareView.class);
    target.mToolBarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolBarLayout'", CollapsingToolbarLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.image_user_header, "field 'mImageHeader' and method 'onClick'");
    target.mImageHeader = Utils.castView(view, R.id.image_user_header, "field 'mImageHeader'", ImageView.class);
    view2131296640 = view;
    // The debouncing listener filters out rapid repeat clicks before forwarding, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views call the same target.onClick, which has to tell them apart by
        // the passed view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_user_avatar, "field 'mImageAvatar' and method 'onClick'");
    target.mImageAvatar = Utils.castView(view, R.id.image_user_avatar, "field 'mImageAvatar'", CircleImageView.class);
    view2131296404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The media list is bound here without a click handler. Item clicks are left to whatever
    // adapter the activity attaches.
    target.mRecyclerMedia = Utils.findRequiredViewAsType(source, R.id.recycler_media, "field 'mRecyclerMedia'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_prise, "field 'mBtnPrise' and method 'onClick'");
    target.mBtnPrise = Utils.castView(view, R.id.btn_prise, "field 'mBtnPrise'", ImageButton.class);
    view2131296564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_collect, "field 'mBtnCollect' and method 'onClick'");
    target.mBtnCollect = Utils.castView(view, R.id.btn_collect, "field 'mBtnCollect'", ImageButton.class);
    view2131296563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLinearUser = Utils.findRequiredViewAsType(source, R.id.linear_header_pager_user, "field 'mLinearUser'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'mBtnShare' and method 'onClick'");
    target.mBtnShare = Utils.castView(view, R.id.btn_share, "field 'mBtnShare'", ImageButton.class);
    view2131296571 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_report, "field 'mBtnReport' and method 'onClick'");
    target.mBtnReport = Utils.castView(view, R.id.btn_report, "field 'mBtnReport'", ImageButton.class);
    view2131296570 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain display fields get findRequiredViewAsType, which looks up and casts in one step
    // because no listener needs the raw view.
    target.mTextNickName = Utils.findRequiredViewAsType(source, R.id.text_user_nick_name, "field 'mTextNickName'", TextView.class);
    target.mTextPriseCount = Utils.findRequiredViewAsType(source, R.id.text_prise_count, "field 'mTextPriseCount'", TextView.class);
    target.nTextSignature = Utils.findRequiredViewAsType(source, R.id.text_user_signature, "field 'nTextSignature'", TextView.class);
    target.mTextBrowserCount = Utils.findRequiredViewAsType(source, R.id.text_browse_count, "field 'mTextBrowserCount'", TextView.class);
    target.mTextToolNickName = Utils.findRequiredViewAsType(source, R.id.text_tool_nick_name, "field 'mTextToolNickName'", TextView.class);
    target.mTextStartCount = Utils.findRequiredViewAsType(source, R.id.text_start_count, "field 'mTextStartCount'", TextView.class);
  }

  @Override
  public void unbind() {
    PasserDetailActivity target = this.target;
    // Guards against a second unbind, which would otherwise null fields on an activity that may
    // already be gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any work, so a repeated call sees null and throws.
    this.target = null;

    // Nulls each bound field on the activity, dropping its references to the inflated views.
    target.mPasserShareView = null;
    target.mToolBarLayout = null;
    target.mAppBar = null;
    target.mImageHeader = null;
    target.mImageAvatar = null;
    target.mRecyclerMedia = null;
    target.mBtnPrise = null;
    target.mBtnCollect = null;
    target.mLinearUser = null;
    target.mBtnShare = null;
    target.mBtnReport = null;
    target.mTextNickName = null;
    target.mTextPriseCount = null;
    target.nTextSignature = null;
    target.mTextBrowserCount = null;
    target.mTextToolNickName = null;
    target.mTextStartCount = null;

    // Each listener is removed before its view reference is dropped, because the anonymous
    // listeners hold the activity and would keep it reachable through the view.
    view2131296640.setOnClickListener(null);
    view2131296640 = null;
    view2131296404.setOnClickListener(null);
    view2131296404 = null;
    view2131296564.setOnClickListener(null);
    view2131296564 = null;
    view2131296563.setOnClickListener(null);
    view2131296563 = null;
    view2131296571.setOnClickListener(null);
    view2131296571 = null;
    view2131296570.setOnClickListener(null);
    view2131296570 = null;
  }
}
