/*
 * Binds the fragment's three view fields and routes clicks on both tab labels to its `onClick`.
 * The two clickable views are kept so `unbind` can remove their listeners; `unbind` also nulls the
 * fields and may run only once.
 */
package com.obreria.wuji.view.main.passer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class MinePasserFragment_ViewBinding implements Unbinder {
  private MinePasserFragment target;

  /**
   * Held only so `unbind` can detach the click listener.
   */
  private View mineView;
  private View collectionView;

  public MinePasserFragment_ViewBinding(final MinePasserFragment target, View source) {
    this.target = target;

    // `findRequiredView` throws if the id is absent, and the description string is used in the
    // error message.
    View mineTextView = Utils.findRequiredView(source, R.id.text_mine, "field 'mTextMine' and method 'onClick'");
    target.mTextMine = Utils.castView(mineTextView, R.id.text_mine, "field 'mTextMine'", TextView.class);
    mineView = mineTextView;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so `onClick` is not run twice
    // for one quick double press.
    mineTextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View collectionText;
    collectionText = Utils.findRequiredView(source, R.id.text_collection, "field 'mTextCollect' and method 'onClick'");
    target.mTextCollect = Utils.castView(collectionText, R.id.text_collection, "field 'mTextCollect'", TextView.class);
    collectionView = collectionText;
    collectionText.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTabLinearLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLinearLayout'", PasserTabLinearLayout.class);
  }

  @Override
  public void unbind() {
    MinePasserFragment target = this.target;
    // A second call throws because `target` was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextMine = null;
    target.mTextCollect = null;
    target.mTabLinearLayout = null;

    mineView.setOnClickListener(null);
    mineView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
  }
}
