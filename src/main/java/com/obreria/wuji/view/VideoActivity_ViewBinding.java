/*
 * Connects VideoActivity's player, thumbnail and download button to views found in the source: the
 * two fields are assigned directly, and button clicks reach target.onClick. unbind nulls target
 * first, so a second call throws, then clears both fields and detaches the click listener.
 */
package com.obreria.wuji.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.obreria.wuji.R;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  /**
   * Kept only so that unbind can detach the listener set on it.
   */
  private View downloadView;

  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoView'", JzvdStd.class);
    target.mImageThumb = Utils.findRequiredViewAsType(source, R.id.image_thumb, "field 'mImageThumb'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.image_download_or_save, "method 'onClick'");
    downloadView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.mImageThumb = null;

    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
