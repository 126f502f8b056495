/*
 * Binds the activity's annotated view fields to views in its layout and sends clicks on the
 * previous, share and next buttons to its onClick; unbind clears all of these again.
 */
package com.obreria.wuji.view.main.diary.detail2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;
import com.obreria.wuji.view.export.pdf.ExportDiaryView;
import com.obreria.wuji.widget.h5.RichWebView;

/**
 * Keeps the target and the three clickable views so that unbind can detach their listeners.
 */
public class DiaryDetailActivityH5_ViewBinding implements Unbinder {
  private DiaryDetailActivityH5 target;

  private View viewPre;

  private View viewShare;

  private View viewNext;

  public DiaryDetailActivityH5_ViewBinding(final DiaryDetailActivityH5 target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field if the layout lacks the view or its type differs.
    target.rv_diary_detail = Utils.findRequiredViewAsType(source, R.id.rv_diary_detail, "field 'rv_diary_detail'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_pre, "field 'ib_pre' and method 'onClick'");
    target.ib_pre = Utils.castView(view, R.id.ib_pre, "field 'ib_pre'", ImageButton.class);
    viewPre = view;
    // The debouncing listener drops clicks that follow too closely on another, so one tap runs
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_share, "field 'ib_share' and method 'onClick'");
    target.ib_share = Utils.castView(view, R.id.ib_share, "field 'ib_share'", ImageButton.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_next, "field 'ib_next' and method 'onClick'");
    target.ib_next = Utils.castView(view, R.id.ib_next, "field 'ib_next'", ImageButton.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_diary_bg = Utils.findRequiredViewAsType(source, R.id.iv_diary_bg, "field 'iv_diary_bg'", ImageView.class);
    target.mDiaryShareView = Utils.findRequiredViewAsType(source, R.id.mDiaryShareView, "field 'mDiaryShareView'", DiaryShareView.class);
    target.mEditContent = Utils.findRequiredViewAsType(source, R.id.mEditContent, "field 'mEditContent'", RichWebView.class);
    target.exportDiaryView = Utils.findRequiredViewAsType(source, R.id.exportDiaryView, "field 'exportDiaryView'", ExportDiaryView.class);
  }

  @Override
  public void unbind() {
    DiaryDetailActivityH5 target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_diary_detail = null;
    target.ib_pre = null;
    target.ib_share = null;
    target.ib_next = null;
    target.iv_diary_bg = null;
    target.mDiaryShareView = null;
    target.mEditContent = null;
    target.exportDiaryView = null;

    // Clearing the listeners stops the buttons from holding a reference to the activity after
    // unbinding.
    viewPre.setOnClickListener(null);
    viewPre = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
