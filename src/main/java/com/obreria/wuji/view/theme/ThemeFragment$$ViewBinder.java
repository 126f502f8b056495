/*
 * Binds ThemeFragment's five annotated fields to views in its inflated layout and clears them on
 * unbind. Each lookup uses findRequiredView, so a missing id stops binding with an error that
 * names the field. castView then casts the view to the field's type. unbind nulls the same five
 * fields so the fragment releases the views of a destroyed hierarchy.
 */
package com.obreria.wuji.view.theme;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obreria.wuji.R;

public class ThemeFragment$$ViewBinder<T extends ThemeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_tool_bar, "field 'll_tool_bar'");
    target.ll_tool_bar = finder.castView(view, R.id.ll_tool_bar, "field 'll_tool_bar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.iv_diary, "field 'iv_diary'");
    target.iv_diary = finder.castView(view, R.id.iv_diary, "field 'iv_diary'");
    view = finder.findRequiredView(source, R.id.tv_diary, "field 'tv_diary'");
    target.tv_diary = finder.castView(view, R.id.tv_diary, "field 'tv_diary'");
    view = finder.findRequiredView(source, R.id.tv_category_name, "field 'tv_category_name'");
    target.tv_category_name = finder.castView(view, R.id.tv_category_name, "field 'tv_category_name'");
  }

  /**
   * These must stay in step with bind: each field assigned there is nulled here.
   */
  @Override public void unbind(T target) {
    target.ll_tool_bar = null;
    target.mRecyclerView = null;
    target.iv_diary = null;
    target.tv_diary = null;
    target.tv_category_name = null;
  }
}
