/*
 * Binds views from the fragment's layout into the fragment's own fields and sends clicks on six
 * views to the fragment's single onClick. The constructor looks up each required view by id in the
 * source view and casts the ones that are stored into typed fields. Views that only take clicks
 * are kept in this binding's own fields so unbind can detach their listeners later. unbind is
 * meant to be called once: it clears the fragment's view fields and all six listeners, and a
 * second call throws IllegalStateException.
 */
package com.obreria.wuji.view.main.diary;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class DiaryFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a repeated unbind is detected.
   */
  private DiaryFragment target;

  /**
   * The six View fields hold the click targets so unbind can remove their listeners. Only the
   * first two are also stored in fragment fields.
   */
  private View imageEditView;

  private View imageHmTipView;

  private View selectCategoryButton;

  private View selectCategoryFrame;

  private View extraActionView;

  private View calendarFrame;

  /**
   * Each required lookup throws if its id is missing from source, naming the description string.
   * Because of that, a failure partway through leaves the earlier fields set and the later ones
   * unset.
   */
  public DiaryFragment_ViewBinding(final DiaryFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.tv_category_name = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tv_category_name'", TextView.class);
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    target.mLinearProgress = Utils.findRequiredViewAsType(source, R.id.linear_progress, "field 'mLinearProgress'", LinearLayout.class);
    target.mTextProgress = Utils.findRequiredViewAsType(source, R.id.text_progress, "field 'mTextProgress'", TextView.class);
    // This view is both a field and a click target, so it is looked up once and then cast. The
    // description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.image_edit, "field 'mImageEdit' and method 'onClick'");
    target.mImageEdit = Utils.castView(view, R.id.image_edit, "field 'mImageEdit'", ImageView.class);
    imageEditView = view;
    // All six click targets call the same target.onClick, which has to tell them apart by view
    // id. The debouncing listener ignores clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFrameAdd = Utils.findRequiredViewAsType(source, R.id.frame_add, "field 'mFrameAdd'", FrameLayout.class);
    target.mTextDay = Utils.findRequiredViewAsType(source, R.id.text_day, "field 'mTextDay'", TextView.class);
    target.mLinearEmpty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'mLinearEmpty'", LinearLayout.class);
    target.mTextEmpty = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'mTextEmpty'", TextView.class);
    target.mImageEmpty = Utils.findRequiredViewAsType(source, R.id.image_empty, "field 'mImageEmpty'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.image_hmtip, "field 'mImageHMTip' and method 'onClick'");
    target.mImageHMTip = Utils.castView(view, R.id.image_hmtip, "field 'mImageHMTip'", ImageView.class);
    imageHmTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_category, "method 'onClick'");
    selectCategoryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_select_category, "method 'onClick'");
    selectCategoryFrame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_calendar, "method 'onClick'");
    calendarFrame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Looked up by a raw numeric id rather than an R constant; only its click listener is bound,
    // with no fragment field.
    view = Utils.findRequiredView(source, 2131296677, "method 'onClick'");
    extraActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears target first, so the null check rejects any later call. It then nulls every fragment
   * field and sets each stored view's listener to null, so no listener keeps a reference to the
   * fragment.
   */
  @Override
  public void unbind() {
    DiaryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_category_name = null;
    target.iv_arrow = null;
    target.mLinearProgress = null;
    target.mTextProgress = null;
    target.mImageEdit = null;
    target.mFrameAdd = null;
    target.mTextDay = null;
    target.mLinearEmpty = null;
    target.mTextEmpty = null;
    target.mImageEmpty = null;
    target.mImageHMTip = null;

    imageEditView.setOnClickListener(null);
    imageEditView = null;
    imageHmTipView.setOnClickListener(null);
    imageHmTipView = null;
    selectCategoryButton.setOnClickListener(null);
    selectCategoryButton = null;
    selectCategoryFrame.setOnClickListener(null);
    selectCategoryFrame = null;
    extraActionView.setOnClickListener(null);
    extraActionView = null;
    calendarFrame.setOnClickListener(null);
    calendarFrame = null;
  }
}
