/*
 * Connects ShareDiaryFragment to its layout: bind finds each of thirteen required views by id and
 * casts it into the matching field, and unbind sets the same thirteen fields back to null.
 */
package com.obreria.wuji.view.share.picture;

import android.view.View;

import butterknife.ButterKnife;

import com.obreria.wuji.R;

public class ShareDiaryFragment$$ViewBinder<T extends ShareDiaryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the inflated layout, and castView throws
    // when the view's type doesn't fit the field. Both put the quoted field name in the error
    // message.
    view = finder.findRequiredView(source, R.id.iv_diary_bg, "field 'mImageBg'");
    target.mImageBg = finder.castView(view, R.id.iv_diary_bg, "field 'mImageBg'");
    view = finder.findRequiredView(source, R.id.iv_weather, "field 'mImageWeather'");
    target.mImageWeather = finder.castView(view, R.id.iv_weather, "field 'mImageWeather'");
    view = finder.findRequiredView(source, R.id.iv_address, "field 'mImageAddress'");
    target.mImageAddress = finder.castView(view, R.id.iv_address, "field 'mImageAddress'");
    // The id rv_diary_detail feeds mRecyclerMedia, the two-column media grid that bindDetail
    // fills.
    view = finder.findRequiredView(source, R.id.rv_diary_detail, "field 'mRecyclerMedia'");
    target.mRecyclerMedia = finder.castView(view, R.id.rv_diary_detail, "field 'mRecyclerMedia'");
    view = finder.findRequiredView(source, R.id.tv_week, "field 'mTextWeek'");
    target.mTextWeek = finder.castView(view, R.id.tv_week, "field 'mTextWeek'");
    view = finder.findRequiredView(source, R.id.tv_month, "field 'mTextMonth'");
    target.mTextMonth = finder.castView(view, R.id.tv_month, "field 'mTextMonth'");
    view = finder.findRequiredView(source, R.id.tv_day, "field 'mTextDay'");
    target.mTextDay = finder.castView(view, R.id.tv_day, "field 'mTextDay'");
    view = finder.findRequiredView(source, R.id.tv_year, "field 'mTextYear'");
    target.mTextYear = finder.castView(view, R.id.tv_year, "field 'mTextYear'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTextAddress'");
    target.mTextAddress = finder.castView(view, R.id.tv_address, "field 'mTextAddress'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTextContent'");
    target.mTextContent = finder.castView(view, R.id.tv_content, "field 'mTextContent'");
    // mShareLayout is the ShareLayout whose bitmap the fragment later saves or shares.
    view = finder.findRequiredView(source, R.id.shareLayout, "field 'mShareLayout'");
    target.mShareLayout = finder.castView(view, R.id.shareLayout, "field 'mShareLayout'");
    view = finder.findRequiredView(source, R.id.tv_logo, "field 'mTextLogo'");
    target.mTextLogo = finder.castView(view, R.id.tv_logo, "field 'mTextLogo'");
    view = finder.findRequiredView(source, R.id.rl_logo, "field 'mRelativeLogo'");
    target.mRelativeLogo = finder.castView(view, R.id.rl_logo, "field 'mRelativeLogo'");
  }

  /**
   * After unbind any fragment code that reads these fields gets null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mImageBg = null;
    target.mImageWeather = null;
    target.mImageAddress = null;
    target.mRecyclerMedia = null;
    target.mTextWeek = null;
    target.mTextMonth = null;
    target.mTextDay = null;
    target.mTextYear = null;
    target.mTextAddress = null;
    target.mTextContent = null;
    target.mShareLayout = null;
    target.mTextLogo = null;
    target.mRelativeLogo = null;
  }
}
