/*
 * Looks up the linear_empty LinearLayout in the given view and assigns it to the fragment's
 * mLinearEmpty, failing if the view is absent; unbind clears that field and throws if called a
 * second time.
 */
package com.obreria.wuji.view.search;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obreria.wuji.R;

public class SearchFragmentOld_ViewBinding implements Unbinder {
  private SearchFragmentOld target;

  public SearchFragmentOld_ViewBinding(SearchFragmentOld target, View source) {
    this.target = target;

    target.mLinearEmpty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'mLinearEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchFragmentOld target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearEmpty = null;
  }
}
