/*
 * Connects a VIPActivity to the views under a root view. The constructor looks up forty views by
 * resource id and stores them in the activity's fields, then attaches click listeners to seven
 * views that all forward to the activity's onClick. unbind reverses both steps. The seven click
 * views are also kept in this object's own fields, because unbind needs them after the activity's
 * fields have been cleared. Binding happens once, in the constructor, and unbind may run only once
 * after it.
 */
package com.obreria.wuji.view.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.R;
import com.obreria.wuji.widget.ProgressView;
import com.obreria.wuji.widget.RoundAngleFrameLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements ButterKnife's Unbinder, so the owner releases every binding with one unbind call. A
 * null target marks the bindings as cleared.
 */
public class VIPActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. unbind uses a null value here to detect a second
   * call.
   */
  private VIPActivity target;

  /**
   * The seven fields of this kind hold the views that got click listeners, so unbind can detach
   * those listeners. Only one of these views, mTextUpSize, also has a field on the activity.
   */
  private View view7f090472;

  private View view7f090213;

  private View view7f090223;

  private View view7f090211;

  private View view7f090168;

  private View view7f09046f;

  private View view7f0903f0;

  /**
   * source is the root that is searched. Each required lookup fails when its id is missing or has
   * the wrong type, and the quoted string names the field or method for that error. Every listener
   * calls target.onClick(v), so that method tells the seven views apart by v.
   */
  public VIPActivity_ViewBinding(final VIPActivity target, View source) {
    this.target = target;

    // Reused holder for each view that gets a click listener, whether or not it is also stored on
    // the activity.
    View view;
    target.iv_portrait = Utils.findRequiredViewAsType(source, 2131296410, "field 'iv_portrait'", CircleImageView.class);
    target.mImageVipBg = Utils.findRequiredViewAsType(source, 2131296701, "field 'mImageVipBg'", ImageView.class);
    target.mImageVip = Utils.findRequiredViewAsType(source, 2131296700, "field 'mImageVip'", ImageView.class);
    target.mImageVipType = Utils.findRequiredViewAsType(source, 2131296703, "field 'mImageVipType'", ImageView.class);
    target.mImageVipCrown = Utils.findRequiredViewAsType(source, 2131296702, "field 'mImageVipCrown'", ImageView.class);
    target.mTextVipDate = Utils.findRequiredViewAsType(source, 2131297393, "field 'mTextVipDate'", TextView.class);
    target.mTextUser = Utils.findRequiredViewAsType(source, 2131297388, "field 'mTextUser'", TextView.class);
    target.mTextVipStatus = Utils.findRequiredViewAsType(source, 2131297395, "field 'mTextVipStatus'", TextView.class);
    target.mTextTip = Utils.findRequiredViewAsType(source, 2131297382, "field 'mTextTip'", TextView.class);
    target.mTextNewUserTip = Utils.findRequiredViewAsType(source, 2131297292, "field 'mTextNewUserTip'", TextView.class);
    target.mTextSecond = Utils.findRequiredViewAsType(source, 2131297329, "field 'mTextSecond'", TextView.class);
    target.tv_half = Utils.findRequiredViewAsType(source, 2131297262, "field 'tv_half'", TextView.class);
    target.tv_half_month = Utils.findRequiredViewAsType(source, 2131297263, "field 'tv_half_month'", TextView.class);
    target.tv_one = Utils.findRequiredViewAsType(source, 2131297300, "field 'tv_one'", TextView.class);
    target.tv_one_month = Utils.findRequiredViewAsType(source, 2131297301, "field 'tv_one_month'", TextView.class);
    target.tv_forever = Utils.findRequiredViewAsType(source, 2131297258, "field 'tv_forever'", TextView.class);
    target.tv_forever_month = Utils.findRequiredViewAsType(source, 2131297259, "field 'tv_forever_month'", TextView.class);
    target.mLinearVipTip = Utils.findRequiredViewAsType(source, 2131296862, "field 'mLinearVipTip'", LinearLayout.class);
    target.mLinearTip = Utils.findRequiredViewAsType(source, 2131296854, "field 'mLinearTip'", LinearLayout.class);
    target.mLinearTool = Utils.findRequiredViewAsType(source, 2131297008, "field 'mLinearTool'", LinearLayout.class);
    // This id comes from the Material library's R class instead of a numeric literal. The layout
    // must contain a ScrollView with that id for the lookup to succeed.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mLinearPrice = Utils.findRequiredViewAsType(source, 2131296811, "field 'mLinearPrice'", LinearLayout.class);
    target.mImageVipMessage = Utils.findRequiredViewAsType(source, 2131297431, "field 'mImageVipMessage'", ImageView.class);
    target.mImageAd = Utils.findRequiredViewAsType(source, 2131296607, "field 'mImageAd'", ImageView.class);
    target.iv_cloud = Utils.findRequiredViewAsType(source, 2131296624, "field 'iv_cloud'", ImageView.class);
    target.iv_video = Utils.findRequiredViewAsType(source, 2131296699, "field 'iv_video'", ImageView.class);
    target.iv_export = Utils.findRequiredViewAsType(source, 2131296642, "field 'iv_export'", ImageView.class);
    target.iv_theme = Utils.findRequiredViewAsType(source, 2131296692, "field 'iv_theme'", ImageView.class);
    target.iv_admire = Utils.findRequiredViewAsType(source, 2131296611, "field 'iv_admire'", ImageView.class);
    target.iv_alert = Utils.findRequiredViewAsType(source, 2131296612, "field 'iv_alert'", ImageView.class);
    target.iv_letter_pager = Utils.findRequiredViewAsType(source, 2131296654, "field 'iv_letter_pager'", ImageView.class);
    target.mFrameVip = Utils.findRequiredViewAsType(source, 2131296541, "field 'mFrameVip'", RoundAngleFrameLayout.class);
    target.mLinearVipType = Utils.findRequiredViewAsType(source, 2131296863, "field 'mLinearVipType'", LinearLayout.class);
    target.mLinearVipSize = Utils.findRequiredViewAsType(source, 2131296844, "field 'mLinearVipSize'", LinearLayout.class);
    target.mProgressDiary = Utils.findRequiredViewAsType(source, 2131296977, "field 'mProgressDiary'", ProgressView.class);
    target.mTextDiaryCount = Utils.findRequiredViewAsType(source, 2131297234, "field 'mTextDiaryCount'", TextView.class);
    // mTextUpSize is both a bound field and a click target. It is found once as a plain View and
    // cast to TextView for the field, and that same instance is kept for the listener.
    view = Utils.findRequiredView(source, 2131297394, "field 'mTextUpSize' and method 'onClick'");
    target.mTextUpSize = Utils.castView(view, 2131297394, "field 'mTextUpSize'", TextView.class);
    view7f090472 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's reset has
    // run on the main thread, so a very fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTextLest = Utils.findRequiredViewAsType(source, 2131297274, "field 'mTextLest'", TextView.class);
    target.mProgressMedia = Utils.findRequiredViewAsType(source, 2131296978, "field 'mProgressMedia'", ProgressView.class);
    target.mTextMediaCount = Utils.findRequiredViewAsType(source, 2131297283, "field 'mTextMediaCount'", TextView.class);
    // The remaining six click targets have no activity field. The binding's own field is their
    // only stored reference, and unbind relies on it.
    view = Utils.findRequiredView(source, 2131296787, "method 'onClick'");
    view7f090213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296803, "method 'onClick'");
    view7f090223 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296785, "method 'onClick'");
    view7f090211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296616, "method 'onClick'");
    view7f090168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297391, "method 'onClick'");
    view7f09046f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297264, "method 'onClick'");
    view7f0903f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Valid at most once after construction. A second call finds target null and throws
   * IllegalStateException instead of touching the views again.
   */
  @Override
  public void unbind() {
    VIPActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the resets so the null check above rejects any later call. The local copy
    // keeps the activity reachable for the field resets below.
    this.target = null;

    // Nulls every view field the constructor assigned, including mTextUpSize, so the activity no
    // longer references the view tree.
    target.iv_portrait = null;
    target.mImageVipBg = null;
    target.mImageVip = null;
    target.mImageVipType = null;
    target.mImageVipCrown = null;
    target.mTextVipDate = null;
    target.mTextUser = null;
    target.mTextVipStatus = null;
    target.mTextTip = null;
    target.mTextNewUserTip = null;
    target.mTextSecond = null;
    target.tv_half = null;
    target.tv_half_month = null;
    target.tv_one = null;
    target.tv_one_month = null;
    target.tv_forever = null;
    target.tv_forever_month = null;
    target.mLinearVipTip = null;
    target.mLinearTip = null;
    target.mLinearTool = null;
    target.mScrollView = null;
    target.mLinearPrice = null;
    target.mImageVipMessage = null;
    target.mImageAd = null;
    target.iv_cloud = null;
    target.iv_video = null;
    target.iv_export = null;
    target.iv_theme = null;
    target.iv_admire = null;
    target.iv_alert = null;
    target.iv_letter_pager = null;
    target.mFrameVip = null;
    target.mLinearVipType = null;
    target.mLinearVipSize = null;
    target.mProgressDiary = null;
    target.mTextDiaryCount = null;
    target.mTextUpSize = null;
    target.mTextLest = null;
    target.mProgressMedia = null;
    target.mTextMediaCount = null;

    // Each listener is an anonymous class that captures target. Removing it breaks the view's path
    // back to the activity, and nulling the field then drops this object's hold on the view.
    view7f090472.setOnClickListener(null);
    view7f090472 = null;
    view7f090213.setOnClickListener(null);
    view7f090213 = null;
    view7f090223.setOnClickListener(null);
    view7f090223 = null;
    view7f090211.setOnClickListener(null);
    view7f090211 = null;
    view7f090168.setOnClickListener(null);
    view7f090168 = null;
    view7f09046f.setOnClickListener(null);
    view7f09046f = null;
    // Last of the seven click views. After this, target and all seven view fields of this object
    // are null.
    view7f0903f0.setOnClickListener(null);
    view7f0903f0 = null;
  }
}
