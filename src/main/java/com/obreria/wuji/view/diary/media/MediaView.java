package com.obreria.wuji.view.diary.media;

import app.mvp.ListPageView;

import com.obreria.wuji.model.MediaChildren;

/**
 * List page of MediaChildren items driven by a MediaPresenter.
 */
public interface MediaView extends ListPageView<MediaPresenter, MediaChildren> {
}
