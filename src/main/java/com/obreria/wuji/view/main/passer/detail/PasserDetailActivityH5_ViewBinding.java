/*
 * Binds PasserDetailActivityH5's view fields to the views with matching ids under a source view,
 * and sends clicks on six of them to the activity's onClick; unbind undoes both. The constructor
 * does every lookup at once, so each id must exist in source and have the declared type, or the
 * findRequired and castView calls throw. The six clickable views are also kept in this object's
 * own fields, because unbind needs them to detach listeners after the activity's fields are
 * nulled. After unbind the binder holds nothing and cannot be used again.
 */
package com.obreria.wuji.view.main.passer.detail;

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
import com.obreria.wuji.widget.h5.RichWebView;

import de.hdodenhof.circleimageview.CircleImageView;

public class PasserDetailActivityH5_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it as the bound flag and clears it before
   * nulling the activity's fields.
   */
  private PasserDetailActivityH5 target;

  /**
   * Kept only so unbind can remove this view's click listener; the five view fields below serve
   * the same purpose.
   */
  private View viewImageHeader;

  private View viewImageAvatar;

  private View viewBtnPrise;

  private View viewBtnCollect;

  private View viewBtnShare;

  private View viewBtnReport;

  public PasserDetailActivityH5_ViewBinding(final PasserDetailActivityH5 target, View source) {
    this.target = target;

    View view;
    target.mPasserShareView = Utils.findRequiredViewAsType(source, R.id.passer_share_view, "field 'mPasserShareView'", PasserShareView.class);
    target.mToolBarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolBarLayout'", CollapsingToolbarLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBarLayout.class);
    // A clickable view is fetched as a plain View first, so the listener and the stored reference
    // use that view, and is then cast into the activity's typed field; the description string
    // names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.imageHeader, "field 'mImageHeader' and method 'onClick'");
    target.mImageHeader = Utils.castView(view, R.id.imageHeader, "field 'mImageHeader'", ImageView.class);
    viewImageHeader = view;
    // All six listeners pass the clicked view to the one target.onClick, which switches on the
    // view id; the debouncing base class suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageAvatar, "field 'mImageAvatar' and method 'onClick'");
    target.mImageAvatar = Utils.castView(view, R.id.imageAvatar, "field 'mImageAvatar'", CircleImageView.class);
    viewImageAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerMedia = Utils.findRequiredViewAsType(source, R.id.recyclerMedia, "field 'mRecyclerMedia'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnPrise, "field 'mBtnPrise' and method 'onClick'");
    target.mBtnPrise = Utils.castView(view, R.id.btnPrise, "field 'mBtnPrise'", ImageButton.class);
    viewBtnPrise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCollect, "field 'mBtnCollect' and method 'onClick'");
    target.mBtnCollect = Utils.castView(view, R.id.btnCollect, "field 'mBtnCollect'", ImageButton.class);
    viewBtnCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLinearUser = Utils.findRequiredViewAsType(source, R.id.linearUser, "field 'mLinearUser'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'mBtnShare' and method 'onClick'");
    target.mBtnShare = Utils.castView(view, R.id.btnShare, "field 'mBtnShare'", ImageButton.class);
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReport, "field 'mBtnReport' and method 'onClick'");
    target.mBtnReport = Utils.castView(view, R.id.btnReport, "field 'mBtnReport'", ImageButton.class);
    viewBtnReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTextNickName = Utils.findRequiredViewAsType(source, R.id.textNickName, "field 'mTextNickName'", TextView.class);
    target.mTextPriseCount = Utils.findRequiredViewAsType(source, R.id.textPriseCount, "field 'mTextPriseCount'", TextView.class);
    target.nTextSignature = Utils.findRequiredViewAsType(source, R.id.textSignature, "field 'nTextSignature'", TextView.class);
    target.mTextBrowserCount = Utils.findRequiredViewAsType(source, R.id.textBrowserCount, "field 'mTextBrowserCount'", TextView.class);
    target.mTextToolNickName = Utils.findRequiredViewAsType(source, R.id.textToolNickName, "field 'mTextToolNickName'", TextView.class);
    target.mTextStartCount = Utils.findRequiredViewAsType(source, R.id.textStartCount, "field 'mTextStartCount'", TextView.class);
    // This is the last lookup, so a missing or mistyped editContent view fails after all earlier
    // fields have already been assigned.
    target.mEditContent = Utils.findRequiredViewAsType(source, R.id.editContent, "field 'mEditContent'", RichWebView.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local lets the field be cleared before the views are released; a second
    // call finds null and throws instead of touching fields that are already cleared.
    PasserDetailActivityH5 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are nulled, the activity no longer references the view tree, and any
    // activity code that reads them after unbind sees null.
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
    target.mEditContent = null;

    // Each listener is an anonymous class that captures the activity, so clearing it removes the
    // link from the view to the activity before the stored view reference is dropped.
    viewImageHeader.setOnClickListener(null);
    viewImageHeader = null;
    viewImageAvatar.setOnClickListener(null);
    viewImageAvatar = null;
    viewBtnPrise.setOnClickListener(null);
    viewBtnPrise = null;
    viewBtnCollect.setOnClickListener(null);
    viewBtnCollect = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewBtnReport.setOnClickListener(null);
    viewBtnReport = null;
  }
}
