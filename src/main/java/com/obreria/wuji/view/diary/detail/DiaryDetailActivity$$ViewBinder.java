/*
 * Binds nine views of the diary detail layout to fields of a DiaryDetailActivity and clears them
 * again. The bind method finds each view by resource id in the given source and casts it to the
 * field's declared type. The unbind method sets the same nine fields to null, so the activity
 * stops holding view references once it is torn down.
 */
package com.obreria.wuji.view.diary.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.obreria.wuji.R;

public class DiaryDetailActivity$$ViewBinder<T extends DiaryDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must be present in the source, because findRequiredView fails on a missing view
   * instead of returning null; the quoted text only names the field in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one local variable is reused for every lookup, since each view is stored in its field
    // straight away.
    view = finder.findRequiredView(source, R.id.iv_diary_bg, "field 'mImageBg'");
    target.mImageBg = finder.castView(view, R.id.iv_diary_bg, "field 'mImageBg'");
    view = finder.findRequiredView(source, R.id.iv_weather, "field 'mImageWeather'");
    target.mImageWeather = finder.castView(view, R.id.iv_weather, "field 'mImageWeather'");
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
  }

  /**
   * Must clear exactly the fields that bind sets; a field added to bind but left out here would
   * keep its view alive after unbind.
   */
  @Override public void unbind(T target) {
    target.mImageBg = null;
    target.mImageWeather = null;
    target.mRecyclerMedia = null;
    target.mTextWeek = null;
    target.mTextMonth = null;
    target.mTextDay = null;
    target.mTextYear = null;
    target.mTextAddress = null;
    target.mTextContent = null;
  }
}
