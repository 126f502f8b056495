/*
 * Attaches views of DiaryDetailActivity's layout to its fields and sends clicks on five views to
 * that activity's onClick. Three of them are the previous, share and next buttons, which also fill
 * fields. The other two are found only by numeric id, get no field, and are kept only so unbind
 * can detach their listeners. unbind clears the six fields and all five listeners, and it may be
 * called only once.
 */
package com.obreria.wuji.view.main.diary.detail;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class DiaryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and its being null makes any later unbind fail.
   */
  private DiaryDetailActivity target;

  private View viewPre;

  private View viewShare;

  private View viewNext;

  private View viewFirstAction;

  private View viewSecondAction;

  public DiaryDetailActivity_ViewBinding(final DiaryDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is absent or has the wrong type, so the layout must provide
    // every id bound here.
    target.rv_diary_detail = Utils.findRequiredViewAsType(source, R.id.rv_diary_detail, "field 'rv_diary_detail'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_pre, "field 'ib_pre' and method 'onClick'");
    target.ib_pre = Utils.castView(view, R.id.ib_pre, "field 'ib_pre'", ImageButton.class);
    viewPre = view;
    // Each click listener is ButterKnife's debouncing one, which drops rapid repeat clicks before
    // calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_share, "field 'ib_share' and method 'onClick'");
    target.ib_share = Utils.castView(view, R.id.ib_share, "field 'ib_share'", ImageButton.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_next, "field 'ib_next' and method 'onClick'");
    target.ib_next = Utils.castView(view, R.id.ib_next, "field 'ib_next'", ImageButton.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_diary_bg = Utils.findRequiredViewAsType(source, R.id.iv_diary_bg, "field 'iv_diary_bg'", ImageView.class);
    target.mDiaryShareViewV2 = Utils.findRequiredViewAsType(source, R.id.share_view, "field 'mDiaryShareViewV2'", DiaryShareViewV2.class);
    // These two views are bound by numeric id alone and have no matching field; only the kept
    // reference lets unbind reach them.
    view = Utils.findRequiredView(source, 2131296627, "method 'onClick'");
    viewFirstAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296633, "method 'onClick'");
    viewSecondAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DiaryDetailActivity target = this.target;
    // A second unbind throws IllegalStateException because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_diary_detail = null;
    target.ib_pre = null;
    target.ib_share = null;
    target.ib_next = null;
    target.iv_diary_bg = null;
    target.mDiaryShareViewV2 = null;

    // All five click listeners are removed, so none of the views keeps the activity reachable
    // after unbinding.
    viewPre.setOnClickListener(null);
    viewPre = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewFirstAction.setOnClickListener(null);
    viewFirstAction = null;
    viewSecondAction.setOnClickListener(null);
    viewSecondAction = null;
  }
}
