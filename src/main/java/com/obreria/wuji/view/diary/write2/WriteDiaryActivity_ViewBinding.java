/*
 * Connects a WriteDiaryActivity to the views of an already inflated layout. The constructor looks
 * up each required view by id, casts it into the activity's fields, and gives the clickable ones a
 * debouncing listener that forwards to the activity's single onClick. Views that carry a listener
 * are also kept in this object's own fields, because unbind needs them to detach the listeners
 * after it has cleared the activity's references. The constructor runs once, and unbind may
 * succeed only once.
 */
package com.obreria.wuji.view.diary.write2;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.IndexImageView;
import com.obreria.wuji.widget.SmoothLayout;

public class WriteDiaryActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. Unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private WriteDiaryActivity target;

  /**
   * Each of these View fields keeps one clicked view only so that unbind can remove its listener.
   * None of them is read anywhere else in this class.
   */
  private View viewEditContent;

  private View viewTextFont;

  private View viewList;

  private View viewLetterPager;

  private View viewPhoto;

  private View viewVideo;

  private View viewTextSave;

  private View viewTime;

  private View viewLinearMould;

  private View viewExit;

  /**
   * Holds the ll_category view, the last listener installed in the constructor.
   */
  private View viewSave;

  public WriteDiaryActivity_ViewBinding(final WriteDiaryActivity target, View source) {
    this.target = target;

    // Reused for every view that is both stored in a field and clicked. findRequiredView returns
    // the plain View so it can be kept for unbind, then castView narrows it to the field's type.
    View view;
    // A required lookup throws an exception naming the quoted field if the id is absent from
    // source or the view has the wrong type. A layout change that drops one of these ids therefore
    // fails here, at bind time, rather than later.
    target.tv_category = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tv_category'", TextView.class);
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    // This id is taken from the material library's R class, not the app's, so the layout's scroll
    // view must carry that library id.
    target.mScrollView = Utils.findRequiredViewAsType(source, com.google.android.material.R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.iv_letter = Utils.findRequiredViewAsType(source, R.id.iv_letter, "field 'iv_letter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.et_diary, "field 'mEditContent' and method 'onClick'");
    target.mEditContent = Utils.castView(view, R.id.et_diary, "field 'mEditContent'", EditText.class);
    viewEditContent = view;
    // Every listener below forwards to the same target.onClick, which has to tell the views apart
    // by v's id. The debouncing base class ignores a click while an earlier one from any such
    // listener is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.mTextPrivate = Utils.findRequiredViewAsType(source, R.id.tv_private, "field 'mTextPrivate'", TextView.class);
    target.iv_private = Utils.findRequiredViewAsType(source, R.id.iv_private, "field 'iv_private'", ImageView.class);
    target.iv_address = Utils.findRequiredViewAsType(source, R.id.iv_address, "field 'iv_address'", ImageView.class);
    target.iv_weather = Utils.findRequiredViewAsType(source, R.id.iv_weather, "field 'iv_weather'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ib_text_font, "field 'ib_text_font' and method 'onClick'");
    target.ib_text_font = Utils.castView(view, R.id.ib_text_font, "field 'ib_text_font'", IndexImageView.class);
    viewTextFont = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_list, "field 'ib_list' and method 'onClick'");
    target.ib_list = Utils.castView(view, R.id.ib_list, "field 'ib_list'", IndexImageView.class);
    viewList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_letter_pager, "field 'ib_letter_pager' and method 'onClick'");
    target.ib_letter_pager = Utils.castView(view, R.id.ib_letter_pager, "field 'ib_letter_pager'", IndexImageView.class);
    viewLetterPager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_photo, "field 'ib_photo' and method 'onClick'");
    target.ib_photo = Utils.castView(view, R.id.ib_photo, "field 'ib_photo'", IndexImageView.class);
    viewPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_video, "field 'ib_video' and method 'onClick'");
    target.ib_video = Utils.castView(view, R.id.ib_video, "field 'ib_video'", IndexImageView.class);
    viewVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTextSave' and method 'onClick'");
    target.mTextSave = Utils.castView(view, R.id.tv_save, "field 'mTextSave'", TextView.class);
    viewTextSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTextMediaCount = Utils.findRequiredViewAsType(source, R.id.tv_media_count, "field 'mTextMediaCount'", TextView.class);
    target.mTextVideoCount = Utils.findRequiredViewAsType(source, R.id.tv_video_count, "field 'mTextVideoCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_time, "field 'ib_time' and method 'onClick'");
    target.ib_time = Utils.castView(view, R.id.ib_time, "field 'ib_time'", IndexImageView.class);
    viewTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRelativeTool = Utils.findRequiredViewAsType(source, R.id.fl_tool, "field 'mRelativeTool'", FrameLayout.class);
    target.mFrameContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFrameContent'", SmoothLayout.class);
    target.mLinearHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'mLinearHint'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_mould, "field 'mLinearMould' and method 'onClick'");
    target.mLinearMould = Utils.castView(view, R.id.ll_mould, "field 'mLinearMould'", LinearLayout.class);
    viewLinearMould = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mImageMould = Utils.findRequiredViewAsType(source, R.id.iv_mould, "field 'mImageMould'", ImageView.class);
    // The back view has no field in the activity, only a click handler, so viewExit is the only
    // place it is kept.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_category, "method 'onClick'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The array order is text font, letter pager, photo, video, time, list, which differs from the
    // order of the single fields above. An index into mImageViews therefore means a position in
    // this list, for example index 5 is ib_list. Each view is looked up again as required, so none
    // is null for the filter to drop.
    target.mImageViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.ib_text_font, "field 'mImageViews'", IndexImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.ib_letter_pager, "field 'mImageViews'", IndexImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.ib_photo, "field 'mImageViews'", IndexImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.ib_video, "field 'mImageViews'", IndexImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.ib_time, "field 'mImageViews'", IndexImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.ib_list, "field 'mImageViews'", IndexImageView.class));
  }

  @Override
  public void unbind() {
    // The target field is copied to a local and cleared before anything else, so a repeated call
    // fails at the null check instead of clearing the fields a second time.
    WriteDiaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each activity field lets the views be collected once nothing else holds them. Code
    // in the activity that reads these fields after unbind gets null.
    target.tv_category = null;
    target.iv_arrow = null;
    target.mScrollView = null;
    target.iv_letter = null;
    target.mEditContent = null;
    target.tv_count = null;
    target.mTextPrivate = null;
    target.iv_private = null;
    target.iv_address = null;
    target.iv_weather = null;
    target.ib_text_font = null;
    target.ib_list = null;
    target.ib_letter_pager = null;
    target.ib_photo = null;
    target.ib_video = null;
    target.mTextSave = null;
    target.mTextMediaCount = null;
    target.mTextVideoCount = null;
    target.ib_time = null;
    target.mRelativeTool = null;
    target.mFrameContent = null;
    target.mLinearHint = null;
    target.mLinearMould = null;
    target.mImageMould = null;
    target.mImageViews = null;

    // Detaching the listeners matters because each anonymous listener captured target. Without
    // this, a view that outlives the binding would keep the activity reachable.
    viewEditContent.setOnClickListener(null);
    viewEditContent = null;
    viewTextFont.setOnClickListener(null);
    viewTextFont = null;
    viewList.setOnClickListener(null);
    viewList = null;
    viewLetterPager.setOnClickListener(null);
    viewLetterPager = null;
    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
    viewVideo.setOnClickListener(null);
    viewVideo = null;
    viewTextSave.setOnClickListener(null);
    viewTextSave = null;
    viewTime.setOnClickListener(null);
    viewTime = null;
    viewLinearMould.setOnClickListener(null);
    viewLinearMould = null;
    viewExit.setOnClickListener(null);
    viewExit = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }

}
