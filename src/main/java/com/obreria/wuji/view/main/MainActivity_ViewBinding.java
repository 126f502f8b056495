/*
 * Connects MainActivity's @BindView fields and its onClick handler to the inflated view tree. The
 * constructor looks up each ID in source through Utils.findRequiredView calls, which fail when a
 * view is missing or of the wrong type. It then wires the three tab containers diaryTab, passerTab
 * and mineTab to target.onClick through DebouncingOnClickListener. unbind undoes this by nulling
 * every field and listener, and it may be called only once.
 */
package com.obreria.wuji.view.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null target marks the bindings as released.
   */
  private MainActivity target;

  /**
   * The tab containers are kept so unbind can remove their listeners.
   */
  private View viewDiaryTab;

  private View viewPasserTab;

  private View viewMineTab;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mImageDiary = Utils.findRequiredViewAsType(source, R.id.imageDiary, "field 'mImageDiary'", ImageView.class);
    target.mImagePasser = Utils.findRequiredViewAsType(source, R.id.imagePasser, "field 'mImagePasser'", ImageView.class);
    target.mImageMine = Utils.findRequiredViewAsType(source, R.id.imageMine, "field 'mImageMine'", ImageView.class);
    target.mTextDiary = Utils.findRequiredViewAsType(source, R.id.textDiary, "field 'mTextDiary'", TextView.class);
    target.mTextPasser = Utils.findRequiredViewAsType(source, R.id.textPasser, "field 'mTextPasser'", TextView.class);
    target.mTextMine = Utils.findRequiredViewAsType(source, R.id.textMine, "field 'mTextMine'", TextView.class);
    target.mLinearTab = Utils.findRequiredViewAsType(source, R.id.linearTab, "field 'mLinearTab'", LinearLayout.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.tv_notify = Utils.findRequiredViewAsType(source, R.id.tv_notify, "field 'tv_notify'", TextView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'mFrameLayout'", FrameLayout.class);
    target.mTextDay = Utils.findRequiredViewAsType(source, R.id.textDay, "field 'mTextDay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.diaryTab, "method 'onClick'");
    viewDiaryTab = view;
    // Debounced, so clicks that arrive together on several tabs trigger only one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.passerTab, "method 'onClick'");
    viewPasserTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mineTab, "method 'onClick'");
    viewMineTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageDiary = null;
    target.mImagePasser = null;
    target.mImageMine = null;
    target.mTextDiary = null;
    target.mTextPasser = null;
    target.mTextMine = null;
    target.mLinearTab = null;
    target.mLine = null;
    target.tv_notify = null;
    target.mFrameLayout = null;
    target.mTextDay = null;

    // Removing the listeners drops their reference to the activity.
    viewDiaryTab.setOnClickListener(null);
    viewDiaryTab = null;
    viewPasserTab.setOnClickListener(null);
    viewPasserTab = null;
    viewMineTab.setOnClickListener(null);
    viewMineTab = null;
  }
}
