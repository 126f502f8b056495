/*
 * Looks up each view that SharePasserFragment marks with a bind annotation in its inflated layout,
 * assigns it to the matching field, and clears those fields again on unbind. bind walks fourteen
 * resource ids. For each one, findRequiredView fails if the id is missing from the layout, and
 * castView casts the view to the field's declared type. The quoted field description appears in
 * the error either call raises. unbind nulls the same fourteen fields so the fragment no longer
 * holds views from a destroyed hierarchy. Any field renamed or retyped in the fragment, or any id
 * changed in the layout, must be changed here too.
 */
package com.obreria.wuji.view.share.picture;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.ShareLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class SharePasserFragment$$ViewBinder<T extends SharePasserFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root the ids are searched in, and target receives the views. Each field is
   * assigned directly, so the fragment's fields cannot be private. The local view is reused for
   * every lookup, and each view is cast right after it is found.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_nick_name, "field 'mTextNickName'");
    target.mTextNickName = finder.castView(view, R.id.tv_nick_name, "field 'mTextNickName'");
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'mTextSignture'");
    target.mTextSignture = finder.castView(view, R.id.tv_signature, "field 'mTextSignture'");
    view = finder.findRequiredView(source, R.id.tv_start_count, "field 'mTextStartCount'");
    target.mTextStartCount = finder.castView(view, R.id.tv_start_count, "field 'mTextStartCount'");
    view = finder.findRequiredView(source, R.id.tv_prise_count, "field 'mTextPriseCount'");
    target.mTextPriseCount = finder.castView(view, R.id.tv_prise_count, "field 'mTextPriseCount'");
    view = finder.findRequiredView(source, R.id.tv_browser_count, "field 'mTextBrowserCount'");
    target.mTextBrowserCount = finder.castView(view, R.id.tv_browser_count, "field 'mTextBrowserCount'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTextDate'");
    target.mTextDate = finder.castView(view, R.id.tv_date, "field 'mTextDate'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTextTime'");
    target.mTextTime = finder.castView(view, R.id.tv_time, "field 'mTextTime'");
    view = finder.findRequiredView(source, R.id.tv_week, "field 'mTextWeek'");
    target.mTextWeek = finder.castView(view, R.id.tv_week, "field 'mTextWeek'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTextContent'");
    target.mTextContent = finder.castView(view, R.id.tv_content, "field 'mTextContent'");
    // The avatar id binds to a CircleImageView field, so the layout element behind this id must be
    // that type or a subclass, or castView fails.
    view = finder.findRequiredView(source, R.id.civ_passer, "field 'mImageAvatar'");
    target.mImageAvatar = finder.castView(view, R.id.civ_passer, "field 'mImageAvatar'");
    view = finder.findRequiredView(source, R.id.iv_header, "field 'mImageHeader'");
    target.mImageHeader = finder.castView(view, R.id.iv_header, "field 'mImageHeader'");
    // This binds the custom ShareLayout that the fragment later asks for its bitmap and share
    // dialog.
    view = finder.findRequiredView(source, R.id.shareLayout, "field 'mShareLayout'");
    target.mShareLayout = finder.castView(view, R.id.shareLayout, "field 'mShareLayout'");
    view = finder.findRequiredView(source, R.id.rl_logo, "field 'mRelativeLogo'");
    target.mRelativeLogo = finder.castView(view, R.id.rl_logo, "field 'mRelativeLogo'");
    view = finder.findRequiredView(source, R.id.tv_logo, "field 'mTextLogo'");
    target.mTextLogo = finder.castView(view, R.id.tv_logo, "field 'mTextLogo'");
  }

  /**
   * This clears every field set in bind and leaves nothing out, so it must be updated whenever a
   * binding is added.
   */
  @Override public void unbind(T target) {
    target.mTextNickName = null;
    target.mTextSignture = null;
    target.mTextStartCount = null;
    target.mTextPriseCount = null;
    target.mTextBrowserCount = null;
    target.mTextDate = null;
    target.mTextTime = null;
    target.mTextWeek = null;
    target.mTextContent = null;
    target.mImageAvatar = null;
    target.mImageHeader = null;
    target.mShareLayout = null;
    target.mRelativeLogo = null;
    target.mTextLogo = null;
  }
}
