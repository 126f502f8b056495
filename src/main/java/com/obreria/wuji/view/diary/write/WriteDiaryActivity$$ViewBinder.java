/*
 * Binds the write-diary screen's layout views into the activity's fields and sends clicks from
 * nine views to the activity's single onClick, and clears those fields again on unbind. bind looks
 * up each view by id, casts it into the matching target field, and gives each clickable view a
 * DebouncingOnClickListener. unbind nulls the thirteen fields that bind set. bind must run before
 * any code reads the fields, and after unbind they stay null until the next bind.
 */
package com.obreria.wuji.view.diary.write;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.SmoothLayout;

/**
 * The bound type is T extends WriteDiaryActivity, so the same binder also serves subclasses of the
 * activity.
 */
public class WriteDiaryActivity$$ViewBinder<T extends WriteDiaryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener is attached to the view found just
    // before it.
    View view;
    // findRequiredView fails instead of returning null when the id is absent from the layout, and
    // the description string names the field in that error.
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tv_category'");
    // castView casts the found view to the field's declared type; a view of another type fails
    // here with the same field description.
    target.tv_category = finder.castView(view, R.id.tv_category, "field 'tv_category'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'iv_arrow'");
    target.iv_arrow = finder.castView(view, R.id.iv_arrow, "field 'iv_arrow'");
    view = finder.findRequiredView(source, R.id.iv_letter, "field 'iv_letter'");
    target.iv_letter = finder.castView(view, R.id.iv_letter, "field 'iv_letter'");
    // The description names both the field and onClick because this view is stored and also made
    // clickable.
    view = finder.findRequiredView(source, R.id.et_diary, "field 'et_diary' and method 'onClick'");
    target.et_diary = finder.castView(view, R.id.et_diary, "field 'et_diary'");
    // The debouncing listener drops repeated clicks that arrive in quick succession. Every
    // listener forwards to target.onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
    target.tv_count = finder.castView(view, R.id.tv_count, "field 'tv_count'");
    view = finder.findRequiredView(source, R.id.ib_text_font, "field 'ib_text_font' and method 'onClick'");
    target.ib_text_font = finder.castView(view, R.id.ib_text_font, "field 'ib_text_font'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_list, "field 'ib_list' and method 'onClick'");
    target.ib_list = finder.castView(view, R.id.ib_list, "field 'ib_list'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_letter_pager, "field 'ib_letter_pager' and method 'onClick'");
    target.ib_letter_pager = finder.castView(view, R.id.ib_letter_pager, "field 'ib_letter_pager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_photo, "field 'ib_photo' and method 'onClick'");
    target.ib_photo = finder.castView(view, R.id.ib_photo, "field 'ib_photo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_commit, "field 'ib_commit' and method 'onClick'");
    target.ib_commit = finder.castView(view, R.id.ib_commit, "field 'ib_commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_time, "field 'ib_time' and method 'onClick'");
    target.ib_time = finder.castView(view, R.id.ib_time, "field 'ib_time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tool, "field 'rl_tool'");
    target.rl_tool = finder.castView(view, R.id.rl_tool, "field 'rl_tool'");
    // The fl_content id is stored in mFrameContent, so the field name does not match the id here.
    view = finder.findRequiredView(source, R.id.fl_content, "field 'mFrameContent'");
    target.mFrameContent = finder.castView(view, R.id.fl_content, "field 'mFrameContent'");
    // ll_back and ll_category get only a click listener and are never stored in a field.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_category, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.tv_category = null;
    target.iv_arrow = null;
    target.iv_letter = null;
    target.et_diary = null;
    target.tv_count = null;
    target.ib_text_font = null;
    target.ib_list = null;
    target.ib_letter_pager = null;
    target.ib_photo = null;
    target.ib_commit = null;
    target.ib_time = null;
    target.rl_tool = null;
    target.mFrameContent = null;
  }
}
