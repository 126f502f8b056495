/*
 * Attaches the views of DiaryDetailActivityH5's layout to its fields and sends clicks on the
 * previous, share and next buttons to its onClick. The constructor looks up each required view in
 * the given source view and casts it to the field's type. It also keeps the three clickable views
 * so unbind can detach their listeners. unbind nulls every field and may succeed only once.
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
import com.obreria.wuji.view.export.pdf.ExportDiaryView;
import com.obreria.wuji.widget.h5.RichWebView;

public class DiaryDetailActivityH5_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; null after unbinding, which is how a second
   * unbind is detected.
   */
  private DiaryDetailActivityH5 target;

  private View viewPre;

  private View viewShare;

  private View viewNext;

  /**
   * A required view missing from source, or of the wrong type, makes the lookup throw, so the
   * layout must contain all eight ids.
   */
  public DiaryDetailActivityH5_ViewBinding(final DiaryDetailActivityH5 target, View source) {
    this.target = target;

    View view;
    target.rv_diary_detail = Utils.findRequiredViewAsType(source, R.id.rv_diary_detail, "field 'rv_diary_detail'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_pre, "field 'ib_pre' and method 'onClick'");
    target.ib_pre = Utils.castView(view, R.id.ib_pre, "field 'ib_pre'", ImageButton.class);
    viewPre = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks before forwarding to the
    // activity's onClick.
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
    target.mEditContent = Utils.findRequiredViewAsType(source, R.id.mEditor, "field 'mEditContent'", RichWebView.class);
    target.exportDiaryView = Utils.findRequiredViewAsType(source, R.id.export_view, "field 'exportDiaryView'", ExportDiaryView.class);
  }

  @Override
  public void unbind() {
    DiaryDetailActivityH5 target = this.target;
    // Calling unbind twice throws because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_diary_detail = null;
    target.ib_pre = null;
    target.ib_share = null;
    target.ib_next = null;
    target.iv_diary_bg = null;
    target.mDiaryShareViewV2 = null;
    target.mEditContent = null;
    target.exportDiaryView = null;

    // Listeners are removed from the kept views so they no longer hold a reference to the
    // activity.
    viewPre.setOnClickListener(null);
    viewPre = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
