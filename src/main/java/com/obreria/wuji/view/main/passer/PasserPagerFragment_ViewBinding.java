/*
 * Binds PasserPagerFragment's view fields to views found by id in the source layout and routes
 * clicks on two views to the fragment's onClick; unbind undoes all of it. Each lookup throws if
 * the id is missing or the view has the wrong type, naming the field or method in the message. The
 * constructor must run after the layout is inflated. unbind may be called once, because a second
 * call finds target already cleared and throws.
 */
package com.obreria.wuji.view.main.passer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.obreria.wuji.R;
import com.obreria.wuji.widget.RichTextView;

public class PasserPagerFragment_ViewBinding implements Unbinder {
  private PasserPagerFragment target;

  /**
   * Holds the passer_start view so that unbind can detach its listener.
   */
  private View viewClose;

  /**
   * Holds the close view so that unbind can detach its listener.
   */
  private View viewWhatPasser;

  public PasserPagerFragment_ViewBinding(final PasserPagerFragment target, View source) {
    this.target = target;

    View view;
    target.mLinearTool = Utils.findRequiredViewAsType(source, R.id.linear_tool, "field 'mLinearTool'", FrameLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mLinearPasserContent = Utils.findRequiredViewAsType(source, R.id.linear_passer_content, "field 'mLinearPasserContent'", LinearLayout.class);
    target.mFrameAboutPasser = Utils.findRequiredViewAsType(source, R.id.frame_about_passer, "field 'mFrameAboutPasser'", FrameLayout.class);
    target.mLinearAboutPasser = Utils.findRequiredViewAsType(source, R.id.linear_about_passer, "field 'mLinearAboutPasser'", LinearLayout.class);
    target.mTextOpenPasser = Utils.findRequiredViewAsType(source, R.id.text_open_passer, "field 'mTextOpenPasser'", RichTextView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    viewWhatPasser = view;
    // DebouncingOnClickListener forwards the click through doClick and suppresses a rapid second
    // tap, so one gesture does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.passer_start, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PasserPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat call fail at the check above instead of clearing the
    // fields again.
    this.target = null;

    target.mLinearTool = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mLinearPasserContent = null;
    target.mFrameAboutPasser = null;
    target.mLinearAboutPasser = null;
    target.mTextOpenPasser = null;

    // Removing the listeners means the views no longer reach the fragment through the anonymous
    // listener classes.
    viewWhatPasser.setOnClickListener(null);
    viewWhatPasser = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
