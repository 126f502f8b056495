/*
 * Connects a PictureDetailActivity to its layout. The constructor looks up the date text, the
 * index text and the image pager and stores them in the activity's fields. It also sends clicks on
 * the close, diary and save views to the activity's onClick through debouncing listeners. unbind
 * undoes this once by clearing the fields and the listeners; a second call throws
 * IllegalStateException.
 */
package com.obreria.wuji.view.picture;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.media.PreviewerViewPager;

public class PictureDetailActivity_ViewBinding implements Unbinder {
  private PictureDetailActivity target;

  /**
   * The three click views are kept only so that unbind can remove their listeners.
   */
  private View viewImageDone;

  private View viewShare;

  private View viewDelete;

  public PictureDetailActivity_ViewBinding(final PictureDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // and names the field in the message.
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.mIndexText = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'mIndexText'", TextView.class);
    target.mImagePager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mImagePager'", PreviewerViewPager.class);
    view = Utils.findRequiredView(source, R.id.view_close, "method 'onClick'");
    viewImageDone = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so rapid repeated taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_diary, "method 'onClick'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PictureDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date = null;
    target.mIndexText = null;
    target.mImagePager = null;

    viewImageDone.setOnClickListener(null);
    viewImageDone = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
