/*
 * Binds a DiaryDetailActivity's fields to the views inside the given source view and sends clicks
 * on five of them to the activity's single onClick. The constructor finds each view by resource id
 * and casts it to the field's type. The five clickable views are also kept in this class's own
 * fields, so unbind can remove their listeners after it nulls the activity's fields. unbind works
 * once: it clears target first, so a second call hits the null check and throws.
 */
package com.obreria.wuji.view.main.diary.detail2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class DiaryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings were already cleared.
   */
  private DiaryDetailActivity target;

  /**
   * Kept only so unbind can detach the click listener after the activity's field has been nulled.
   */
  private View imageDeleteView;

  private View imageShareView;

  private View imageEditView;

  private View textCategoryView;

  private View imageCategoryView;

  public DiaryDetailActivity_ViewBinding(final DiaryDetailActivity target, View source) {
    this.target = target;

    View view;
    target.rv_diary_detail = Utils.findRequiredViewAsType(source, R.id.rv_diary_detail, "field 'rv_diary_detail'", RecyclerView.class);
    // The description names both the field and the method, so a missing view is reported against
    // both.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mImageDelete' and method 'onClick'");
    target.mImageDelete = Utils.castView(view, R.id.iv_delete, "field 'mImageDelete'", ImageView.class);
    imageDeleteView = view;
    // ButterKnife's debouncing listener ignores a click that comes while an earlier debounced
    // click is still pending, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views share this one handler, which must tell them apart by the view
        // passed in.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mImageShare' and method 'onClick'");
    target.mImageShare = Utils.castView(view, R.id.iv_share, "field 'mImageShare'", ImageView.class);
    imageShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'mImageEdit' and method 'onClick'");
    target.mImageEdit = Utils.castView(view, R.id.iv_edit, "field 'mImageEdit'", ImageView.class);
    imageEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views only get a field and no listener, so unbind needs no extra reference for them.
    target.iv_diary_bg = Utils.findRequiredViewAsType(source, R.id.iv_diary_bg, "field 'iv_diary_bg'", ImageView.class);
    target.mDiaryShareView = Utils.findRequiredViewAsType(source, R.id.diaryShareView, "field 'mDiaryShareView'", DiaryShareView.class);
    view = Utils.findRequiredView(source, R.id.tv_category_name, "field 'mTextCategory' and method 'onClick'");
    target.mTextCategory = Utils.castView(view, R.id.tv_category_name, "field 'mTextCategory'", TextView.class);
    textCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_category, "field 'mImageCategory' and method 'onClick'");
    target.mImageCategory = Utils.castView(view, R.id.iv_category, "field 'mImageCategory'", ImageView.class);
    imageCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mStretchContainer = Utils.findRequiredViewAsType(source, R.id.stretchContainer, "field 'mStretchContainer'", StretchContainer.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", StretchScrollView.class);
    target.mScrollTipView = Utils.findRequiredViewAsType(source, R.id.scrollTipView, "field 'mScrollTipView'", ScrollTipView.class);
    target.mLinearTunnel = Utils.findRequiredViewAsType(source, R.id.ll_tunnel, "field 'mLinearTunnel'", LinearLayout.class);
    target.mImageTunnel = Utils.findRequiredViewAsType(source, R.id.iv_tunnel, "field 'mImageTunnel'", ImageView.class);
    target.mTextTunnel = Utils.findRequiredViewAsType(source, R.id.tv_tunnel, "field 'mTextTunnel'", TextView.class);
  }

  @Override
  public void unbind() {
    DiaryDetailActivity target = this.target;
    // The check comes before clearing target, so a repeated unbind throws here instead of failing
    // later on the nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_diary_detail = null;
    target.mImageDelete = null;
    target.mImageShare = null;
    target.mImageEdit = null;
    target.iv_diary_bg = null;
    target.mDiaryShareView = null;
    target.mTextCategory = null;
    target.mImageCategory = null;
    target.mStretchContainer = null;
    target.mScrollView = null;
    target.mScrollTipView = null;
    target.mLinearTunnel = null;
    target.mImageTunnel = null;
    target.mTextTunnel = null;

    // The local listener fields still hold the views, so their listeners can be removed after the
    // activity's fields are gone; no click can then reach the activity.
    imageDeleteView.setOnClickListener(null);
    imageDeleteView = null;
    imageShareView.setOnClickListener(null);
    imageShareView = null;
    imageEditView.setOnClickListener(null);
    imageEditView = null;
    textCategoryView.setOnClickListener(null);
    textCategoryView = null;
    imageCategoryView.setOnClickListener(null);
    imageCategoryView = null;
  }
}
