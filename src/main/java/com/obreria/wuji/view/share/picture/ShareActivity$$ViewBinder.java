/*
 * Connects ShareActivity to its layout. bind looks up four required views by id and casts each
 * into the matching field of the activity. It also sends clicks on ll_share and ll_save to
 * target.onClick. unbind sets those four fields back to null.
 */
package com.obreria.wuji.view.share.picture;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obreria.wuji.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_tool, "field 'mRelativeTool'");
    target.mRelativeTool = finder.castView(view, R.id.rl_tool, "field 'mRelativeTool'");
    view = finder.findRequiredView(source, R.id.rg_share, "field 'mShareGroup'");
    target.mShareGroup = finder.castView(view, R.id.rg_share, "field 'mShareGroup'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'mImageShare'");
    target.mImageShare = finder.castView(view, R.id.iv_share, "field 'mImageShare'");
    view = finder.findRequiredView(source, R.id.iv_save, "field 'mImageSave'");
    target.mImageSave = finder.castView(view, R.id.iv_save, "field 'mImageSave'");
    // The two clickable views are not stored in fields, so unbind leaves their listeners in place.
    view = finder.findRequiredView(source, R.id.ll_share, "method 'onClick'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap triggers share or save only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_save, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRelativeTool = null;
    target.mShareGroup = null;
    target.mImageShare = null;
    target.mImageSave = null;
  }
}
